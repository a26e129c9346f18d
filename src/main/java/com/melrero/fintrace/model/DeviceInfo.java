/*
 * Holds five text values for a device, agent, bank, phone and print type. The fields are public
 * and also have getters and setters, so code may read or write them either way. The
 * package-private constructor limits creation to this package, and every field stays null until it
 * is set.
 */
package com.melrero.fintrace.model;

public class DeviceInfo {
    public String devicename;
    public String agentname;
    public String bankname;
    public String phone;
    public String printtype;

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getAgentname() {
        return agentname;
    }

    public void setAgentname(String agentname) {
        this.agentname = agentname;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPrinttype() {
        return printtype;
    }

    public void setPrinttype(String printtype) {
        this.printtype = printtype;
    }

    DeviceInfo(){

    }
}
