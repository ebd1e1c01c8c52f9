/*
 * Binds the picker layout's views by id for SelectStartTimeAty. The three @Clickable views are the
 * ones that activity's onClick handles; wheelItem1 carries the days and wheelItem2 the time slots.
 */
package xg.taxi.passenger.module.time;

import android.view.View;
import android.widget.TextView;

import com.qianxx.base.BaseHolder;
import com.qianxx.base.Clickable;
import com.qianxx.base.ViewInject;
import com.qztaxi.taxicommon.wheel.hh.WheelView;

import xg.taxi.passenger.R;

public class SelectStartTimeHolder extends BaseHolder {

    @ViewInject(id = R.id.tvCancel)
    @Clickable
    public TextView tvCancel;

    @ViewInject(id = R.id.tvConfirm)
    @Clickable
    public TextView tvConfirm;

    @ViewInject(id = R.id.layBG)
    @Clickable
    public View layBG;

    @ViewInject(id = R.id.tvTitle)
    public TextView tvTitle;

    @ViewInject(id = R.id.wheelItem1)
    public WheelView wheelDays;

    @ViewInject(id = R.id.wheelItem2)
    public WheelView wheelTimes;

    public SelectStartTimeHolder(View convertView) {
        super(convertView);
    }
}
