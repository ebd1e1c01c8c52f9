/*
 * Shows one order's details. start passes only the order id, onCreate requests the order from the
 * server, and onSuccess fills the labelled rows from the returned record. The price and driver
 * rows stay blank when the order has no price or no driver.
 */
package com.qztaxi.taxicommon.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qianxx.base.BaseAty;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qztaxi.taxicommon.data.bean.OrderStatusBean;
import com.qztaxi.taxicommon.data.entity.DriverInfo;
import com.qztaxi.taxicommon.data.entity.OrderInfo;
import com.qztaxi.taxicommon.util.TimeUtil;
import com.qztaxi.taxicommon.view.HeaderView;
import com.qztaxi.taxicommon.view.TagValueView;

import xg.taxi.passenger.R;

// 订单详情
public class OrderDetailAty extends BaseAty {

    public static void start(Context ctx, String orderId) {
        ctx.startActivity(new Intent(ctx, OrderDetailAty.class).putExtra("PARAMS", orderId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_order_detail);
        ((HeaderView) findViewById(R.id.headerView)).setTitle(R.string.cm_order_detail);
        // Every row is filled only after this reply arrives; until then the rows keep their layout
        // defaults.
        request("detail", "https://203.0.113.10/api/order/detail", RequestMethod.POST, OrderStatusBean.class,
                new RequestParams.Builder().put("orderId", getIntent().getStringExtra("PARAMS")).build(), true);
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        super.onSuccess(response, config);
        OrderInfo order = ((OrderStatusBean) response).getData();
        // The numeric status picks an entry from the status string array by its position.
        show(R.id.tvStatus, getResources().getStringArray(R.array.cm_order_status)[order.getIntStatus()]);
        show(R.id.tvTime, TimeUtil.formatTime(order.getDepartTime()));
        show(R.id.tvOrigin, order.getOriginAddr());
        show(R.id.tvDest, order.getDestAddr());
        // Shows the fare with a currency suffix. For example, a fare of 23.5 becomes "23.5元", and
        // because a double is printed, 20 shows as "20.0元".
        show(R.id.tvPrice, order.getOrderPrice() == null ? "" : order.getOrderPrice().getFare() + "元");
        DriverInfo driver = order.getDriver();
        show(R.id.tvDriver, driver == null ? "" : driver.getName() + " " + driver.getPlateNum());
    }

    /**
     * Every id passed here must belong to a TagValueView in the layout, or the cast fails.
     */
    private void show(int id, String text) {
        ((TagValueView) findViewById(id)).setText(text);
    }
}
