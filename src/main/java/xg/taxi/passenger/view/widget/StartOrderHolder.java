/*
 * Binds the order form's views by id and keeps their display state. Selected state marks a field
 * as filled in, which StartOrderView reads to enable the submit button, and the immediate flag
 * decides whether the time row is shown.
 */
package xg.taxi.passenger.view.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qianxx.base.BaseHolder;
import com.qianxx.base.Clickable;
import com.qianxx.base.ViewInject;

import xg.taxi.passenger.R;

public class StartOrderHolder extends BaseHolder {

    @ViewInject(id = R.id.tvStart)
    @Clickable
    TextView startText;

    @ViewInject(id = R.id.tvEnd)
    @Clickable
    TextView endText;

    @ViewInject(id = R.id.tvTime)
    @Clickable
    TextView timeText;

    @ViewInject(id = R.id.tvSurcharge)
    TextView surchargeText;

    @ViewInject(id = R.id.tvSure)
    @Clickable
    TextView submitText;

    @ViewInject(id = R.id.laySurcharge)
    @Clickable
    View surchargeLayout;

    @ViewInject(id = R.id.layWords)
    @Clickable
    View wordsLayout;

    @ViewInject(id = R.id.tvWords)
    TextView wordsText;

    @ViewInject(id = R.id.imgLocation)
    @Clickable
    View locationImage;

    @ViewInject(id = R.id.divider)
    View divider;

    private boolean immediate;

    public StartOrderHolder(View convertView) {
        super(convertView);
    }

    /**
     * Immediate mode hides the time row and its divider and switches the submit label; the flag is
     * stored so isImmediate reports it.
     */
    public void setImmediate(boolean isImmediate) {
        if (isImmediate) {
            timeText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            submitText.setText(R.string.str_call_imme);
        } else {
            timeText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            submitText.setText(R.string.str_call_pre);
        }
        immediate = isImmediate;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setSurcharge(String surcharge) {
        // An empty value or "0" shows the hint unselected; e.g. 5 shows 5元 selected.
        if (!TextUtils.isEmpty(surcharge) && !surcharge.equals("0")) {
            surchargeText.setSelected(true);
            surchargeText.setText(surcharge + "元");
        } else {
            surchargeText.setSelected(false);
            surchargeText.setText(R.string.str_order_set_surcharge);
        }
    }

    public void setWords(String words) {
        // Null or empty words show the hint; anything else is shown as entered and marked
        // selected.
        if (TextUtils.isEmpty(words)) {
            wordsText.setSelected(false);
            wordsText.setText(R.string.str_order_set_words);
        } else {
            wordsText.setSelected(true);
            wordsText.setText(words);
        }
    }
}
