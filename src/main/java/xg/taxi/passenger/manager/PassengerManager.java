/*
 * Eagerly created singleton that caches the logged-in passenger in memory, backed by a JSON copy
 * in SpUtil. getPassenger fills the cache from storage on demand. Every write path updates memory
 * and storage together before posting the event on the default EventBus.
 */
package xg.taxi.passenger.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qianxx.base.utils.SpUtil;
import com.qztaxi.taxicommon.data.bean.PassengerBean;
import com.qztaxi.taxicommon.data.entity.Passenger;

import de.greenrobot.event.EventBus;

/**
 * 当前登录的乘客，保存在SpUtil "passenger"，变化时发送PassengerEvent(1)
 */
public class PassengerManager {
    private static final PassengerManager instance = new PassengerManager();
    private Passenger passenger;

    public static PassengerManager getInstance() {
        return instance;
    }

    public Passenger getPassenger() {
        // While the cache is null, storage is read on each call, so a passenger saved in an
        // earlier run is found on first use.
        if (passenger == null) {
            String json = SpUtil.getInstance().getString("passenger");
            if (!TextUtils.isEmpty(json))
                passenger = new Gson().fromJson(json, Passenger.class);
        }
        return passenger;
    }

    public void save(Passenger p, PassengerBean bean) {
        setPassenger(p, bean);
    }

    /**
     * null（请求失败）保留已有的乘客，只刷新显示
     */
    public void updatePassenger(Passenger p, PassengerBean bean) {
        if (p == null)
            EventBus.getDefault().post(new PassengerEvent(1));
        else
            setPassenger(p, bean);
    }

    /**
     * (null, null) 清除乘客
     */
    public void setPassenger(Passenger p, PassengerBean bean) {
        passenger = p;
        // Clearing stores an empty string, which fails the isEmpty check in getPassenger, so the
        // result stays null.
        SpUtil.getInstance().putString("passenger", p == null ? "" : new Gson().toJson(p));
        EventBus.getDefault().post(new PassengerEvent(1));
    }

    public static class PassengerEvent {
        /**
         * Every post in this class uses 1.
         */
        private final int type;

        public PassengerEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
