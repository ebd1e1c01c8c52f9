/*
 * Fixed app-wide settings, a role flag and a service phone, returned as constant strings.
 */
package com.qztaxi.taxicommon;

public class AppConfig {

    public static String getIsDriver() {
        return "0";
    }

    public static String getServicePhone() {
        return "4008123456";
    }
}
