/*
 * Polls the server for order events on the main looper and fans each event out to registered
 * Handlers. startListening posts a task that sends a poll request while the user is logged in and
 * reschedules itself until stopListening removes it. Replies come back through the RequestCallback
 * methods, where each event becomes one Message per listener.
 */
package com.qztaxi.taxicommon.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestCallback;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestUtils;
import com.qianxx.base.utils.ContextHolder;
import com.qianxx.base.utils.LoginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单消息通道: 监听期间每2秒向服务器拉取一次事件, 以 what = state, obj = orderId 发给各监听者
 */
public class SocketManager implements RequestCallback {

    private static SocketManager instance;

    /**
     * Listeners are kept in registration order, and addListener refuses duplicates.
     */
    private final List<Handler> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so the poll task always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // When logged out, no request is sent, but the task still reschedules, so polling
            // resumes on its own after login.
            if (LoginUtil.isLogin()) {
                // The poll sends an empty parameter map, with no fields of its own.
                RequestUtils.request(RequestUtils.getQueue(ContextHolder.get()), "push",
                        "https://203.0.113.10/api/push/poll", RequestMethod.POST, PushBean.class,
                        new HashMap<String, String>(), SocketManager.this, new RequestConfig(false, false));
            }
            // Rescheduled whatever the request outcome, so polling keeps going after errors until
            // stopListening.
            handler.postDelayed(this, 2000);
        }
    };

    /**
     * Created lazily on the first call; later calls return the same object, so the listeners and
     * the poll loop are shared by every caller.
     */
    public static SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void addListener(Handler listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Handler listener) {
        listeners.remove(listener);
    }

    public void startListening() {
        // Removing the task first keeps repeated calls from running two poll loops at once.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    public void stopListening() {
        handler.removeCallbacks(pollTask);
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        List<PushEvent> events = ((PushBean) response).data;
        // A reply with no event list is ignored.
        if (events == null) {
            return;
        }
        for (PushEvent event : events) {
            // Iterates over a copy, so changes to the listener list during the loop can't break
            // the iteration.
            for (Handler listener : new ArrayList<>(listeners)) {
                // Each listener gets its own Message, because one Message can't be queued twice.
                // The event text travels in the data bundle under "PARAMS".
                Message msg = listener.obtainMessage(event.state, event.orderId);
                Bundle bundle = new Bundle();
                bundle.putString("PARAMS", event.msg);
                msg.setData(bundle);
                listener.sendMessage(msg);
            }
        }
    }

    /**
     * Error and failure replies are dropped, and the next tick simply polls again.
     */
    @Override
    public void onError(RequestBean response, RequestConfig config) {
    }

    @Override
    public void onFailure(String tag, RequestConfig config) {
    }

    static class PushBean extends RequestBean {
        List<PushEvent> data;
    }

    static class PushEvent {
        String orderId;
        int state;
        String msg;
    }
}
