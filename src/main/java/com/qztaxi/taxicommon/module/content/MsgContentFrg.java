/*
 * Base fragment for simple text screens. It inflates a header and a text view, then calls
 * showContent once during view creation. The default reads the title and text from fragment
 * arguments. Subclasses override showContent to set fixed strings, using headerView and
 * contentText, which are already assigned by then.
 */
package com.qztaxi.taxicommon.module.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qianxx.base.BaseFrg;
import com.qztaxi.taxicommon.view.HeaderView;

import xg.taxi.passenger.R;

// text page: "PARAMS" text, "CONFIG" title; help, lost and about fill in their own
public class MsgContentFrg extends BaseFrg {

    protected HeaderView headerView;
    protected TextView contentText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_msg_content, container, false);
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.bindFragment(this);
        contentText = (TextView) rootView.findViewById(R.id.tvContent);
        // Must run after both views are found, because subclasses write into them.
        showContent();
        return rootView;
    }

    protected void showContent() {
        // Expects arguments to be set; subclasses that override this method don't need any.
        headerView.setTitle(getArguments().getString("CONFIG"));
        contentText.setText(getArguments().getString("PARAMS"));
    }
}
