// Stand-in for the Baidu map SDK's GeoCoder: names the nearest place of places.txt, answers on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
        listener = l;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption o) {
        ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        PoiInfo best = null;
        if (o.location != null) {
            // Picks the nearest entry of the local place list, where the SDK asks Baidu's online
            // service.
            for (PoiInfo p : Places.all()) {
                if (best == null || DistanceUtil.getDistance(p.location, o.location)
                        < DistanceUtil.getDistance(best.location, o.location)) {
                    best = p;
                }
            }
        }
        if (best == null) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            r.address = best.address;
            r.description = best.name;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(r);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
