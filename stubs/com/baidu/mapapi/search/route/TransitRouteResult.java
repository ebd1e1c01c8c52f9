// Stand-in for the Baidu map SDK's transit route answer (never searched here).
package com.baidu.mapapi.search.route;

public class TransitRouteResult extends com.baidu.mapapi.search.core.SearchResult {
}
