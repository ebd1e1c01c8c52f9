/*
 * Order-entry panel that gathers start, end, departure time, surcharge and note, then hands the
 * order to a listener. Taps on fields launch picker activities, and the public setters fill the
 * fields. Each address and time setter updates selected state and re-evaluates the submit button.
 * Submitting or relocating goes out through callTaxiListener as a named action, and every click
 * passes a 400 ms debounce first.
 */
package xg.taxi.passenger.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qianxx.base.BaseAty;
import com.qianxx.base.utils.LoginUtil;
import com.qztaxi.taxicommon.data.entity.AddressType;
import com.qztaxi.taxicommon.module.addr.AddressAty;
import com.qztaxi.taxicommon.util.TimeUtil;

import xg.taxi.passenger.R;
import xg.taxi.passenger.module.note.WordAty;
import xg.taxi.passenger.module.surcharge.SelectSurchargeAty;
import xg.taxi.passenger.module.time.SelectStartTimeAty;

public class StartOrderView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private StartOrderHolder holder;
    private OnActionListener actionListener;
    private OnActionListener callTaxiListener;
    /**
     * Kept here so the pickers open on the current values and the callTaxi payload carries them.
     */
    String note = "";
    int surcharge;
    /**
     * Set by checkDebounce and cleared by ResetClickRunnable.
     */
    boolean clickLocked;

    public StartOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void initView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.lay_startorder, this);
        holder = new StartOrderHolder(convertView);
        holder.setClickListener(this);
        // Starts disabled until updateSubmitState finds the required fields filled.
        holder.submitText.setEnabled(false);
    }

    /**
     * Switches mode, then recomputes submit state because immediate mode needs no time.
     */
    public void setCallNow(boolean isImmediate) {
        holder.setImmediate(isImmediate);
        updateSubmitState();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (checkDebounce(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.laySurcharge: {
                // The context must be a BaseAty here and an Activity for the time and submit
                // cases, or the casts fail.
                SelectSurchargeAty.launch((BaseAty) context, surcharge);
                break;
            }
            case R.id.layWords: {
                WordAty.launch(context, note);
                break;
            }
            case R.id.tvTime: {
                // Start time 0 makes the picker open on the earliest slot; the result goes to that
                // activity with request code 101.
                SelectStartTimeAty.launch((Activity) context, 0, holder.isImmediate());
                break;
            }
            case R.id.tvStart: {
                AddressAty.launch(context, AddressType.StartAddr);
                break;
            }
            case R.id.tvEnd: {
                AddressAty.launch(context, AddressType.EndAddr);
                break;
            }
            case R.id.imgLocation: {
                if (null != callTaxiListener) {
                    callTaxiListener.onAction("relocation", null);
                }
                break;
            }
            case R.id.tvSure: {
                //确认下单
                if (!LoginUtil.checkLogin((Activity) getContext())) {
                    return;
                }
                if (null != callTaxiListener) {
                    Bundle b = new Bundle();
                    b.putBoolean("isNow", holder.isImmediate()); // 是否立即叫车
                    b.putInt("surcharge", surcharge);
                    b.putString("note", note);
                    callTaxiListener.onAction("callTaxi", b);
                }
                break;
            }
        }
    }

    /**
     * 防抖动
     *
     * @param v
     * @return false:可点击
     */
    private boolean checkDebounce(View v) {
        // The first click locks and schedules a reset on the clicked view after 400 ms; clicks in
        // between return true and are ignored.
        if (!clickLocked) {
            clickLocked = true;
            v.postDelayed(new ResetClickRunnable(this), 400);
            return false;
        }
        return true;
    }

    public void setStartAddr(String addr) {
        if (!TextUtils.isEmpty(addr)) {
            holder.startText.setText(addr);
            holder.startText.setSelected(true);
        } else {
            holder.startText.setText(R.string.qx_hint_start);
            holder.startText.setSelected(false);
        }
        updateSubmitState();
    }

    public void setEndAddr(String addr) {
        if (!TextUtils.isEmpty(addr)) {
            holder.endText.setText(addr);
            holder.endText.setSelected(true);
        } else {
            holder.endText.setText(R.string.qx_hint_end);
            holder.endText.setSelected(false);
        }
        updateSubmitState();
    }

    public void setDepartTime(long time) {
        // Zero or negative time means none chosen: the hint is shown unselected.
        if (time > 0) {
            holder.timeText.setText(TimeUtil.formatTime(time));
            holder.timeText.setSelected(true);
        } else {
            holder.timeText.setText(R.string.qx_hint_time);
            holder.timeText.setSelected(false);
        }
        updateSubmitState();
    }

    public void setSurcharge(int surcharge) {
        this.surcharge = surcharge;
        // The int is passed as text, so 0 shows the surcharge hint.
        holder.setSurcharge(String.valueOf(surcharge));
    }

    public void setNote(String note) {
        this.note = note;
        holder.setWords(note);
    }

    private void updateSubmitState() {
        // Submit needs both addresses selected, plus either a selected time or immediate mode.
        if (holder.endText.isSelected() && holder.startText.isSelected() && (holder.timeText.isSelected() || holder.isImmediate())) {
            holder.submitText.setEnabled(true);
        } else {
            holder.submitText.setEnabled(false);
        }
    }

    public void reset() {
        setDepartTime(0);
        setStartAddr("");
        setEndAddr("");
        // Each setter above already re-evaluated submit state; this disables it outright.
        holder.submitText.setEnabled(false);
    }

    public void setCallTaxiListener(OnActionListener callTaxiListener) {
        this.callTaxiListener = callTaxiListener;
    }
}
