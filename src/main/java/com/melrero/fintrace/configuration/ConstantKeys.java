/*
 * Holds shared names and numeric codes as public static fields: keychain entry names, HTTP header
 * names, preference keys and payment status codes. None of the fields is final, so any code can
 * reassign a value at run time.
 */
package com.melrero.fintrace.configuration;

public class ConstantKeys
{

    // Keychain
    public static String k_KeychainAccountName = "ISales_KeyStore3";
    /**
     * Has the same text as k_DeviceID, so both keys name one entry wherever they are used against
     * the same store.
     */
    public static String k_DeviceIDKeychain = "deviceID";

    public static String k_SalesCodeKeychain     = "salesCode";
    public static String k_SalesNameKeychain     = "salesName";
    public static String k_SalesIDKeychain       = "salesID";
    public static String k_HTTPHeaderDeviceID    = "Deviceid";
    public static String k_HTTPHeaderUserName    = "Username";
    public static String k_HTTPHeaderUserPass    = "Password";
    public static String k_HTTPHeaderDeviceType  = "Devicetype";
    public static String k_HTTPHeaderSalesCode   = "Sales-code";
    public static String k_HTTPHeaderSalesName   = "Sales-name";

    public static String k_DeviceID              = "deviceID";
    public static String k_DeviceToken           = "deviceToken";
    public static String k_Timestamp             = "timestamp";
    public static String k_AppLanguage           = "appLanguage";
    /**
     * RegisterLicenseTask writes k_AppRegistered under this key, and the returned license under
     * k_LicenseKey, once the server accepts the device.
     */
    public static String k_AppExists             = "app_exists";
    public static String k_AppRegistered         = "Registered";
    public static String k_LicenseKey            = "LicenseKey";
    public static String k_LoginPin              = "PinNumber";
    public static String k_DataTimeStamp         = "RegisterTimeStamp";
    public static String k_PdfFileFolder         = "/DailyBanking";
    /**
     * The payment status codes run from 0 to 4 and are all distinct, so a stored status maps back
     * to exactly one of these constants.
     */
    public static int    paymentDefault = 0;
    public static int    paymentSuccess = 1;
    public static int    paymentFailure = 2;	// the payment was failed
    public static int    paymentPendingConf = 3;		// payment was sent
    public static int    paymentUploadFailed = 4;
    public static int    lineCharCount= 32;


}
