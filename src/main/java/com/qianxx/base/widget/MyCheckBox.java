/*
 * Keeps its checked state in the View's own selected flag and toggles it on each click. It reports
 * the new value to a single listener and draws the box, and the tick when selected, from that
 * flag.
 */
package com.qianxx.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** a box ticked while selected; a click toggles it */
public class MyCheckBox extends View implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCheckedChangedListener listener;

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself as the click listener. A later setOnClickListener call replaces it and
        // stops the toggling.
        setOnClickListener(this);
    }

    public void setCheckedChangedListener(OnCheckedChangedListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        // Only clicks notify the listener. Calling setSelected from outside changes the state
        // silently.
        setSelected(!isSelected());
        if (listener != null)
            listener.onCheckedChanged(isSelected());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getWidth(), getHeight());
        // Stroke width and inset are a tenth of the shorter side. At 40 px, the box runs from 4 to
        // 36 with a 4 px stroke.
        float w = s / 10;
        paint.setStrokeWidth(w);
        paint.setStyle(isSelected() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        paint.setColor(isSelected() ? 0xFFFF8A00 : Color.GRAY);
        canvas.drawRect(w, w, s - w, s - w, paint);
        if (isSelected()) {
            paint.setColor(Color.WHITE);
            // Two segments sharing the point (0.45s, 0.7s) form the tick, scaled to the box size.
            canvas.drawLines(new float[]{s * .25f, s * .5f, s * .45f, s * .7f, s * .45f, s * .7f, s * .75f, s * .3f}, paint);
        }
    }

    public interface OnCheckedChangedListener {
        void onCheckedChanged(boolean checked);
    }
}
