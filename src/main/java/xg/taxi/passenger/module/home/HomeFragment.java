/*
 * Bottom panel of the home screen. The call buttons hide layCall and open StartOrderView in
 * immediate or booking mode, and the form reports actions back through onAction. There, callTaxi
 * posts a create-order request built from the stored start and end addresses. A successful
 * creation hides the form and has HomeAty's overlay fragment start waiting on the new order id,
 * while callers push addresses, times, notes and surcharges in through the public setters.
 */
package xg.taxi.passenger.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.qianxx.base.BaseFrg;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qztaxi.taxicommon.data.bean.OrderStatusBean;
import com.qztaxi.taxicommon.data.entity.AddressInfo;
import com.qztaxi.taxicommon.data.entity.AddressType;

import xg.taxi.passenger.R;
import xg.taxi.passenger.view.widget.OnActionListener;
import xg.taxi.passenger.view.widget.StartOrderView;

/**
 * 首页底部：立即叫车/预约叫车，下单表单StartOrderView
 */
public class HomeFragment extends BaseFrg implements OnActionListener {
    StartOrderView orderView;
    View layCall;

    /**
     * Start and end addresses chosen so far. Both must be set before callTaxi, which reads their
     * coordinates without a null check.
     */
    AddressInfo startAddr;
    AddressInfo endAddr;
    /**
     * Booking time in milliseconds from onStartTimeResult. It is 0 after reset and is sent only
     * for booked orders.
     */
    long departTime;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_home, container, false);
        orderView = (StartOrderView) rootView.findViewById(R.id.orderView);
        layCall = rootView.findViewById(R.id.layCall);
        orderView.setCallTaxiListener(this);
        rootView.findViewById(R.id.tvCallNow).setOnClickListener(this);
        rootView.findViewById(R.id.tvBook).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCallNow:
            case R.id.tvBook:
                layCall.setVisibility(View.GONE);
                // True for the call-now button and false for booking, so the form opens in the
                // matching mode.
                orderView.setCallNow(v.getId() == R.id.tvCallNow);
                break;
        }
    }

    @Override
    public void onAction(String action, Object obj) {
        // The casts here require the hosting activity to be HomeAty.
        if ("relocation".equals(action)) {
            ((HomeAty) activity).startLocating();
        } else if ("callTaxi".equals(action)) {
            Bundle b = (Bundle) obj;
            boolean now = b.getBoolean("isNow");
            LatLng origin = startAddr.getLatLng();
            LatLng dest = endAddr.getLatLng();
            // type "0" is immediate and "1" is a booking, the codes TaxiUtils.isAppoint reads. An
            // immediate order sends the current time instead of departTime. A missing surcharge or
            // note in the bundle gives 0 or null.
            RequestParams params = new RequestParams.Builder()
                    .put("type", now ? "0" : "1")
                    .put("departTime", now ? System.currentTimeMillis() : departTime)
                    .put("originAddr", startAddr.getAddress())
                    .put("originLat", origin.latitude)
                    .put("originLng", origin.longitude)
                    .put("destAddr", endAddr.getAddress())
                    .put("destLat", dest.latitude)
                    .put("destLng", dest.longitude)
                    .put("surcharge", b.getInt("surcharge"))
                    .put("note", b.getString("note"))
                    .build();
            request("CREATE_ORDER", "https://203.0.113.10/api/order/create", RequestMethod.POST, OrderStatusBean.class, params, true);
        }
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        super.onSuccess(response, config);
        // Only the create-order tag is handled here; other responses get the base handling alone.
        if ("CREATE_ORDER".equals(response.getRequestTag())) {
            orderView.hide();
            ((HomeAty) activity).overlayFragment.startWaving(((OrderStatusBean) response).getData().getOrderId());
        }
    }

    /**
     * 首页复位：正在填写的表单保留，否则清空表单，上车地点回到地图中心
     */
    public void reset() {
        if (canGoBack())
            return;
        orderView.reset();
        endAddr = null;
        departTime = 0;
        // startAddr is cleared before refresh, so refresh refills it from the map centre.
        startAddr = null;
        refresh();
        layCall.setVisibility(View.VISIBLE);
    }

    /**
     * 没有上车地点时使用地图中心的地址
     */
    public void refresh() {
        AddressInfo center = ((HomeAty) activity).getSelectedAddress();
        // A null centre leaves startAddr null, so a later refresh can still fill it.
        if (startAddr == null && center != null)
            setAddress(AddressType.StartAddr, center);
    }

    public boolean canGoBack() {
        // A visible form counts as an inner step that goBack should close.
        return orderView.getVisibility() == View.VISIBLE;
    }

    public void goBack() {
        orderView.hide();
        layCall.setVisibility(View.VISIBLE);
    }

    public void setAddress(AddressType type, AddressInfo address) {
        // address must be non-null; only its address text is shown in the form, while the whole
        // object is kept for the order request.
        if (type == AddressType.StartAddr) {
            startAddr = address;
            orderView.setStartAddr(address.getAddress());
        } else {
            endAddr = address;
            orderView.setEndAddr(address.getAddress());
        }
    }

    public void onStartTimeResult(long time, boolean immediate) {
        // Stored for the booking request and shown in the form.
        departTime = time;
        orderView.setDepartTime(time);
    }

    public void onNoteResult(String note) {
        orderView.setNote(note);
    }

    public void onSurchargeResult(int surcharge) {
        orderView.setSurcharge(surcharge);
    }
}
