/*
 * Read-only passenger profile whose fields are filled from outside; only the sex code is
 * interpreted here.
 */
package com.qztaxi.taxicommon.data.entity;

public class Passenger {

    private String userToken;
    // 姓
    private String name;
    // 姓 + 先生/女士
    private String nickName;
    private String mobile;
    private String mobileStar;
    private String userPic;
    // 1 男, 0 女
    private String sex;

    public String getUserToken() {
        return userToken;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileStar() {
        return mobileStar;
    }

    public String getUserPic() {
        return userPic;
    }

    /**
     * Only the string "1" means male; "0", null or any other value gives false.
     */
    public boolean isMale() {
        return "1".equals(sex);
    }
}
