package com.melrero.fintrace.model;

import java.util.List;

/**
 * The response part of a server answer: the result rows and, after a login, the device info.
 */
public class ResponseModel {
    private List<ResultModel> result;
    private DeviceInfo deviceinfo;

    public List<ResultModel> getResult() {
        return result;
    }

    public DeviceInfo getDeviceinfo() {
        return deviceinfo;
    }
}
