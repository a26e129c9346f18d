package com.melrero.fintrace.model;

/**
 * A server answer as Gson reads it: status is the text "true" or "false".
 */
public class GetResultDataModel {
    private String status;
    private String message;
    private DataModel data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataModel getData() {
        return data;
    }
}
