/*
 * Read-only holder of an open flag, picture, host and title; the fields are set outside this class
 * and are only read here.
 */
package com.qztaxi.taxicommon.data.entity;

public class MyConfig {

    private int open;
    private String pic;
    private String host;
    private String title;

    public int getOpen() {
        return open;
    }

    public String getPic() {
        return pic;
    }

    public String getHost() {
        return host;
    }

    public String getTitle() {
        return title;
    }
}
