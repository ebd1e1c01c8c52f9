/*
 * Opens a URL in a WebView under a header, reading the link, title and lottery flag from the
 * intent extras that start sets. The link is passed through RequestUtils.resolveUrl before
 * loading.
 */
package com.qztaxi.taxicommon.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qianxx.base.BaseAty;
import com.qianxx.base.request.RequestUtils;
import com.qztaxi.taxicommon.view.HeaderView;

import xg.taxi.passenger.R;

// empty title: the page title; lottery: back goes through the web history first
public class WebAty extends BaseAty {

    private WebView webView;
    private boolean lottery;

    public static void start(Context ctx, String url, String title) {
        // The lottery flag defaults to false, so Back closes the screen at once.
        start(ctx, url, title, false);
    }

    public static void start(Context ctx, String url, String title, boolean lottery) {
        ctx.startActivity(new Intent(ctx, WebAty.class).putExtra("PARAMS", url).putExtra("CONFIG", title)
                .putExtra("lottery", lottery));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_web);
        final HeaderView headerView = (HeaderView) findViewById(R.id.headerView);
        String title = getIntent().getStringExtra("CONFIG");
        // Set even when empty, so the header stays blank until the page reports its own title.
        headerView.setTitle(title);
        lottery = getIntent().getBooleanExtra("lottery", false);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // TextUtils.isEmpty treats both null and "" as empty, so a missing title extra also
        // switches the header to follow the page title.
        if (TextUtils.isEmpty(title)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    headerView.setTitle(pageTitle);
                }
            });
        }
        webView.loadUrl(RequestUtils.resolveUrl(getIntent().getStringExtra("PARAMS")));
    }

    @Override
    public void onBackPressed() {
        // Without the lottery flag, or with no history left, Back finishes the activity as usual.
        if (lottery && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
