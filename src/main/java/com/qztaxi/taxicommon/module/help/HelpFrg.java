/*
 * Text page that ignores its arguments and shows a fixed help title and body from resources.
 */
package com.qztaxi.taxicommon.module.help;

import com.qztaxi.taxicommon.module.content.MsgContentFrg;

import xg.taxi.passenger.R;

// 帮助中心
public class HelpFrg extends MsgContentFrg {

    @Override
    protected void showContent() {
        headerView.setTitle(R.string.cm_help);
        contentText.setText(R.string.cm_help_text);
    }
}
