/*
 * Custom-drawn vertical picker. Touch goes through a GestureDetector: drags feed scrollBy
 * directly, while flings and the final snap run on a Scroller. run steps that Scroller and reposts
 * itself on the UI thread until both the scroll and any leftover offset are done. scrollBy keeps
 * current and offset in step and calls change, which notifies listeners when the selected index
 * moves; onDraw renders the items around current, shifted by offset.
 */
package com.qztaxi.taxicommon.wheel.hh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.qztaxi.taxicommon.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

// vertical picker: drag or fling, snaps to an item
public class WheelView extends View implements Runnable {

    private WheelViewAdapter adapter;
    /**
     * Notified in registration order, and only when the index actually changes.
     */
    private List<OnWheelChangedListener> listeners = new ArrayList<>();
    private int visibleItems = 5;
    private int current;
    private float offset; // 内容的位移，正数为向下
    /**
     * The Scroller position already applied by run. Every scroller run starts at 0, so this is
     * reset to 0 before each one.
     */
    private int lastY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Scroller scroller;
    private GestureDetector detector;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the wheel stops any running fling or snap.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the previous touch position minus the current one, so negating it moves
                // the content with the finger.
                scrollBy(-dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                lastY = 0;
                // The fling's Y range is effectively unbounded; the wheel's ends are enforced in
                // scrollBy, which stops the scroller there.
                scroller.fling(0, 0, 0, (int) vy, 0, 0, -100000, 100000);
                post(WheelView.this);
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener l) {
        listeners.add(l);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes and a missing adapter are ignored.
        if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
            offset = 0;
            change(index);
        }
    }

    private void change(int index) {
        int old = current;
        current = index;
        invalidate();
        if (old != index) {
            for (OnWheelChangedListener l : listeners) {
                l.onChanged(this, old, index);
            }
        }
    }

    private int itemHeight() {
        // At least 1, so a view that has not been laid out yet never gets zero-height rows.
        return Math.max(1, getHeight() / visibleItems);
    }

    private void scrollBy(float dy) {
        if (adapter == null) {
            return;
        }
        int h = itemHeight();
        int last = adapter.getItemsCount() - 1;
        int index = current;
        offset += dy;
        // Crossing half an item height moves the selection one row. For example, with h = 80 and
        // offset 50 at index 3, the selection becomes index 2 with offset -30, so the drawn
        // content stays where it was.
        while (offset > h / 2f && index > 0) {
            index--;
            offset -= h;
        }
        while (offset < -h / 2f && index < last) {
            index++;
            offset += h;
        }
        // At either end the content may not move past the first or last item, so the offset is
        // dropped and any fling ends.
        if (index == 0 && offset > 0 || index >= last && offset < 0) {
            offset = 0;
            scroller.forceFinished(true);
        }
        change(index);
    }

    // fling and snap step
    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastY);
            lastY = y;
            post(this);
        } else if (Math.abs(offset) >= 1) {
            lastY = 0;
            scroller.startScroll(0, 0, 0, (int) -offset, 200);
            post(this);
        } else {
            // Clears any sub-pixel remainder left after the snap.
            offset = 0;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        // The detector returns true when it handled a fling, which starts its own run loop.
        // Otherwise a release or cancel posts run to snap to the nearest item.
        if (!detector.onTouchEvent(e) && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            post(this);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Preferred height is 40 dp per visible item, which resolveSize fits to the parent's
        // constraint.
        int itemPx = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(visibleItems * itemPx, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int h = itemHeight();
        float center = getHeight() / 2f;
        paint.setTextSize(h * 0.45f);
        // Half of ascent plus descent. Subtracting it puts the text's vertical centre, rather than
        // its baseline, on the row centre.
        float base = (paint.descent() + paint.ascent()) / 2;
        // One extra row on each side covers items sliding in while offset is non-zero; 5 visible
        // items draw rows -3 to 3.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = current + i;
            if (index >= 0 && index < adapter.getItemsCount()) {
                // The centred row gets its own colour.
                paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
                canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, center + i * h + offset - base, paint);
            }
        }
    }
}
