/*
 * Wheel adapter over an array that shows each element's toString. The array is held directly, so
 * changes to its elements show on the next draw.
 */
package com.qztaxi.taxicommon.wheel.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // index must be in range and the element non-null.
        return items[index].toString();
    }
}
