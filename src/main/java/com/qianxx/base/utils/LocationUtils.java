/*
 * Singleton that keeps the last location fix and one waiting listener. onLocated, which only this
 * package can call, stores any non-null fix and hands the new one, even null, to the listener
 * once.
 */
package com.qianxx.base.utils;

import com.baidu.mapapi.model.LatLng;

public class LocationUtils {
    private static final LocationUtils INSTANCE = new LocationUtils();
    private LatLng last;
    private LocationListener listener;

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    /** the last fix (null before any); l, when given, gets the next one */
    public LatLng getLatLng(LocationListener l) {
        // Replaces any listener already waiting; passing null cancels it.
        listener = l;
        return last;
    }

    void onLocated(LatLng ll) {
        if (ll != null)
            last = ll;
        if (listener != null)
            listener.onLocated(ll);
        // Cleared after each fix, so a listener hears only one fix.
        listener = null;
    }

    public interface LocationListener {
        void onLocated(LatLng ll);
    }
}
