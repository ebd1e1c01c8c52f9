// Stand-in for the Baidu map SDK's RoutePlanSearch: plans a straight driving line, answers on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) {
        listener = l;
    }

    public boolean drivingSearch(DrivingRoutePlanOption o) {
        DrivingRouteResult r = new DrivingRouteResult();
        if (o.from == null || o.to == null || o.from.location == null || o.to.location == null) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            // Always exactly one straight line, while the real search can offer several routes
            // along roads.
            r.lines = Collections.singletonList(new DrivingRouteLine(o.from.location, o.to.location));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(r);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
