/*
 * Binds an ongoing taxi order to the passenger screen. bindOrder picks the title, right button,
 * notice and visibilities from the integer order status and pay mode, and bindDriver fills the
 * driver row. bindOrderStatus then moves the camera, and refreshMap places the car marker and the
 * popup. The popup is a separately inflated view shown as a map InfoWindow at the marker, and
 * OngoingRefresher re-shows it every 100 ms while status is 2 or 3. requestRoute only forwards
 * driver and pickup coordinates to a RouteListener; route lines drawn on the map arrive separately
 * through addRouteOverlay. Pay mode swaps the content layout for the price entry layout until
 * exitPayMode or resumeState undoes it.
 */
package xg.taxi.passenger.module.ongoing;

import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.qianxx.base.BaseHolder;
import com.qianxx.base.Clickable;
import com.qianxx.base.ViewInject;
import com.qianxx.base.utils.ImageUtils;
import com.qianxx.base.utils.KeyboardUtils;
import com.qianxx.base.utils.LogUtil;
import com.qianxx.base.utils.MapHelper;
import com.qianxx.base.utils.NumberUtils;
import com.qianxx.base.utils.ValueUtils;
import com.qianxx.base.utils.span.SpanBuilder;
import com.qianxx.base.utils.span.SpanType;
import com.qztaxi.taxicommon.data.entity.DriverInfo;
import com.qztaxi.taxicommon.data.entity.OrderInfo;
import com.qztaxi.taxicommon.utils.MapUtils;
import com.qztaxi.taxicommon.utils.TaxiUtils;

import xg.taxi.passenger.R;

public class OngoingHolder extends BaseHolder {

    /**
     * Ten minutes in milliseconds. In status 2, a reservation order whose countdown exceeds this
     * shows the remaining time in the popup instead of requesting a route.
     */
    public static final int APPOINT_WINDOW_MS = 10 * 60 * 1000;
    @ViewInject(id = R.id.layMap)
    FrameLayout mapLayout;

    @ViewInject(id = R.id.tvBack)
    @Clickable
    TextView backView;

    /**
     * Bound to the looper of the thread that builds the holder, and used only to drive
     * refreshTask; destroy removes its pending callbacks.
     */
    Handler handler = new Handler();
    /**
     * Status of the last bound order, read by OngoingRefresher to decide on the popup and by
     * exitPayMode to pick the title.
     */
    int status;
    /**
     * Status seen at the previous bindOrderStatus call. It starts at 0, so the first bind always
     * counts as a change but can never trigger the zoom to the route.
     */
    int lastStatus;

    /**
     * Inflated with no parent because it is handed to the map as InfoWindow content rather than
     * added to the layout.
     */
    View popupView;
    TextView popupText;

    //气泡的小箭头
    View popupArrow;
    MapView mapView;
    /**
     * True between enterPayMode and exitPayMode; while it is set, bindOrder keeps the pay layout
     * for status 4 and 5 instead of showing the pay button.
     */
    boolean payMode;
    /**
     * Last driver passed to bindDriver, possibly null; the fragment reads it when the driver row
     * is clicked.
     */
    DriverInfo driver;
    /**
     * Cleared at the start of every refreshMap and set only when the reservation countdown is
     * displayed. bindOrder shows backView from it, and the fragment's isActive returns its
     * negation.
     */
    boolean countdownShown;

    CarMarkerHelper markerHelper;
    /**
     * The one route overlay currently on the map; addRouteOverlay replaces it and zoomToRoute fits
     * the camera to it.
     */
    DrivingRouteOverlay routeOverlay;
    long lastUpdate = 0;

    /**
     * Runs first 100 ms after scheduleRefresh, then re-posts itself every 100 ms until destroy
     * removes it.
     */
    Runnable refreshTask = new OngoingRefresher(this);

    /**
     * 车牌号信息
     */
    @ViewInject(id = R.id.tvNoticeCarnum)
    @Clickable
    TextView carNumView;
    @ViewInject(id = R.id.imgRelocation)
    @Clickable
    View relocationButton;
    @ViewInject(id = R.id.layout)
    View contentLayout;
    @ViewInject(id = R.id.layPay)
    View payLayout;
    @ViewInject(id = R.id.edInput)
    EditText priceInput;
    @ViewInject(id = R.id.tvPayNext)
    @Clickable
    View nextButton;
    @ViewInject(id = R.id.tvTitle)
    TextView titleView;
    @ViewInject(id = R.id.imgTopLeft)
    @Clickable
    View topLeftButton;
    @ViewInject(id = R.id.tvTopRight)
    @Clickable
    TextView topRightText;
    @Clickable
    @ViewInject(id = R.id.tvPay)
    TextView payView;

    /**
     * 司机信息相关
     */
    @Clickable
    @ViewInject(id = R.id.layInfo)
    View driverInfoLayout;

    @ViewInject(id = R.id.imgAvatar)
    ImageView avatarView;
    @ViewInject(id = R.id.tv1)
    TextView plateView;
    @ViewInject(id = R.id.tv2)
    TextView carTypeView;
    @ViewInject(id = R.id.rScore)
    RatingBar ratingBar;
    @ViewInject(id = R.id.tvCount)
    TextView orderCountView;
    @ViewInject(id = R.id.imgPhone)
    @Clickable
    View phoneButton;

    @ViewInject(id = R.id.divider)
    View driverDivider;
    @ViewInject(id = R.id.tvNotice)
    TextView noticeView;

    public OngoingHolder(View root) {
        // super(root) must bind the @ViewInject fields first, because mapLayout and carNumView are
        // used right below.
        super(root);
        popupView = LayoutInflater.from(root.getContext())
                .inflate(R.layout.lay_window, null);
        popupText = (TextView) popupView.findViewById(R.id.tvTaxiInfo);
        popupArrow = popupView.findViewById(R.id.imgTri);

        mapView = MapUtils.createMapView(mapLayout);
        markerHelper = new CarMarkerHelper(mapView);

        // Builds the car-number notice from its string resource, with the report phrase coloured
        // red.
        SpannableStringBuilder ssb = new SpanBuilder(R.string.str_notice_carnum)
                .span("立即举报！", SpanType.Color, R.color.clr_red)
                .build(carNumView.getContext());
        carNumView.setText(ssb);
    }

    /**
     * A null order only logs and returns, leaving the previous binding on screen. Otherwise the
     * driver, buttons and texts, map and back view are bound in that order, and updateRoute is
     * passed down to bindOrderStatus.
     */
    public void bindOrder(OrderInfo order, boolean updateRoute) {
        if (order == null) {
            LogUtil.e("OngoingHolder --- 订单为空！");
            return;
        }

        //绑定司机信息
        bindDriver(order.getDriver(), updateRoute);

        //绑定按钮信息
        boolean appoint = TaxiUtils.isAppoint(order.getType());

        int status = order.getIntStatus();
        int rightText;
        int noticeText;
        int titleText;
        int carNumVisibility;
        int topLeftVisibility;
        int payVisibility;
        // Every branch assigns all six values, so the setters below always get a resource or a
        // visibility. Example: status 5 outside pay mode gives the arrived title, the arrive-end
        // notice, the complain button and a visible pay button; status 4 differs only in its title
        // and notice.
        switch (status) {
            case 2:
                rightText = R.string.str_order_cancel_order;
                // A reservation order shows the later-arrival notice, and any other order shows
                // the coming notice.
                noticeText = appoint ? R.string.str_order_notice_islater : R.string.str_order_notice_coming;
                titleText = R.string.str_order_ongoing_title;
                carNumVisibility = View.VISIBLE;
                topLeftVisibility = View.GONE;
                payVisibility = View.GONE;
                break;
            case 3:
                rightText = R.string.str_order_cancel_order;
                noticeText = R.string.str_order_notice_arrive;
                titleText = R.string.str_order_ongoing_title;
                carNumVisibility = View.VISIBLE;
                topLeftVisibility = View.GONE;
                payVisibility = View.GONE;
                break;
            case 4:
            case 5:
                // Mirrors the layout enterPayMode sets up, so an order update that arrives during
                // price entry does not bring the pay button back or hide the back arrow.
                if (payMode) {
                    rightText = R.string.str_order_complain;
                    noticeText = R.string.str_order_notice_default;
                    titleText = R.string.str_pay_pay;
                    carNumVisibility = View.GONE;
                    topLeftVisibility = View.VISIBLE;
                    payVisibility = View.GONE;
                } else {
                    if (status == 5) {
                        titleText = R.string.str_order_arrived_title;
                        noticeText = R.string.str_order_notice_arrive_end;
                    } else {
                        titleText = R.string.str_order_begin_title;
                        noticeText = R.string.str_order_notice_ongoing;
                    }
                    rightText = R.string.str_order_complain;
                    carNumVisibility = View.GONE;
                    topLeftVisibility = View.GONE;
                    payVisibility = View.VISIBLE;
                }
                break;
            // Any other status, including 1, shows the cancel button and the default notice, and
            // hides the car number, the back arrow and the pay button.
            default:
                rightText = R.string.str_order_cancel_order;
                noticeText = R.string.str_order_notice_default;
                titleText = R.string.str_order_ongoing_title;
                carNumVisibility = View.GONE;
                topLeftVisibility = View.GONE;
                payVisibility = View.GONE;
                break;
        }

        titleView.setText(titleText);
        topRightText.setText(rightText);
        noticeView.setText(noticeText);
        payView.setVisibility(payVisibility);
        topLeftButton.setVisibility(topLeftVisibility);
        carNumView.setVisibility(carNumVisibility);

        //绑定地图信息
        bindOrderStatus(order, status, updateRoute);

        backView.setVisibility(countdownShown ? View.VISIBLE : View.GONE);
        //输入栏无输入时，下一步按钮置灰
        priceInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text disables Next. Non-empty text enables it when getInputPrice is not
                // negative, e.g. "12.5" enables it and "-3" disables it.
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundColor(0xFFaaaaaa);
                } else {
                    boolean enabled = false;
                    float p = getInputPrice();
                    if (p >= 0) {
                        enabled = true;
                    }
                    nextButton.setEnabled(enabled);
                    int color = enabled ? 0xFFe35a1e : 0xFFaaaaaa;
                    nextButton.setBackgroundColor(color);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The camera moves only when the status differs from the last one. Entering status 4 from an
     * earlier non-zero status zooms to the route overlay. Otherwise the camera centres on the
     * origin for status 1 or 3 and on the destination for any other status. The map is refreshed
     * on every call.
     */
    public void bindOrderStatus(OrderInfo order, int status, boolean updateRoute) {

        this.status = status;
        if (status != lastStatus) {
            boolean zoomToFit = lastStatus != 0 && status == 4;
            lastStatus = status;
            LatLng target = status == 1 || status == 3 ? order.getOriginLL() : order.getDestLL();
            if (zoomToFit) {
                zoomToRoute();
            } else {
                MapUtils.moveTo(mapView.getMap(), target, null);
            }
        }

        refreshMap(order, updateRoute);
    }

    /**
     * Centres the camera on the driver; a null order, driver or location leaves the camera where
     * it is.
     */
    public void moveToDriver(OrderInfo order) {
        if (order != null) {
            DriverInfo driver = order.getDriver();
            if (driver == null) {
                return;
            }
            LatLng driverLL = driver.getLocation();
            if (driverLL != null) {
                MapUtils.moveTo(mapView.getMap(), driverLL, null);
            }
        }
    }

    /**
     * The marker moves to the order's driver position on every call. In status 2, a reservation
     * whose countdown is zero on a route-updating bind hides the window, and one above ten minutes
     * shows the countdown. Every other status 2 case requests a route from the driver to the
     * origin. Status 3 sets the arrived text, and every other status hides the window.
     */
    public void refreshMap(OrderInfo order, boolean updateRoute) {
        countdownShown = false;

        int status = order.getIntStatus();
        BaiduMap map = mapView.getMap();
        //更新司机位置
        LatLng targetLL = order.getDriverPosition();
        MapHelper.getInstance().update(map, targetLL);
        if (markerHelper != null) {
            markerHelper.setPosition(targetLL);
        }
        if (status == 2 || status == 3) {
            showPopup(true);
            switch (status) {
                case 2:
                    // The countdown is narrowed to int milliseconds before it is compared with
                    // APPOINT_WINDOW_MS.
                    int ms = (int) ValueUtils.getLong(order.getCountdown());
                    if (order.isAppoint() && updateRoute && ms == 0) {
                        map.hideInfoWindow();
                    } else if (order.isAppoint() && ms > APPOINT_WINDOW_MS) {
                        countdownShown = true;
                        showCountdown(ms);
                    } else {
                        requestRoute(targetLL, order.getOriginLL());
                    }
                    break;
                case 3:
                    popupText.setText("已到达");
                    break;
            }
        } else {
            map.hideInfoWindow();
        }
    }

    /**
     * Shows hours when the countdown is at least one hour and minutes otherwise, and colours only
     * the number green. Example: 5400000 ms is divided by 3600000 to give 1.5 before
     * NumberUtils.format, and 900000 ms is divided by 60000 to give 15. indexOf places the span on
     * the first occurrence of the number string.
     */
    private void showCountdown(int ms) {
        String str;
        String unit;
        if (ms >= 3600 * 1000) {
            str = NumberUtils.format(ms * 1f / (3600 * 1000));
            unit = "小时";

        } else {
            str = NumberUtils.format(ms * 1f / (60 * 1000));
            unit = "分钟";
        }
        LogUtil.e("--- timeStr = " + str);
        String text = "离预约时间" + str + unit;
        int start = text.indexOf(str);
        int end = start + str.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int color = popupText.getContext().getResources().getColor(R.color.clr_green);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        popupText.setText(ssb);
    }

    /**
     * A null driver hides the driver row and divider but leaves its old texts in place. Otherwise
     * the avatar, plate, car info, rating and completed-order count are filled, with each value
     * passed through ValueUtils before display.
     */
    private void bindDriver(DriverInfo driver, boolean updateRoute) {
        this.driver = driver;
        if (driver == null) {
            hide(driverInfoLayout, driverDivider);
            return;
        } else {
            show(driverInfoLayout, driverDivider);
        }

        ImageUtils.with(topRightText.getContext()).load(avatarView, driver.getUserPic());
        plateView.setText(ValueUtils.getString(driver.getPlateNum()));
        carTypeView.setText(TaxiUtils.getCarInfo(driver));
        ratingBar.setRating((float) ValueUtils.getDouble(driver.getScore()));
        orderCountView.setText(ValueUtils.getInt(driver.getSuccessNum()) + "单");
    }

    /**
     * Removes the refresh loop before the MapView is destroyed, so no pending run reaches the
     * destroyed map.
     */
    public void destroy() {
        handler.removeCallbacks(refreshTask);
        mapView.onDestroy();
    }

    /**
     * Called when the fragment is toggled; it leaves pay mode only if pay mode is active.
     */
    public void resumeState() {
        if (payMode) {
            exitPayMode();
        }
    }

    /**
     * The content layout becomes invisible but keeps its space, while the pay layout shows and the
     * pay button hides.
     */
    public void enterPayMode() {
        payMode = true;
        topLeftButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.str_pay_pay);
        invisible(contentLayout);
        show(payLayout);
        hide(payView);
    }

    /**
     * Hides the soft keyboard before restoring the content. The title comes from the stored
     * status: status 5 gives the arrived title and any other status gives the begin title.
     */
    public void exitPayMode() {
        KeyboardUtils.hide(topLeftButton);
        payMode = false;
        topLeftButton.setVisibility(View.GONE);
        titleView.setText(status == 5 ? R.string.str_order_arrived_title : R.string.str_order_begin_title);
        show(contentLayout);
        hide(payLayout);
        show(payView);
    }

    /**
     * Empty or unparsable input returns 0, which the fragment's Next click refuses.
     */
    public float getInputPrice() {
        String input = priceInput.getEditableText().toString().trim();
        float price = 0;
        try {
            price = Float.valueOf(input);
        } catch (Exception ignored) {
        }
        return price;
    }

    public void setPopupText(SpannableStringBuilder ssb) {
        popupText.setText(ssb);
    }

    /**
     * Always hides the current window first, then, if asked, reopens it at the marker's position
     * with a zero offset; a marker with no position gets no window. OngoingRefresher calls this
     * every 100 ms, so the popup follows the moving marker.
     */
    void showPopup(boolean show) {
        mapView.getMap().hideInfoWindow();
        if (show) {
            LatLng targetLL = markerHelper.getPosition();
            if (targetLL != null) {
                InfoWindow infoWindow = new InfoWindow(popupView, targetLL, 0);
                mapView.getMap().showInfoWindow(infoWindow);
            }
        }
    }

    /**
     * Receives the driver-to-pickup coordinates from requestRoute; the implementer runs the search
     * itself.
     */
    public interface RouteListener {
        void onRequestRoute(LatLng origin, LatLng dest);
    }

    /**
     * Null before setRouteListener and after clearRouteListener, and requestRoute does nothing
     * then.
     */
    RouteListener routeListener;

    public void setRouteListener(RouteListener routeListener) {
        this.routeListener = routeListener;
    }

    public void clearRouteListener() {
        this.routeListener = null;
    }

    /**
     * Does nothing without an overlay; exceptions from the map SDK are logged instead of thrown.
     */
    public void zoomToRoute() {
        try {
            if (routeOverlay != null) {
                routeOverlay.zoomToSpan();
            }
        } catch (Exception e) {
            LogUtil.e("OngoingHolder --- zoomToMap出现异常！");
        }
    }

    /**
     * Removing first keeps a single refresh loop even if this is called again, e.g. on every
     * onResume.
     */
    public void scheduleRefresh() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 100);
    }

    /**
     * A missing endpoint, such as an absent driver position, skips the request.
     */
    private void requestRoute(LatLng origin, LatLng dest) {
        if (origin == null || dest == null) {
            return;
        }
        if (routeListener != null) {
            routeListener.onRequestRoute(origin, dest);
        }
    }

    /**
     * Builds a new overlay for each route in place of the last one, makes it the marker click
     * listener and zooms the camera to it.
     */
    public void addRouteOverlay(DrivingRouteLine route) {
        if (mapView == null) {
            return;
        }
        BaiduMap map = mapView.getMap();

        // The old overlay is removed first, so only one route stays on the map.
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
        routeOverlay = new RouteOverlay(map);
        map.setOnMarkerClickListener(routeOverlay);
        // Data, drawing and zoom are guarded together, so a failure in any of them is only logged
        // and the holder stays usable.
        try {
            routeOverlay.setData(route);
            routeOverlay.addToMap();
            routeOverlay.zoomToSpan();
        } catch (Exception e) {
            LogUtil.e("OngoingHolder --- addOverlay出现异常！");
        }
    }

    /**
     * Driving overlay that draws the route with the app's big A and B location icons as its start
     * and end markers.
     */
    private class RouteOverlay extends DrivingRouteOverlay {

        public RouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.public_icon_location_big_a);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.public_icon_location_big_b);
        }
    }
}
