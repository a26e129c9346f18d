package com.melrero.fintrace.utility;

import com.melrero.fintrace.model.ResultModel;

import java.util.List;

/**
 * Keeps the rows of the last login result for the whole app.
 */
public class AdminManager {

    private static AdminManager adminManager;

    private List<ResultModel> resultModels;

    public static AdminManager getAdminManager() {
        if (adminManager == null) {
            adminManager = new AdminManager();
        }
        return adminManager;
    }

    public void setResultModels(List<ResultModel> resultModels) {
        this.resultModels = resultModels;
    }
}
