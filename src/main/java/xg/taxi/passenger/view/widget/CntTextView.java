/*
 * Animates a displayed count that climbs toward a target in random steps over about five minutes.
 * startIncrease resets the count and computes the cap. refreshDisplay adds a step from getAddCnt
 * and reposts CntRefreshRunnable after a random delay, and stopIncrease removes any pending post.
 * The pace depends on time elapsed since startTimeStamp, which startIncrease shifts so the climb
 * can resume partway.
 */
package xg.taxi.passenger.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qianxx.base.utils.LogUtil;

import java.util.Random;

public class CntTextView extends TextView {

    private static final int ONE_MINUTE = 60 * 1000;
    private static final int TWO_MINUTES = 2 * 60 * 1000;
    private static final int FIVE_MINUTES = 5 * 60 * 1000;

    public CntTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Random random = new Random();
    /**
     * Handler() binds to the looper of the thread that builds the view, so refreshes run on that
     * thread.
     */
    Handler handler = new Handler();
    Runnable refreshTask = new CntRefreshRunnable(this);

    long startTimeStamp;
    int maxCount;
    int currentCount;
    int targetCount;

    public void startIncrease(int targetCount, long lastTime) {
        stopIncrease();
        currentCount = 0;
        this.targetCount = targetCount;
        maxCount = computeMaxCount(this.targetCount);
        LogUtil.d("CntTextView", "startIncrease--- maxCnt = " + maxCount);
        // Elapsed time starts at five minutes minus lastTime; e.g. lastTime 0 gives five minutes
        // elapsed, so the first refresh shows the cap at once.
        startTimeStamp = System.currentTimeMillis() - FIVE_MINUTES + lastTime;
        LogUtil.d("CntTextView", "startIncrease--- timeStamp = " + startTimeStamp);
        refreshDisplay();
    }

    public void stopIncrease() {
        handler.removeCallbacks(refreshTask);
    }

    final void refreshDisplay() {
        int addCnt = getAddCnt();
        LogUtil.d("CntTextView", "refreshDisplay --- addCnt = " + addCnt);
        currentCount += addCnt;
        setText(String.valueOf(currentCount));
        LogUtil.d("CntTextView", "refreshDisplay --- currentCnt = " + currentCount);
        // Rescheduling stops once the cap is reached.
        if (currentCount < maxCount) {
            LogUtil.d("CntTextView", "refreshDisplay --- 执行～");
            handler.postDelayed(refreshTask, getRandomTime());
        } else {
            LogUtil.d("CntTextView", "refreshDisplay --- 不执行～");
        }
    }

    /**
     * Cap is the target plus half of it, at most 20 extra; e.g. 30 gives 45 and 100 gives 120.
     */
    private int computeMaxCount(int cnt) {
        int extra = cnt / 2;
        if (extra > 20) {
            extra = 20;
        }
        return cnt + extra;
    }

    private int getAddCnt() {
        int addCount = 0;
        // Before the first startIncrease startTimeStamp is 0, so nothing is added.
        if (startTimeStamp > 0) {
            long elapseTime = System.currentTimeMillis() - startTimeStamp;
            LogUtil.d("CntTextView", "getAddCnt --- elapseTime ＝ " + elapseTime);
            if (elapseTime < 1000) {
                // 不足1秒，不增加
            } else if (elapseTime < TWO_MINUTES) {
                if (currentCount >= maxCount) {
                    addCount = 0;
                } else {
                    // Under two minutes: a random step from 0 to delta-1, where delta is a tenth
                    // of the target but at least 2, capped so the count doesn't pass maxCount; a
                    // zero draw still adds 1 while below target.
                    int delta = targetCount / 10;
                    if (delta <= 1) {
                        delta = 2;
                    }
                    int r = random.nextInt(delta);
                    addCount = Math.min(r, maxCount - currentCount);
                    if (currentCount < targetCount && r == 0) {
                        addCount = 1;
                    }
                }

            } else if (elapseTime < FIVE_MINUTES) {
                // Two to five minutes: jump to the target, then add 0 or 1 per refresh until the
                // cap.
                if (currentCount >= maxCount) {
                    addCount = 0;
                } else if (currentCount < targetCount) {
                    addCount = targetCount- currentCount;
                }else{
                    addCount = random.nextInt(2);
                }
            } else {
                // From five minutes on, jump straight to the cap.
                addCount = maxCount - currentCount;
            }
        }
        return addCount;
    }

    private long getRandomTime() {
        long elapseTime = System.currentTimeMillis() - startTimeStamp;
        long waitTime;
        // Delays grow with elapsed time: 1-3 s in the first minute, 1-5 s until two minutes, then
        // 5-10 s.
        if (elapseTime < ONE_MINUTE) {
            waitTime = (random.nextInt(3) + 1) * 1000;
        } else if (elapseTime < TWO_MINUTES) {
            waitTime = (random.nextInt(5) + 1) * 1000;
        } else {
            waitTime = (random.nextInt(6) + 5) * 1000; // 几秒
        }
        LogUtil.d("CntTextView", "getRandomTime --- waitTime = " + waitTime);
        return waitTime;
    }
}
