/*
 * Passenger screen for an order in progress, with OngoingHolder handling the views and the map. On
 * creation it builds the holder, binds the presenter's current order with updateRoute true,
 * registers with OrderManager and asks RoutePlanner for an origin-to-destination route, which the
 * holder draws. While the fragment is resumed, PassengerRefresher polls the order every five
 * seconds. Updates through onOrderUpdated rebind the holder, and socket events for this order
 * trigger a refresh. Driver-to-pickup requests from the holder go to a separate RoutePlanSearch,
 * whose result becomes the distance and time text in the popup. onDestroyView tears down the
 * listeners, both searches and the RoutePlanner singleton.
 */
package xg.taxi.passenger.module.ongoing;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.qianxx.base.ResultCallback;
import com.qianxx.base.utils.LogUtil;
import com.qianxx.base.utils.NumberUtils;
import com.qianxx.base.utils.PhoneUtils;
import com.qztaxi.taxicommon.AppConfig;
import com.qztaxi.taxicommon.Toggleable;
import com.qztaxi.taxicommon.data.entity.OrderInfo;
import com.qztaxi.taxicommon.module.order.OrderBaseFragment;
import com.qztaxi.taxicommon.push.SocketManager;
import com.qztaxi.taxicommon.utils.DialogUtils;
import com.qztaxi.taxicommon.utils.TaxiUtils;

import java.util.Arrays;
import java.util.List;

import xg.taxi.passenger.R;
import xg.taxi.passenger.order.OrderActionHelper;
import xg.taxi.passenger.order.OrderManager;
import xg.taxi.passenger.order.OrderPageListener;

public class PassengerOngoingFragment extends OrderBaseFragment implements OnGetRoutePlanResultListener, Toggleable, OrderPageListener, OngoingHolder.RouteListener {

    /**
     * Serves only the holder's driver-to-pickup requests; the trip route drawn on the map comes
     * from RoutePlanner's own search.
     */
    RoutePlanSearch routeSearch;
    OngoingHolder holder;
    ReasonPicker reasonPicker;


    /**
     * Order poll period; PassengerRefresher re-posts with it too.
     */
    static final int REFRESH_INTERVAL_MS = 5000;
    Handler handler = new Handler();

    /**
     * First posted in onResume after one interval and removed in onPause; it keeps re-posting
     * itself while orderPresenter exists.
     */
    Runnable refreshTask = new PassengerRefresher(this);

    /**
     * The route search is created before initHolder because binding the order can already request
     * a route. Without it, the null check in onRequestRoute would drop that first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_passenger_ongoing, null);
        initRouteSearch();
        initHolder();

        OrderManager.getInstance().register(this);
        OrderInfo order = orderPresenter.getOrder();
        loadRoute(order);
        return rootView;
    }

    /**
     * init creates a fresh search on the singleton before planning, and routeCallback hands the
     * resulting line to the holder. A null order skips both.
     */
    private void loadRoute(OrderInfo order) {
        if (order == null) {
            return;
        }
        RoutePlanner.getInstance().init();
        RoutePlanner.getInstance().planDrivingRoute(order.getOriginLL(), order.getDestLL(), routeCallback);
    }

    /**
     * Starts the holder's 100 ms marker loop, the five-second order poll and socket listening.
     */
    @Override
    public void onResume() {
        super.onResume();
        holder.scheduleRefresh();
        handler.postDelayed(refreshTask, REFRESH_INTERVAL_MS);
        SocketManager.getInstance().startListening();
    }

    /**
     * Only the order poll is stopped here.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshTask);
    }

    private void initHolder() {
        holder = new OngoingHolder(rootView);
        holder.setClickListener(this);
        holder.setRouteListener(this);
        holder.bindOrder(orderPresenter.getOrder(), true);
        reasonPicker = new ReasonPicker(activity);
        // Cancel reasons come from a string array resource, in resource order.
        List<String> reasons = Arrays.asList(getResources().getStringArray(R.array.reason_cancel));

        reasonPicker.setReasons(reasons);
    }

    private void initRouteSearch() {
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * The route listener is cleared before the holder is destroyed, so later requests no longer
     * reach this fragment. release also drops the RoutePlanner singleton, so the next loadRoute
     * works on a new planner.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OrderManager.getInstance().unregister(this);
        holder.clearRouteListener();
        holder.destroy();
        routeSearch.destroy();
        routeSearch = null;
        RoutePlanner.getInstance().release();
    }

    @Override
    public void onOrderUpdated(OrderInfo order) {
        super.onOrderUpdated(order);
        if (holder != null) {
            // Later updates pass false, unlike the first bind in initHolder.
            holder.bindOrder(order, false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvBack:
                goBack();
                break;
            case R.id.tvTopRight:
                // Status 1 to 3 cancels the order, and any other status opens a complaint.
                // Confirming the cancel leaves the page through cancelCallback.
                switch (orderPresenter.getStatus()) {
                    case 1:
                    case 2:
                    case 3:
                        OrderActionHelper.cancelOrder(activity, cancelCallback);
                        break;
                    default:
                        //投诉
                        TaxiUtils.complain(activity, orderPresenter.getOrderId());
                        break;
                }
                break;
            case R.id.tvPay: //进入支付模式
                holder.enterPayMode();
                break;
            case R.id.tvPayNext: //提交输入的金额
                float price = holder.getInputPrice();
                // Exactly 0 is refused with a toast, which covers empty or unparsable input; any
                // other value is sent as SAVE_PRICE.
                if (price == 0) {
                    toast("金额不能为0");
                } else {
                    orderPresenter.performAction("SAVE_PRICE", price);
                }
                break;
            case R.id.imgPhone: //打电话给司机
                String phone = orderPresenter.getOrder().getDriPhone();//司机的手机
                if (TextUtils.isEmpty(phone)) {
                    toast("未获取到司机电话");
                } else {
                    PhoneUtils.call(activity, phone);
                }
                break;
            case R.id.imgRelocation: //点击小车，司机车定位
                holder.moveToDriver(orderPresenter.getOrder());
                break;
            case R.id.tvNoticeCarnum: //车牌号信息，呼叫公司
                // Uses the driver's company phone when it is present, and otherwise falls back to
                // the configured service phone.
                OrderInfo order = orderPresenter.getOrder();
                String phoneToCall = AppConfig.getServicePhone();
                if (order != null && order.getDriver() != null) {
                    String phoneNum = order.getDriver().getCompanyPhone();
                    if (!TextUtils.isEmpty(phoneNum)) {
                        phoneToCall = phoneNum;
                    }
                }
                PhoneUtils.dial(activity, phoneToCall);
                break;
            case R.id.layInfo: //点击司机信息，弹出个人信息
                TaxiUtils.showDriverInfo(holder.driver, activity);
                break;
            case R.id.imgTopLeft: //返回上级
                holder.exitPayMode();
                break;
            default:
                break;
        }
    }

    /**
     * Events for other orders are ignored. States 3 and 4 only refresh the order. State 23 also
     * shows the cancel notice with the PARAMS extra, and confirming it leaves the page.
     */
    @Override
    public void onOrderEvent(String orderId, int state, Bundle extras) {
        if (orderId.equals(orderPresenter.getOrderId())) {
            switch (state) {
                case 3:
                    orderPresenter.refreshOrder();
                    break;
                case 4:
                    orderPresenter.refreshOrder();
                    break;
                case 23:
                    orderPresenter.refreshOrder();
                    String param = extras.getString("PARAMS");
                    DialogUtils.showCancelNotice(activity, cancelCallback, param);
                    break;
            }
        }
    }

    /**
     * Leaves the page only on confirm; shared by the user's own cancel and the state 23 notice.
     */
    ResultCallback cancelCallback = new ResultCallback() {
        @Override
        public void onCallback(boolean confirm) {
            if (confirm) {
                goBack();
            }
        }
    };

    /**
     * False before the holder exists and while the reservation countdown is shown.
     */
    @Override
    public boolean isActive() {
        return holder != null && !holder.countdownShown;
    }

    @Override
    public void toggle() {
        if (holder != null) {
            holder.resumeState();
        }
    }

    /**
     * Does nothing once onDestroyView has nulled routeSearch; the result arrives in
     * onGetDrivingRouteResult.
     */
    @Override
    public void onRequestRoute(LatLng from, LatLng to) {
        if (routeSearch != null) {
            PlanNode fromNode = PlanNode.withLocation(from);
            PlanNode toNode = PlanNode.withLocation(to);
            routeSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(fromNode)
                    .to(toNode));
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    /**
     * A null result logs and returns. An error result logs and falls through, where the
     * ambiguous-address error logs again and other errors stop. On success, the first route line's
     * distance and duration become the popup summary.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            LogUtil.e("PassengerOngoingFrg --- 路线无法正常规划");
            if (result == null) {
                return;
            }
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            LogUtil.e("PassengerOngoingFrg --- 路线规划出现异常");
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> lines = result.getRouteLines();
            if (lines == null || lines.size() <= 0) {
                LogUtil.e("PassengerOngoingFrg --- 没有匹配路线");
                return;
            }
            DrivingRouteLine route = lines.get(0);
            int distanceMeter = route.getDistance();
            int time = route.getDuration();
            showRouteSummary(distanceMeter, time);
        }
    }

    /**
     * Formats the distance in km and the time in minutes, both coloured green. Up to 100 m shows
     * 0.1; below 1000 m the km value goes to formatScale with one decimal, e.g. 450 m gives 0.45;
     * from 1000 m NumberUtils.format is used. Up to 60 s shows 1 minute; above that, seconds are
     * divided by 60 and rounded, e.g. 390 s gives 6.5 before rounding. The text is set only in
     * status 2.
     */
    private void showRouteSummary(int distanceMeter, int timeInSeconds) {
        if (holder == null) {
            LogUtil.e("PassengerOngoingFrg --- mHolder为空");
            return;
        }
        String distStr;
        if (distanceMeter <= 100) {
            distStr = "0.1";
        } else {
            float km = distanceMeter * 1f / 1000;
            if (distanceMeter >= 1000) {
                distStr = NumberUtils.format(km);
            } else {
                distStr = NumberUtils.formatScale(km, 1);
            }
        }
        String timeStr;
        if (timeInSeconds <= 60) {
            timeStr = "1";
        } else {
            timeStr = String.valueOf(NumberUtils.round(timeInSeconds * 1.0f / 60));
        }
        String str = distStr + "公里" + "，约" + timeStr + "分钟";
        int distStart = 0;
        int distEnd = distStart + distStr.length();
        // lastIndexOf finds the time digits even when the distance text holds the same digits,
        // e.g. "1公里，约1分钟" puts the time span on the second 1.
        int timeStart = str.lastIndexOf(timeStr);
        int timeEnd = timeStart + timeStr.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        int color = getContext().getResources().getColor(R.color.clr_green);
        ForegroundColorSpan distSpan = new ForegroundColorSpan(color);
        ForegroundColorSpan timeSpan = new ForegroundColorSpan(color);
        ssb.setSpan(distSpan, distStart, distEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(timeSpan, timeStart, timeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        boolean showPopup = orderPresenter.getStatus() == 2;
        if (showPopup) {
            holder.setPopupText(ssb);
        }

    }

    /**
     * Receives RoutePlanner's origin-to-destination line and hands it to the holder to draw.
     */
    public RoutePlanner.RouteCallback routeCallback = new RoutePlanner.RouteCallback() {
        @Override
        public void onRouteReady(DrivingRouteLine route) {
            holder.addRouteOverlay(route);

        }
    };
}
