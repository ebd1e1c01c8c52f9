/*
 * Process-wide driving-route search that hands the first route line to one stored callback.
 * Callers call init to create the RoutePlanSearch, then planDrivingRoute, which stores the
 * callback and starts an asynchronous search; onGetDrivingRouteResult delivers the result later.
 * release destroys the search, clears the callback and drops the singleton, so getInstance
 * afterwards returns a new planner that needs init again.
 */
package xg.taxi.passenger.module.ongoing;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.qianxx.base.utils.LogUtil;
import com.qianxx.base.utils.ToastUtil;

import java.util.List;

public class RoutePlanner implements OnGetRoutePlanResultListener {

    RoutePlanSearch search;
    private static RoutePlanner instance;
    RouteCallback routeCallback;

    private RoutePlanner() {
    }

    /**
     * Creates the planner lazily, locking only when no instance exists yet.
     */
    public static RoutePlanner getInstance() {
        if (instance == null) {
            synchronized (RoutePlanner.class) {
                if (instance == null) {
                    instance = new RoutePlanner();
                }
            }
        }
        return instance;
    }

    public void init() {
        search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(this);
    }

    public void release() {
        if (search != null) {
            search.destroy();
            search = null;
        }
        instance = null;
        routeCallback = null;
    }

    public void planDrivingRoute(LatLng origin, LatLng destination, RouteCallback callback) {
        // The callback is stored before the null check, so a call with missing coordinates still
        // replaces the previous callback.
        routeCallback = callback;
        if (origin == null || destination == null) {
            LogUtil.e("OrderInfoFrg --- 未获取到出发地和目的地！");
            return;
        }

        PlanNode originNode = PlanNode.withLocation(origin);
        PlanNode destNode = PlanNode.withLocation(destination);
        DrivingRoutePlanOption routePlanOption = new DrivingRoutePlanOption()
                .from(originNode)
                .to(destNode);

        search.drivingSearch(routePlanOption);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    /**
     * A null or failed result shows the route-unavailable toast. Only NO_ERROR reaches the
     * callback, which receives the first route line.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

            ToastUtil.getInstance().show("抱歉，路线无法正常显示");
            if (result == null) {
                return;
            }
        }
        if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
                && result.error == SearchResult.ERRORNO.NO_ERROR) {

            List<DrivingRouteLine> lines = result.getRouteLines();
            DrivingRouteLine route = lines.get(0);
            if (routeCallback != null) {
                routeCallback.onRouteReady(route);
            }
        }
    }

    /**
     * Implemented by PassengerOngoingFragment, which has the holder draw the line.
     */
    public interface RouteCallback {
        void onRouteReady(DrivingRouteLine line);
    }
}
