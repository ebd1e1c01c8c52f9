/*
 * Callback receiving a chosen start time and whether the ride is immediate.
 */
package xg.taxi.passenger.module.time;

public interface OnTimeSelectedListener {

    void onTimeSelected(long selectedTime, boolean isImmediately);
}
