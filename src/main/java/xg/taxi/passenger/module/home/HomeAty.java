/*
 * Runs the map home screen: setupViews creates the overlay, home and menu fragments and the Baidu
 * map, and the activity registers with EventBus and the socket manager. Each map move
 * reverse-geocodes the new centre and requests nearby cars; while the polling flag is set, every
 * car request schedules carsRefreshTask five seconds later, and onPause clears the flag. Server
 * replies are routed by request tag in onSuccess, and results from child screens arrive in
 * onActivityResult and are passed to homeFragment. The overlay's waving state is saved with the
 * instance state and consumed by the next onResume.
 */
package xg.taxi.passenger.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.qianxx.base.BaseAty;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qianxx.base.utils.AppUtil;
import com.qianxx.base.utils.GeoCoderUtil;
import com.qianxx.base.utils.LogUtil;
import com.qianxx.base.utils.LoginUtil;
import com.qianxx.base.utils.MapLocationUtil;
import com.qianxx.base.utils.UserUtil;
import com.qianxx.base.utils.version.VersionManager;
import com.qztaxi.taxicommon.AppConfig;
import com.qztaxi.taxicommon.data.bean.DriverLocationBean;
import com.qztaxi.taxicommon.data.bean.JPushMsgBean;
import com.qztaxi.taxicommon.data.bean.OrderStatusBean;
import com.qztaxi.taxicommon.data.entity.AddressInfo;
import com.qztaxi.taxicommon.data.entity.DriverLocationInfo;
import com.qztaxi.taxicommon.module.order.OrderDetailAty;
import com.qztaxi.taxicommon.push.SocketManager;
import com.qztaxi.taxicommon.util.AddressTypeUtil;
import com.qztaxi.taxicommon.util.manager.PreloadManager;
import com.qztaxi.taxicommon.util.manager.SyncManager;
import com.qztaxi.taxicommon.utils.MapUtils;
import com.qztaxi.taxicommon.view.CommonAty;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;

import xg.taxi.passenger.R;
import xg.taxi.passenger.jpush.JPushMsgParser;
import xg.taxi.passenger.module.menu.MenuFrg;
import xg.taxi.passenger.module.msgcenter.MsgCenterFrg;
import xg.taxi.passenger.order.OrderActionHelper;
import xg.taxi.passenger.view.ItemType;

public class HomeAty
        extends
        BaseAty
        implements
        HomeView,
        HomeHost {
    /**
     * Created in setupViews and destroyed in onDestroy.
     */
    MapView mapView;
    /**
     * Built over mapView in setupViews; filled from cars_position replies and cleared on a late
     * resume.
     */
    DriverMarkerManager driverMarkerManager;
    /**
     * Size of the last cars list, returned by getDriverCount.
     */
    private int driverCount;
    /**
     * The three fragment fields are set either in setupViews or by onAttachFragment when restored
     * fragments reattach.
     */
    OverlayFrg overlayFragment;
    HomeFragment homeFragment;
    MenuFrg menuFragment;

    /**
     * Map centre from the last status change or a chosen address; while null, car requests go out
     * without lat and lng.
     */
    LatLng location;
    /**
     * Set only by applySelectedAddress, which request code 107 triggers for an address that has a
     * LatLng.
     */
    AddressInfo selectedAddress;

    public AddressInfo getSelectedAddress() {
        return selectedAddress;
    }

    /**
     * True makes the next onResume call resetHome instead of refreshing, and is cleared there.
     */
    boolean waving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the value onSaveInstanceState stored under "PARAMS", defaulting to false.
        if (savedInstanceState != null)
            waving = savedInstanceState.getBoolean("PARAMS",
                    false);
        setContentView(R.layout.aty_home);
        // Must follow setContentView because it looks up the map container and drawer by id.
        setupViews();
        ButterKnife.bind(this);

        EventBus.getDefault()
                .register(this);

        // eventHandler is removed again in onDestroy.
        SocketManager.getInstance()
                .addListener(eventHandler);

        // Later intents delivered to this running activity go through onNewIntent instead.
        handlePushIntent(getIntent());

        VersionManager.getInstance()
                .setEnabled(true);

        PreloadManager.getInstance()
                .preload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("----- : " + JPushInterface.getRegistrationID(this));
        if (waving) {
            waving = false;
            resetHome();
        }
        else {
            // The order status request is sent only for a logged-in user.
            if (LoginUtil.isLogin())
                requestOrderStatus();
            refreshOverlay();
            if (homeFragment != null)
                homeFragment.refresh();
        }

        // lastPauseTime starts at 0, so the first resume always clears markers; after a pause at
        // t, a resume at t+20000 ms exceeds 15000 and clears, while t+10000 keeps them.
        if (System.currentTimeMillis() - lastPauseTime > resumeTimeoutMs) {
            driverMarkerManager.clearMarkers();
        }
        // startPolling sends one car request at once; pollTask is also posted to delayHandler with
        // no delay, and onPause removes it.
        startPolling();
        delayHandler.postDelayed(pollTask,
                0);
        SocketManager.getInstance()
                .startListening();

        // The version check sends the platform, the isDriver flag and this build's version code.
        VersionManager.getInstance()
                .checkVersion(this,
                        "https://203.0.113.10/api/common/version",
                        new RequestParams.Builder()
                                .put("platform",
                                        "android")
                                .put("isDriver",
                                        AppConfig.getIsDriver())
                                .put("versionNo",
                                        AppUtil.getVersionCode(this))
                                .build());

        SyncManager.getInstance()
                .sync(getApplicationContext());

    }

    /**
     * 刷新首页显示UI
     */
    @Override
    public void resetHome() {
        // Hides the overlay first, then resets the home fragment if present.
        hideOverlay();
        if (homeFragment != null)
            homeFragment.reset();
    }

    /**
     * 去掉覆盖Frg
     */
    public void hideOverlay() {
        if (overlayFragment != null)
            overlayFragment.hide();
    }

    /**
     * 刷新覆盖Frg
     */
    public void refreshOverlay() {
        if (overlayFragment != null)
            overlayFragment.refresh();
    }

    @Override
    protected void onDestroy() {
        // Teardown undoes onCreate: the socket listener is removed and listening stopped, views
        // are unbound and EventBus is unregistered.
        if (mapView != null)
            mapView.onDestroy();
        super.onDestroy();


        SocketManager.getInstance()
                .removeListener(eventHandler);
        SocketManager.getInstance()
                .stopListening();
        ButterKnife.unbind(this);

        EventBus.getDefault()
                .unregister(this);
    }

    private void setupViews() {
        // Each null check skips creation when onAttachFragment already picked up a restored
        // fragment, so no second copy is added.
        if (overlayFragment == null) {
            overlayFragment = OverlayFrg.newInstance();
            addFragment(R.id.layContainer, overlayFragment, "OverlayFrg");
        }

        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
            addFragment(R.id.frgContainer, homeFragment, "HomeFrg");
        }

        if (menuFragment == null) {
            menuFragment = MenuFrg.newInstance();
            addFragment(R.id.menuContainer, menuFragment, "MenuFrg");
        }

        // Location is set up before the map view is created; mapHandler is the same handler
        // startLocating later passes to startLocate.
        MapLocationUtil.getInstance().init(this, 0);
        mapView = MapUtils.createMapView(this, (RelativeLayout) findViewById(R.id.mapContainer), mapHandler);
        mapView.getMap().setOnMapStatusChangeListener(new MapStatusListener(this));

        // Must exist before onResume, which calls clearMarkers on it.
        driverMarkerManager = new DriverMarkerManager(mapView);

        ((DrawerLayout) findViewById(R.id.layDrawer)).addDrawerListener(new HomeDrawerListener(this));
    }

    void requestOrderStatus() {
        HashMap<String, String> params = new HashMap<>();
        // Sent with no parameters; the reply comes back to onSuccess under the "orderstatus" tag.
        requestData("orderstatus", "https://203.0.113.10/api/order/getOrderStatus", RequestMethod.POST, OrderStatusBean.class, params);
    }

    @Override
    public void onSuccess(RequestBean data, RequestConfig config) {
        super.onSuccess(data, config);
        if ("orderstatus".equals(data.getRequestTag())) {
            OrderStatusBean statusBean = (OrderStatusBean) data;
            OrderActionHelper.handleOrderStatus(this,
                    this,
                    statusBean.getData());
        }
        else if ("cars_position".equals(data.getRequestTag())) {
            DriverLocationBean carBean = (DriverLocationBean) data;
            List<DriverLocationInfo> cars = carBean.getData();
            driverCount = cars.size();
            if (overlayFragment != null)
                overlayFragment.setCarCount(cars.size());

            driverMarkerManager.showDrivers(cars);
        }
    }

    long lastTime = 0;

    public void onMapStatusChange(MapStatus mapStatus) {
        // The new centre becomes location, its address is resolved to addressListener, and a car
        // request follows, which does nothing unless polling.
        location = mapStatus.target;
        double latitude = location.latitude;
        double longitude = location.longitude;
        GeoCoderUtil.getInstance().reverseGeoCode(location, addressListener);

        if (overlayFragment != null)
            overlayFragment.updateLocation();
        requestCarsAround(location);
    }

    /**
     * Receives reverse-geocode results for the map centre.
     */
    GeoCoderUtil.OnResultListener addressListener = new AddressResolveListener(this);
    /**
     * Registered with SocketManager in onCreate.
     */
    Handler eventHandler = new SocketMsgHandler(this);

    /**
     * 15 s: a resume later than this after the last pause clears the driver markers.
     */
    private final long resumeTimeoutMs = 15 * 1000;
    /**
     * Created on the thread building the activity, so it runs carsRefreshTask on that thread's
     * looper.
     */
    private Handler refreshHandler = new Handler();
    Runnable carsRefreshTask = new CarsRefreshTask(this);
    /**
     * True from startPolling until onPause.
     */
    private boolean polling = false;

    /**
     * 请求附近车辆位置，5秒后再次请求
     *
     * @param location 请求的中心点
     */
    void requestCarsAround(LatLng location) {
        // Returning without posting ends the five-second chain once polling stops.
        if (!polling)
            return;
        // Removing first keeps at most one refresh pending: map moves at 0 s and 2 s give one
        // refresh at 7 s, not two.
        refreshHandler.removeCallbacks(carsRefreshTask);
        refreshHandler.postDelayed(carsRefreshTask,
                5000);

        // Background polling shows neither a loading view nor errors.
        RequestConfig loadingConfig = new RequestConfig().setShowLoading(false)
                .setShowError(false);
        HashMap<String, String> params = new HashMap<>();
        if (location != null) {
            params.put("lat",
                    String.valueOf(location.latitude));
            params.put("lng",
                    String.valueOf(location.longitude));
        }
        requestWithConfig("cars_position",
                "https://203.0.113.10/api/driver/getMap",
                RequestMethod.POST,
                DriverLocationBean.class,
                params,
                loadingConfig);
    }

    /**
     * Runs pollTask; onPause removes it.
     */
    Handler delayHandler = new Handler();

    Runnable pollTask = new PollTask(this);

    /**
     * The guard keeps repeated resumes from sending an extra immediate request while polling.
     */
    private void startPolling() {
        if (!polling) {
            polling = true;
            requestCarsAround(location);
        }
    }

    private void stopPolling() {
        polling = false;
    }

    private long lastPauseTime;

    @Override
    protected void onPause() {
        super.onPause();

        stopPolling();
        // Drops any pending pollTask so it does not run while paused.
        delayHandler.removeCallbacks(pollTask);

        // Compared with resumeTimeoutMs on the next onResume.
        lastPauseTime = System.currentTimeMillis();
    }

    @Bind(R.id.layDrawer)
    DrawerLayout layDrawer;

    /**
     * Null-safe because the field is null until ButterKnife binds it and after unbind.
     */
    public void openDrawer() {
        if (layDrawer != null)
            layDrawer.openDrawer(Gravity.LEFT);
    }

    public void closeDrawer() {
        if (layDrawer != null)
            layDrawer.closeDrawer(Gravity.LEFT);
    }

    /**
     * Passed to createMapView and to startLocate, so it receives the map and location callbacks.
     */
    Handler mapHandler = new MapHandler(this);

    /**
     * The location fix is delivered to mapHandler while the loading view shows.
     */
    public void startLocating() {
        MapLocationUtil.getInstance().startLocate(mapHandler);
        showLoading("正在定位...");
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then lets the home fragment step back, and only
        // otherwise leaves.
        if (layDrawer != null && layDrawer.isDrawerOpen(Gravity.LEFT))
            closeDrawer();
        else if (homeFragment != null && homeFragment.canGoBack())
            homeFragment.goBack();
        else
            super.onBackPressed();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof OverlayFrg) {
            if (overlayFragment == null)
                overlayFragment = (OverlayFrg) fragment;
        }
        else if (fragment instanceof HomeFragment) {
            if (homeFragment == null)
                homeFragment = (HomeFragment) fragment;
        }
        else if (menuFragment == null && fragment instanceof MenuFrg) {
            menuFragment = (MenuFrg) fragment;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDrawerEvent(ItemType event) {
        switch (event.type) {
            case ItemType.DEFAULT_TYPE:
                closeDrawer();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode,
                resultCode,
                data);
        // 107 and 108 both return an address, but only 107 recentres the map and sets
        // selectedAddress; both reach homeFragment with the type AddressTypeUtil derives from the
        // code.
        if (requestCode == 107 || requestCode == 108) {
            // 选择地址结果
            if (resultCode == RESULT_OK) {
                AddressInfo address = (AddressInfo) data.getSerializableExtra("PARAMS");
                if (requestCode == 107)
                    applySelectedAddress(address);

                if (homeFragment != null)
                    homeFragment.setAddress(AddressTypeUtil.fromRequestCode(requestCode), address);
            }
        }

        else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (homeFragment != null) {
                    // 101 returns a start time under "PARAMS" (0 if absent) and an immediate flag
                    // under "CONFIG".
                    long startTime = data.getLongExtra("PARAMS", 0);
                    boolean immediate = data.getBooleanExtra("CONFIG", false);
                    homeFragment.onStartTimeResult(startTime, immediate);
                }
            }
        }

        else if (requestCode == 113) {
            if (resultCode == RESULT_OK) {
                if (homeFragment != null) {
                    // 113 returns an int under "PARAMS", 0 if absent.
                    int surcharge = data.getIntExtra("PARAMS", 0);
                    homeFragment.onSurchargeResult(surcharge);
                }
            }
        }
        else if (requestCode == 106) {
            if (resultCode == RESULT_OK) {
                if (homeFragment != null) {
                    // 106 returns a string under "PARAMS", possibly null.
                    String note = data.getStringExtra("PARAMS");
                    homeFragment.onNoteResult(note);
                }
            }
        }
    }

    /**
     * 地址选择页面，选择地址，接收返回结果，进行地址信息的应用
     *
     * @param address 地址信息结构体
     */
    private void applySelectedAddress(AddressInfo address) {
        LatLng latLng = address.getLatLng();
        // An address without a LatLng is ignored entirely, leaving selectedAddress and location
        // unchanged.
        if (latLng != null) {
            selectedAddress = address;
            location = latLng;

            BaiduMap map = mapView.getMap();
            MapLocationUtil.getInstance().moveTo(map, location);

            if (overlayFragment != null) {
                overlayFragment.setAddress(address.getAddress(), address.getDetail());
                overlayFragment.updateLocation();
            }
        }
    }

    Overlay currentMarker;

    /**
     * Removes the previous centre overlay before adding the new one, so one marker shows; the 0.5
     * anchor centres the icon on latLng, and any exception is only logged.
     */
    public void refreshCenterMarker(BaiduMap map, LatLng latLng) {
        try {
            if (currentMarker != null)
                currentMarker.remove();

            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_current_location);//地图中央的标记
            currentMarker = map.addOverlay(
                    new MarkerOptions()
                            .position(latLng)
                            .icon(markerIcon)
                            .anchor(0.5f, 0.5f)
                            .zIndex(0)
            );
        } catch (Exception e) {

            LogUtil.e("HomeAty --- refreshCenter出现异常！");
        }
    }

    @Override
    public int getDriverCount() {
        return driverCount;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePushIntent(intent);
    }

    private void handlePushIntent(Intent intent) {
        // Nothing is opened while pushes are blocked for the user.
        if (UserUtil.isPushBlocked())
            return;

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            JPushMsgBean jPushMsg = JPushMsgParser.parse(bundle);
            if (jPushMsg != null) {
                String task = jPushMsg.getTask();
                if (!TextUtils.isEmpty(task)) {
                    // Task "12" or "10" opens the order detail when an order id is present, "7"
                    // opens the message centre, and any other task does nothing.
                    if ("12".equals(task) || "10".equals(task)) {
                        String orderId = jPushMsg.getOrderId();
                        if (!TextUtils.isEmpty(orderId))
                            OrderDetailAty.start(this,
                                    orderId);
                    }
                    else if ("7".equals(task)) {
                        CommonAty.start(this,
                                MsgCenterFrg.class);
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the overlay's waving state under "PARAMS" for onCreate to restore; nothing is
        // stored when the overlay is missing.
        if (outState != null && overlayFragment != null) {
            boolean waving = overlayFragment.isWaving();
            LogUtil.e("----- : waving = " + waving);
            outState.putBoolean("PARAMS",
                    waving);
        }
        super.onSaveInstanceState(outState);
    }
}
