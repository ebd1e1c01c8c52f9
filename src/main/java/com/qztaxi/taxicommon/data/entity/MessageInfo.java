/*
 * Read-only holder for a message's picture, title, body, link and share flag; the fields are
 * filled from outside and this class only returns them.
 */
package com.qztaxi.taxicommon.data.entity;

public class MessageInfo {

    private String pic;
    private String title;
    private String content;
    private String url;
    private int isShare;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getIsShare() {
        return isShare;
    }
}
