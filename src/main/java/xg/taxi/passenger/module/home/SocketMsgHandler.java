/*
 * Forwards every pushed message to OrderManager without filtering by code. obj must be a String or
 * null, or the cast throws.
 */
package xg.taxi.passenger.module.home;

import android.os.Handler;
import android.os.Message;

import xg.taxi.passenger.order.OrderManager;

/**
 * 长连接推送的订单事件（what = 状态，obj = 订单号），交给订单页面
 */
class SocketMsgHandler extends Handler {
    SocketMsgHandler(HomeAty activity) {
        // 等待中的订单由PollTask查询状态，这里只分发事件
    }

    @Override
    public void handleMessage(Message msg) {
        OrderManager.getInstance().dispatch((String) msg.obj, msg.what, msg.getData());
    }
}
