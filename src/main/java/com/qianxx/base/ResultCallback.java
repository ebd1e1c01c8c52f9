/*
 * Callback carrying a single yes-or-no outcome in confirm.
 */
package com.qianxx.base;

public interface ResultCallback {
    void onCallback(boolean confirm);
}
