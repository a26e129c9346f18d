/*
 * Picks the backend base URL and lists the endpoint paths appended to it; for example, BASE_URL
 * plus URL_REGISTER gives the registration address that RegisterLicenseTask posts to.
 */
package com.melrero.fintrace.configuration;

public class Constants
{
    public enum ENVIRONMENTS
    {
        ENVIRONMENT_DEV, ENVIRONMENT_LIVE,
    }

    public static ENVIRONMENTS currentEnvironment = ENVIRONMENTS.ENVIRONMENT_DEV;
    public static String BASE_URL;
    public static String deviceType = "android";
    public static String URL_REGISTER = "registerDevice/";
    public static String URL_GETALL_DATA = "getAllDataByDevice/";
    public static String URL_LOGIN = "agentLogin/";
    public static String URL_DOPAYMENT= "dopayment/";
    public static String URL_TRACKDEVICE= "track/";

    public static String USER_PREFS = "userPrefs";

    /**
     * Runs when the class loads, after currentEnvironment is initialised, because static
     * initialisers run in textual order; every branch assigns the same value.
     */
    static
    {
        BASE_URL = "https://backend.example/api/app/";
        if ( Constants.currentEnvironment == Constants.ENVIRONMENTS.ENVIRONMENT_DEV )
        {
            BASE_URL = "https://backend.example/api/app/";
        }
        else
        {
            BASE_URL = "https://backend.example/api/app/";
        }
    }
}
