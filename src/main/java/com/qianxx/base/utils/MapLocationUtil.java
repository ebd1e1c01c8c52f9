/*
 * Singleton that wraps one Baidu LocationClient and turns each location callback into an optional
 * LatLng. init must run before startLocate, because startLocate uses the client that init builds.
 * startLocate stores the Handler and starts the client. onReceiveLocation reports the fix to
 * LocationUtils, posts it once to the stored Handler, then forgets the Handler and stops the
 * client. The Handler is a single shared field, so a second startLocate before the fix arrives
 * replaces the first caller's Handler.
 */
package com.qianxx.base.utils;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

public class MapLocationUtil implements BDLocationListener {
    public static final int MSG_LOCATION = 1;
    private static final MapLocationUtil INSTANCE = new MapLocationUtil();
    private LocationClient client;
    private Handler handler;

    public static MapLocationUtil getInstance() {
        return INSTANCE;
    }

    /** scanSpan in ms, 0 = one fix per startLocate */
    public void init(Context c, int scanSpan) {
        client = new LocationClient(c);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(scanSpan);
        client.setLocOption(option);
        client.registerLocationListener(this);
    }

    /** h gets one Message MSG_LOCATION, obj = LatLng or null when no fix */
    public void startLocate(Handler h) {
        handler = h;
        client.start();
    }

    @Override
    public void onReceiveLocation(BDLocation l) {
        int type = l.getLocType();
        // Only location types 61 and 161 give a coordinate. Every other type reports null to both
        // LocationUtils and the handler.
        LatLng ll = type == 61 || type == 161 ? new LatLng(l.getLatitude(), l.getLongitude()) : null;
        LocationUtils.getInstance().onLocated(ll);
        if (handler != null)
            handler.obtainMessage(MSG_LOCATION, ll).sendToTarget();
        // Clearing the handler and stopping the client on every callback means each startLocate
        // yields at most one message, even when scanSpan is nonzero.
        handler = null;
        client.stop();
    }

    public void moveTo(BaiduMap map, LatLng ll) {
        // Animates the camera to ll, whereas MapHelper.update jumps there at once.
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
    }
}
