// Stand-in for the Baidu map SDK's PoiSearch: places of places.txt whose name or address holds the keyword.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
        listener = l;
    }

    public boolean searchInCity(PoiCitySearchOption o) {
        PoiResult r = new PoiResult();
        for (PoiInfo p : Places.all()) {
            if (o.keyword != null && (p.name.contains(o.keyword) || p.address.contains(o.keyword))) {
                // Every match is added with no page limit, while the real search returns one page
                // at a time.
                r.pois.add(p);
            }
        }
        if (r.pois.isEmpty()) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(r);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
