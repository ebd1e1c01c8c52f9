/*
 * Re-requests nearby cars for the activity's location as read when the task runs, not when it was
 * scheduled.
 */
package xg.taxi.passenger.module.home;

/**
 * 5秒后再次请求附近车辆
 */
class CarsRefreshTask implements Runnable {
    final HomeAty activity;

    CarsRefreshTask(HomeAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestCarsAround(activity.location);
    }
}
