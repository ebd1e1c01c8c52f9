/*
 * Lost-and-found text page that shows the service phone in its body, plus a dial button that calls
 * the same number.
 */
package com.qztaxi.taxicommon.module.lost;

import android.view.View;

import com.qianxx.base.utils.PhoneUtils;
import com.qztaxi.taxicommon.AppConfig;
import com.qztaxi.taxicommon.module.content.MsgContentFrg;

import xg.taxi.passenger.R;

// 失物招领
public class LostFrg extends MsgContentFrg {

    @Override
    protected void showContent() {
        headerView.setTitle(R.string.cm_lost);
        contentText.setText(getString(R.string.cm_lost_text, AppConfig.getServicePhone()));
        // The button is part of the shared layout but is made visible only here, with this
        // fragment as its click listener.
        View dial = rootView.findViewById(R.id.btnDial);
        dial.setVisibility(View.VISIBLE);
        dial.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dial button is the only view wired to this listener, so every click dials.
        PhoneUtils.dial(activity, AppConfig.getServicePhone());
    }
}
