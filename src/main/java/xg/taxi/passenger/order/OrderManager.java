/*
 * Eagerly created, process-wide list of order pages. dispatch hands each event to every registered
 * page whose isActive is true at that moment; inactive pages stay registered but miss the event.
 */
package xg.taxi.passenger.order;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 把推送的订单事件分发给已注册的订单页面
 */
public class OrderManager {
    private static final OrderManager instance = new OrderManager();
    private final List<OrderPageListener> listeners = new ArrayList<>();

    public static OrderManager getInstance() {
        return instance;
    }

    public void register(OrderPageListener listener) {
        // There is no duplicate check: registering twice delivers each event twice, and unregister
        // removes only one entry.
        listeners.add(listener);
    }

    public void unregister(OrderPageListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(String orderId, int state, Bundle extras) {
        // 复制一份，回调中可以注销
        for (OrderPageListener l : new ArrayList<>(listeners)) {
            if (l.isActive())
                l.onOrderEvent(orderId, state, extras);
        }
    }
}
