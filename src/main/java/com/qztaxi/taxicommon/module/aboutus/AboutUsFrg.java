/*
 * Reuses the text page layout but ignores its arguments. It fills the title and body itself,
 * substituting the app version and the service phone into a format string.
 */
package com.qztaxi.taxicommon.module.aboutus;

import com.qianxx.base.utils.SystemUtils;
import com.qztaxi.taxicommon.AppConfig;
import com.qztaxi.taxicommon.module.content.MsgContentFrg;

import xg.taxi.passenger.R;

// 关于我们
public class AboutUsFrg extends MsgContentFrg {

    @Override
    protected void showContent() {
        headerView.setTitle(R.string.cm_about);
        contentText.setText(getString(R.string.cm_about_text, SystemUtils.getAppVersion(activity), AppConfig.getServicePhone()));
    }
}
