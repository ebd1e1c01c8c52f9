/*
 * Base for order screens that expect a serialized OrderInfo under "PARAMS". Every successful reply
 * is handed to a presenter built in onCreate. The presenter calls back onOrderUpdated or goBack,
 * which subclasses override to react.
 */
package com.qztaxi.taxicommon.module.order;

import android.os.Bundle;

import com.qianxx.base.BaseFrg;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qztaxi.taxicommon.data.entity.OrderInfo;

public abstract class OrderBaseFragment extends BaseFrg {

    public OrderPresenter orderPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments holding the order must be set before onCreate. The presenter keeps this order
        // until a reply brings a newer one.
        orderPresenter = new OrderPresenter(this, (OrderInfo) getArguments().getSerializable("PARAMS"));
    }

    public void onOrderUpdated(OrderInfo order) {
    }

    protected void goBack() {
        finishActivity();
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        super.onSuccess(response, config);
        // Runs after the base handling, so the presenter sees the reply last.
        orderPresenter.onSuccess(response);
    }
}
