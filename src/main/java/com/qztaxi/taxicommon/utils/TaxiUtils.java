/*
 * Small order helpers: an appointment check on the order type code, the driver's car text,
 * navigation to the complaint screen, and a dialog of driver details.
 */
package com.qztaxi.taxicommon.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.qztaxi.taxicommon.data.entity.DriverInfo;
import com.qztaxi.taxicommon.util.OrderNavigator;

public class TaxiUtils {

    // 0 实时, 1 预约
    public static boolean isAppoint(String type) {
        // The constant comes first, so a null type returns false instead of throwing.
        return "1".equals(type);
    }

    public static String getCarInfo(DriverInfo driver) {
        return driver.getCarInfo();
    }

    public static void complain(Activity activity, String orderId) {
        OrderNavigator.toComplain(activity, orderId);
    }

    public static void showDriverInfo(DriverInfo driver, Activity activity) {
        // A null listener on the button just dismisses the dialog. driver must be non-null, since
        // four of its getters are read to build the message.
        new AlertDialog.Builder(activity)
                .setTitle("司机信息")
                .setMessage("司机：" + driver.getName() + "\n车牌：" + driver.getPlateNum()
                        + "\n车型：" + driver.getCarInfo() + "\n评分：" + driver.getScore())
                .setPositiveButton("确定", null)
                .show();
    }
}
