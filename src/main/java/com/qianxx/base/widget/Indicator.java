/*
 * Draws count evenly spaced translucent dots, plus one white dot whose position is a fractional
 * page index. This lets the white dot sit between dots while a pager scrolls.
 */
package com.qianxx.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** page dots; the white one follows the pager */
public class Indicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private float position;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setScroll(int position, float offset) {
        // For example, page 1 scrolled by 0.5 gives 1.5, placing the white dot midway between the
        // second and third dots.
        this.position = position + offset;
        invalidate();
    }

    public void setCurrent(int position) {
        setScroll(position, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = 4 * getResources().getDisplayMetrics().density;
        float step = 4 * r;
        // Centres the row of dots. At density 2, r is 8 px and step is 32 px, so 3 dots span 64 px
        // between centres. In a 200 px wide view the first centre is at x = 68.
        float x = (getWidth() - step * (count - 1)) / 2;
        float y = getHeight() / 2f;
        paint.setColor(0x80FFFFFF);
        for (int i = 0; i < count; i++)
            canvas.drawCircle(x + i * step, y, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x + position * step, y, r, paint);
    }
}
