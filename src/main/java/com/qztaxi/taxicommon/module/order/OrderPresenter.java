/*
 * Holds the current order for one order fragment and sends its server requests through that
 * fragment. Replies return through the fragment's onSuccess to onSuccess here. Each reply may
 * replace the stored order. It then closes the screen after a price save, or otherwise tells the
 * fragment the order changed.
 */
package com.qztaxi.taxicommon.module.order;

import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qztaxi.taxicommon.data.bean.OrderStatusBean;
import com.qztaxi.taxicommon.data.entity.OrderInfo;

public class OrderPresenter {

    private static final String URL = "https://203.0.113.10/api/order/";

    private final OrderBaseFragment fragment;
    private OrderInfo order;

    OrderPresenter(OrderBaseFragment fragment, OrderInfo order) {
        this.fragment = fragment;
        this.order = order;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public int getStatus() {
        return order.getIntStatus();
    }

    public String getOrderId() {
        return order.getOrderId();
    }

    public void refreshOrder() {
        // Tagged "detail", so its reply takes the update path in onSuccess.
        fragment.requestData("detail", URL + "detail", RequestMethod.POST, OrderStatusBean.class, params());
    }

    public void performAction(String action, Object arg) {
        // Only "SAVE_PRICE" is handled, and any other action is ignored. The action string doubles
        // as the request tag that onSuccess checks.
        if ("SAVE_PRICE".equals(action)) {
            RequestParams params = params();
            params.put("price", arg);
            fragment.request(action, URL + "savePrice", RequestMethod.POST, OrderStatusBean.class, params, true);
        }
    }

    private RequestParams params() {
        return new RequestParams.Builder().put("orderId", getOrderId()).build();
    }

    void onSuccess(RequestBean response) {
        OrderInfo data = ((OrderStatusBean) response).getData();
        // A reply without data keeps the previous order, so the fragment is never handed a null
        // order from here.
        if (data != null) {
            order = data;
        }
        // A saved price closes the screen instead of reporting an update.
        if ("SAVE_PRICE".equals(response.getRequestTag())) {
            fragment.goBack();
        } else {
            fragment.onOrderUpdated(order);
        }
    }
}
