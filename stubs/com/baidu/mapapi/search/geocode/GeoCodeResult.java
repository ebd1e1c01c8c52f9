// Stand-in for the Baidu map SDK's forward geocode answer (never searched here).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult extends com.baidu.mapapi.search.core.SearchResult {
}
