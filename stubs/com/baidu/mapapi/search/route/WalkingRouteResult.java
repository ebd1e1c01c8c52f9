// Stand-in for the Baidu map SDK's walking route answer (never searched here).
package com.baidu.mapapi.search.route;

public class WalkingRouteResult extends com.baidu.mapapi.search.core.SearchResult {
}
