/*
 * Title bar view that inflates its own layout and routes taps on its left and right views. A
 * listener implementing OnHeaderClickListener gets both sides. Any other listener gets only right
 * taps, while a left tap triggers back on the bound fragment's activity or on the view's context.
 */
package com.qztaxi.taxicommon.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xg.taxi.passenger.R;

// 标题栏; without an OnHeaderClickListener the back button presses back
public class HeaderView extends RelativeLayout implements View.OnClickListener {

    /**
     * Implement this on the object passed to setListener to take over the left tap from the
     * default back handling.
     */
    public interface OnHeaderClickListener {
        void onLeftClick();

        void onRightClick();
    }

    private TextView leftImage;
    private TextView titleText;
    private TextView rightText;
    private View.OnClickListener listener;
    /**
     * Optional; when set, a left tap presses back on this fragment's activity instead of on the
     * view's context.
     */
    private Fragment fragment;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_header, this);
        leftImage = (TextView) findViewById(R.id.header_left);
        titleText = (TextView) findViewById(R.id.header_title);
        rightText = (TextView) findViewById(R.id.header_right);
        leftImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void bindFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setLeftVisible(boolean visible) {
        // INVISIBLE keeps the left view's space, so the title does not shift.
        leftImage.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setLeftImage(int resId) {
        leftImage.setBackgroundResource(resId);
    }

    public void setRightText(int textRes, int colorRes) {
        rightText.setText(textRes);
        // colorRes is a color resource id resolved here, not a color value. The right text is made
        // visible every time this is called.
        rightText.setTextColor(getResources().getColor(colorRes));
        rightText.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Any view other than leftImage counts as the right side, since only these two have this
        // click listener.
        boolean left = v == leftImage;
        // Checked first, so a combined listener never reaches the default back handling. Without
        // one, a left tap casts the bound fragment's activity, or else the context, to Activity.
        // The fragment must therefore be attached, or the view must live in an Activity.
        if (listener instanceof OnHeaderClickListener) {
            if (left) {
                ((OnHeaderClickListener) listener).onLeftClick();
            } else {
                ((OnHeaderClickListener) listener).onRightClick();
            }
        } else if (left) {
            ((Activity) (fragment != null ? fragment.getActivity() : getContext())).onBackPressed();
        } else if (listener != null) {
            // A plain listener receives only right taps; with no listener set, a right tap does
            // nothing.
            listener.onClick(v);
        }
    }
}
