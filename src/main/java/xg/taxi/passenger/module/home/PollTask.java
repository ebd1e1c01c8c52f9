/*
 * Self-rescheduling one-second tick on HomeAty.delayHandler. It reposts itself even when nothing
 * is waiting, so once posted it keeps running.
 */
package xg.taxi.passenger.module.home;

/**
 * 叫车等待中每秒刷新倒计时，每3秒查询订单状态
 */
class PollTask implements Runnable {
    final HomeAty activity;
    private int ticks;

    PollTask(HomeAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.overlayFragment != null && activity.overlayFragment.isWaving()) {
            activity.refreshOverlay();
            // ticks counts only waiting ticks and is never reset, so the first status query of a
            // new wait can come one to three ticks after it starts.
            if (++ticks % 3 == 0)
                activity.requestOrderStatus();
        }
        activity.delayHandler.postDelayed(this, 1000);
    }
}
