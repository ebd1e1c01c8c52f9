// Stand-in for the Baidu map SDK's PoiCitySearchOption.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String keyword;

    // The place list covers one city.
    public PoiCitySearchOption city(String city) {
        return this;
    }

    public PoiCitySearchOption keyword(String k) {
        keyword = k;
        return this;
    }
}
