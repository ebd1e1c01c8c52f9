/*
 * Horizontal label and value row whose label text comes from the view's tag.
 */
package com.qztaxi.taxicommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

// tag label (android:tag) + value
public class TagValueView extends LinearLayout {

    private TextView valueText;

    public TagValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView tagText = new TextView(context);
        // The tag is read after super has applied the XML attributes. It must be a string or
        // unset, or the cast fails.
        tagText.setText((CharSequence) getTag());
        // Zero width with weight 1 lets the label take all leftover space, pushing the value to
        // the end of the row.
        addView(tagText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueText = new TextView(context);
        addView(valueText);
    }

    public void setText(CharSequence text) {
        valueText.setText(text);
    }
}
