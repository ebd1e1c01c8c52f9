/*
 * Ends the guide from its last page: opens HomeAty, stores "first-open" as "false" through SpUtil,
 * turns off the switch animation and finishes the guide so back does not return to it.
 */
package xg.taxi.passenger.module.guide;

import android.content.Intent;
import android.view.View;

import com.qianxx.base.utils.SpUtil;

import xg.taxi.passenger.module.home.HomeAty;

/**
 * 首次安装后，在最后一页引导页点击进入首页的事件
 */
class StartClickListener implements View.OnClickListener {
    final GuideAty activity;

    StartClickListener(GuideAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                HomeAty.class);
        activity.startActivity(intent);
        SpUtil.getInstance()
                .put("first-open",
                        "false");
        activity.overridePendingTransition(0,
                0);
        activity.finish();
    }
}
