/*
 * Callback that receives the wheel along with its previous and new selected index.
 */
package com.qztaxi.taxicommon.wheel.hh;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
