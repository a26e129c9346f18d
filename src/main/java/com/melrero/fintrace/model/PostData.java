/*
 * Holds a license key, an IMEI and a PIN as Strings; the license key and PIN are marked @Nullable,
 * the IMEI is not, and only this package can construct one.
 */
package com.melrero.fintrace.model;

import android.support.annotation.Nullable;

public class PostData {
    @Nullable
    String licensekey;
    String imei;
    @Nullable
    String pin;

    @Nullable
    public String getLicensekey() {
        return licensekey;
    }

    public void setLicensekey(@Nullable String licensekey) {
        this.licensekey = licensekey;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Nullable
    public String getPin() {
        return pin;
    }

    public void setPin(@Nullable String pin) {
        this.pin = pin;
    }

    PostData(){

    }

}
