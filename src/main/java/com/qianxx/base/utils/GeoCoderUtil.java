/*
 * Reverse-geocodes a point through the map SDK's GeoCoder behind a singleton. Each call makes a
 * new GeoCoder, waits for its asynchronous reverse result and then destroys it. Only reverse
 * lookups are used, so forward results are ignored.
 */
package com.qianxx.base.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class GeoCoderUtil {
    private static final GeoCoderUtil INSTANCE = new GeoCoderUtil();

    public static GeoCoderUtil getInstance() {
        return INSTANCE;
    }

    /** l gets the nearest place's name as address and its street address as detail (nothing when not found) */
    public void reverseGeoCode(final LatLng ll, final OnResultListener l) {
        final GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Destroyed on the first result, error or not, so each call frees its own coder.
                coder.destroy();
                if (result.error == SearchResult.ERRORNO.NO_ERROR)
                    l.onResult(result.getSematicDescription(), result.getAddress(), ll);
            }
        });
        // The listener is set before the asynchronous query starts, and ll is kept in the closure
        // to be handed back unchanged.
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
    }

    public interface OnResultListener {
        void onResult(String address, String detail, LatLng ll);
    }
}
