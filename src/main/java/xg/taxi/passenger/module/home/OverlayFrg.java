/*
 * Fragment drawn over the home map in one of two modes. Pin mode shows the center address and a
 * car count; wave mode runs a five-minute wait after an order is created. The host activity must
 * be a HomeAty that also implements HomeHost and HomeView, since the fragment casts it for the
 * driver count, the reset and the drawer. startWaving and hide switch between the modes. refresh
 * is called repeatedly, each second from PollTask, and either updates the car count or advances
 * the countdown, sending at most one timeout cancel per wait.
 */
package xg.taxi.passenger.module.home;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qianxx.base.BaseFrg;
import com.qianxx.base.ResultCallback;

import xg.taxi.passenger.R;
import xg.taxi.passenger.order.OrderActionHelper;
import xg.taxi.passenger.view.widget.CntTextView;
import xg.taxi.passenger.view.widget.CountdownView;
import xg.taxi.passenger.view.widget.RotateImageView;

/**
 * 地图上的覆盖层：中心点的地址和附近车辆数；叫车后的等待（倒计时、已通知司机数）
 */
public class OverlayFrg extends BaseFrg {
    /**
     * 300000 ms. It is both the countdown length and the span passed to the notified-driver
     * counter.
     */
    static final long WAIT_MS = 5 * 60 * 1000;

    View layPin;
    View layWaving;
    TextView tvAddress;
    TextView tvDetail;
    TextView tvCarCount;
    CountdownView countdownView;
    CntTextView tvCnt;
    RotateImageView imgRotate;

    boolean waving;
    /**
     * Set once the timeout cancel has been sent, so later ticks do not send it again; only
     * startWaving clears it, so a failed cancel is not retried during the same wait.
     */
    boolean timedOut;
    String orderId;
    /**
     * Based on elapsedRealtime, which ignores wall-clock changes; refresh works out the remaining
     * milliseconds from it on every tick.
     */
    long deadline;

    /**
     * Shared by the user cancel and the timeout cancel; the confirm flag is ignored and the whole
     * home screen is reset.
     */
    final ResultCallback resetCallback = new ResultCallback() {
        @Override
        public void onCallback(boolean confirm) {
            ((HomeView) activity).resetHome();
        }
    };

    public static OverlayFrg newInstance() {
        return new OverlayFrg();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_overlay, container, false);
        layPin = rootView.findViewById(R.id.layPin);
        layWaving = rootView.findViewById(R.id.layWaving);
        tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);
        tvDetail = (TextView) rootView.findViewById(R.id.tvDetail);
        tvCarCount = (TextView) rootView.findViewById(R.id.tvCarCount);
        countdownView = (CountdownView) rootView.findViewById(R.id.countdownView);
        tvCnt = (CntTextView) rootView.findViewById(R.id.tvCnt);
        imgRotate = (RotateImageView) rootView.findViewById(R.id.imgRotate);
        rootView.findViewById(R.id.tvCancel).setOnClickListener(this);
        rootView.findViewById(R.id.tvMenu).setOnClickListener(this);
        // Shows 0 until the first refresh in pin mode supplies the host's count.
        setCarCount(0);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            // Uses the id stored by the last startWaving, which is null if no wait has been
            // started.
            OrderActionHelper.cancelOrder(activity, orderId, resetCallback);
        } else if (v.getId() == R.id.tvMenu) {
            ((HomeAty) activity).openDrawer();
        }
    }

    /**
     * 订单已创建，开始等待司机接单
     */
    void startWaving(String orderId) {
        this.orderId = orderId;
        waving = true;
        timedOut = false;
        deadline = SystemClock.elapsedRealtime() + WAIT_MS;
        layPin.setVisibility(View.GONE);
        layWaving.setVisibility(View.VISIBLE);
        countdownView.restart();
        // Shows the full 5'00" right away instead of waiting for the first refresh.
        countdownView.setCountdown(WAIT_MS);
        // The host's current driver count becomes the counter's target, spread over WAIT_MS.
        tvCnt.startIncrease(((HomeHost) activity).getDriverCount(), WAIT_MS);
        imgRotate.pauseRotation(); // rebuilds the radar turn that hide() cancelled
        imgRotate.resumeRotation();
    }

    /**
     * 结束等待，回到中心点显示
     */
    public void hide() {
        // Clearing waving first makes the next refresh go back to updating the car count.
        waving = false;
        countdownView.stop();
        tvCnt.stopIncrease();
        imgRotate.cancelRotation();
        layWaving.setVisibility(View.GONE);
        layPin.setVisibility(View.VISIBLE);
    }

    /**
     * 等待中刷新倒计时，超时则取消叫车（取消成功后复位）；否则刷新车辆数
     */
    public void refresh() {
        if (!waving) {
            setCarCount(((HomeHost) activity).getDriverCount());
            return;
        }
        // setCountdown returns true once less than a second remains; for example, a deadline 800
        // ms away shows 0" and sends the cancel on that tick.
        if (countdownView.setCountdown(deadline - SystemClock.elapsedRealtime()) && !timedOut) {
            timedOut = true;
            OrderActionHelper.sendCancel(activity, orderId, getString(R.string.str_wait_timeout), resetCallback);
        }
    }

    public void setCarCount(int count) {
        tvCarCount.setText(getString(R.string.str_car_count, count));
    }

    /**
     * 地图中心移动，等待新地址
     */
    public void updateLocation() {
        // Placeholder until setAddress delivers the resolved address; the detail line is cleared
        // so a stale one is not left showing.
        tvAddress.setText(R.string.str_locating_addr);
        tvDetail.setText("");
    }

    public void setAddress(String address, String detail) {
        tvAddress.setText(address);
        tvDetail.setText(detail);
    }

    public boolean isWaving() {
        return waving;
    }
}
