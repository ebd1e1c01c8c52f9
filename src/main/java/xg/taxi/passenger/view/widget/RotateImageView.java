/*
 * Image view that spins from construction, five seconds per turn, and supports pause and resume.
 * Hiding it discards the animation; pauseRotation builds a new one when needed, while
 * resumeRotation alone does nothing once it is gone.
 */
package xg.taxi.passenger.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class RotateImageView extends ImageView {

    private PausableRotateAnimation rotateAnim;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    private void initAnimation() {
        rotateAnim = new PausableRotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setDuration(5 * 1000);
        setAnimation(rotateAnim);
    }

    /**
     * Any state other than VISIBLE clears and cancels the animation before the visibility changes,
     * and the reference becomes null.
     */
    @Override
    public void setVisibility(int visibility) {
        // 如果是不可见，则清除动画
        if (visibility != View.VISIBLE) {
            clearAnimation();
            cancelRotation();
        }
        super.setVisibility(visibility);
    }

    /**
     * Recreates the animation if a hide discarded it, so pauseRotation followed by resumeRotation
     * starts spinning again after the view is shown.
     */
    public void pauseRotation() {
        if (null == rotateAnim) {
            initAnimation();
        }
        rotateAnim.pause();
    }

    public void resumeRotation() {
        if (null != rotateAnim) {
            rotateAnim.resume();
        }
    }

    /**
     * 停止旋转
     */
    public void cancelRotation() {
        // cancel ends the animation, and the null reference tells the other methods it is gone.
        if (null != rotateAnim) {
            rotateAnim.cancel();
            rotateAnim = null;
        }
    }

    /**
     * Same freezing scheme as in CountdownView: each paused frame resets the start time so elapsed
     * time stays at the captured deltaTime.
     */
    class PausableRotateAnimation extends RotateAnimation {
        private long deltaTime = 0;
        private boolean paused = false;

        public PausableRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
            super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            if (paused && (deltaTime == 0)) {
                deltaTime = currentTime - getStartTime();
            }
            if (paused) {
                setStartTime(currentTime - deltaTime);
            }
            return super.getTransformation(currentTime, outTransformation);
        }

        public void resume() {
            deltaTime = 0;
            paused = false;
        }

        public void pause() {
            paused = true;
        }
    }
}
