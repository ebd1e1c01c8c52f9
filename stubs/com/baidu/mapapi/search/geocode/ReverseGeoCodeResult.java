// Stand-in for the Baidu map SDK's reverse geocode answer: the nearest listed place.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    String address;
    String description;

    public String getAddress() {
        return address;
    }

    public String getSematicDescription() {
        return description;
    }
}
