// Stand-in for the Baidu map SDK's place detail answer (never searched here).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult extends com.baidu.mapapi.search.core.SearchResult {
}
