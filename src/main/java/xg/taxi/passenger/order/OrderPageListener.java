/*
 * OrderManager skips onOrderEvent while isActive returns false.
 */
package xg.taxi.passenger.order;

import android.os.Bundle;

/**
 * 订单页面，接收推送的订单事件
 */
public interface OrderPageListener {
    void onOrderEvent(String orderId, int state, Bundle extras);

    boolean isActive();
}
