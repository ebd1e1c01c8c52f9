/*
 * Shows a remaining-time label over a circle image that can spin. setCountdown stores the
 * milliseconds, writes the formatted text and reports when under a second is left; restart
 * rebuilds the rotation and stop clears it. The inner animation class can hold its angle while
 * paused.
 */
package xg.taxi.passenger.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xg.taxi.passenger.R;

public class CountdownView extends RelativeLayout {

    /**
     * One full turn every ten seconds.
     */
    private static final int ROTATE_DURATION = 10 * 1000;

    private ImageView circleImage;
    private TextView timeText;
    private PausableRotateAnimation rotateAnimation;
    private long countdown;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.lay_countdown, this);
        timeText = (TextView) convertView.findViewById(R.id.tvTime);
        circleImage = (ImageView) convertView.findViewById(R.id.imgCircle);
    }

    /**
     * Builds the animation only when none exists; stop clears the reference, so restart always
     * gets a fresh one turning 0 to 359 degrees around the centre, linear and repeating.
     */
    private void startRotation() {
        if (null == rotateAnimation) {
            rotateAnimation = new PausableRotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(ROTATE_DURATION);
            circleImage.setAnimation(rotateAnimation);
        }
    }

    public long getCountdown() {
        return countdown;
    }

    public boolean setCountdown(long countdown) {
        this.countdown = countdown;
        boolean timelimitExceeded = false;
        // Under one second counts as expired: the zero string is shown and true is returned.
        if (countdown < 1000) {
            timeText.setTextSize(14);
            timeText.setText(R.string.str_countdown_zero);
            timelimitExceeded = true;
        } else {
            String timeStr = formatTime(countdown);
            timeText.setText(timeStr);
            int textSize = 14;
            // Strings longer than three characters, which are the ones with minutes such as 2'05",
            // get the smaller size.
            if (timeStr.length() > 3) {
                textSize = 12;
            }
            timeText.setTextSize(textSize);
        }
        return timelimitExceeded;
    }

    /**
     * Whole seconds become M'SS" when at least a minute is left, e.g. 125000 ms gives 2'05"; below
     * a minute only seconds are shown, unpadded, e.g. 5000 gives 5".
     */
    private String formatTime(long time) {
        int sec = (int) (time / 1000);
        StringBuilder sb = new StringBuilder();
        boolean isMinute = false;
        int leftMin = sec / 60;
        if (leftMin > 0) {
            sb.append(leftMin).append("'");
            isMinute = true;
        }
        int leftSec = sec % 60;
        if (isMinute && leftSec < 10) {
            sb.append(0);
        }
        sb.append(leftSec).append("\"");
        return sb.toString();
    }

    public void restart() {
        stop();
        startRotation();
    }

    public void stop() {
        circleImage.clearAnimation();
        rotateAnimation = null;
    }

    /**
     * While paused, the start time is pushed forward each frame so elapsed time stays at the value
     * captured on the first paused frame; e.g. paused 3 s into a 10 s turn, it stays near 108
     * degrees.
     */
    class PausableRotateAnimation extends RotateAnimation {
        private long deltaTime = 0;
        private boolean mPause = false;

        public PausableRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
            super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // deltaTime 0 means no offset has been captured yet.
            if (mPause && (deltaTime == 0)) {
                deltaTime = currentTime - getStartTime();
            }
            if (mPause) {
                setStartTime(currentTime - deltaTime);
            }
            return super.getTransformation(currentTime, outTransformation);
        }

        /**
         * Clearing the flag lets time run again from the shifted start, so the turn continues from
         * the frozen angle.
         */
        public void resume() {
            deltaTime = 0;
            mPause = false;
        }

        public void pause() {
            mPause = true;
        }
    }
}
