/*
 * Coupon record that also writes its own display text into a TextView. type, money and astrict
 * stay strings and are compared or parsed only when shown.
 */
package com.qztaxi.taxicommon.data.entity;

import android.widget.TextView;

import com.qianxx.base.utils.NumberUtils;

public class CouponData {

    private int id;
    // 0 满减券, 1 折扣券
    private String type;
    private String money;
    // 满减券: 最低消费; 折扣券: 最高抵扣
    private String astrict;
    // 1 可用, 2 已使用, 4 已过期
    private String status;
    private String name;
    private String endTime;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getAstrict() {
        return astrict;
    }

    public String getStatus() {
        return status;
    }

    public void setInfoInto(TextView tv) {
        // name must be non-null, because StringBuilder throws on a null String.
        StringBuilder sb = new StringBuilder(name);
        // The minimum-spend line appears only for type "0" with astrict above 0. A missing or
        // non-numeric astrict parses to 0 and is left out.
        if ("0".equals(type) && NumberUtils.toDouble(astrict) > 0) {
            sb.append("\n满").append(astrict).append("元可用");
        }
        sb.append("\n有效期至").append(endTime);
        tv.setText(sb);
    }

    public void setDiscountInto(TextView tv) {
        // Type "0" gets the yuan suffix; every other type, including null, gets the discount
        // suffix. For example, money "5" gives "5元" or "5折".
        tv.setText(money + ("0".equals(type) ? "元" : "折"));
    }
}
