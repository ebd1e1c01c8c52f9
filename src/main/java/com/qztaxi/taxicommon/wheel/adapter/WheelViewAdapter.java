/*
 * Source of the item count and per-position text for the wheel picker.
 */
package com.qztaxi.taxicommon.wheel.adapter;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
