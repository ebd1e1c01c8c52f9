/*
 * Collects a feedback message, posts it, and on a successful reply shows a toast and closes the
 * hosting activity. The submit button is the only view wired to this listener, so onClick always
 * means submit.
 */
package com.qztaxi.taxicommon.module.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qianxx.base.BaseFrg;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qztaxi.taxicommon.view.HeaderView;

import xg.taxi.passenger.R;

// 意见反馈 ("PARAMS" orderId: complaint about that order)
public class FeedbackFrg extends BaseFrg {

    private EditText contentEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_feedback, container, false);
        HeaderView headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.cm_feedback);
        headerView.bindFragment(this);
        contentEdit = (EditText) rootView.findViewById(R.id.etContent);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        String content = contentEdit.getText().toString().trim();
        // Text that is empty or only spaces after trimming is rejected with a toast, and no
        // request is sent.
        if (content.isEmpty()) {
            toast(getString(R.string.cm_feedback_empty));
            return;
        }
        RequestParams params = new RequestParams.Builder().put("content", content).build();
        // With no arguments, the order id field is left out of the request entirely.
        if (getArguments() != null) {
            params.put("orderId", getArguments().getString("PARAMS"));
        }
        request("feedback", "https://203.0.113.10/api/common/feedback", RequestMethod.POST, RequestBean.class, params, true);
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        // Runs only for a successful reply, and this is the only place the screen closes itself.
        super.onSuccess(response, config);
        toast(getString(R.string.cm_feedback_done));
        finishActivity();
    }
}
