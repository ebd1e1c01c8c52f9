/*
 * Callback that hands the data of a clicked item to its listener.
 */
package com.qianxx.base;

public interface ItemClickListener<T> {
    void onItemClicked(T data);
}
