/*
 * Settings page with a single switch tied to the stored push-blocked flag, with the meaning
 * inverted: the switch is on when pushes are not blocked, and every toggle writes the negated
 * state straight back.
 */
package xg.taxi.passenger.module.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.qianxx.base.BaseFrg;
import com.qianxx.base.utils.UserUtil;
import com.qztaxi.taxicommon.view.HeaderView;

import xg.taxi.passenger.R;

/**
 * 高级设置：推送通知开关
 */
public class SettingFrg extends BaseFrg implements CompoundButton.OnCheckedChangeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_setting, container, false);
        HeaderView headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.str_setting);
        headerView.bindFragment(this);
        CompoundButton swPush = (CompoundButton) rootView.findViewById(R.id.swPush);
        // Set before the listener is attached, so this first setChecked does not write the flag
        // back.
        swPush.setChecked(!UserUtil.isPushBlocked());
        swPush.setOnCheckedChangeListener(this);
        return rootView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching off blocks pushes; switching on unblocks them.
        UserUtil.setPushBlocked(!isChecked);
    }
}
