/*
 * Contract with two calls: isActive reports the state and toggle changes it.
 */
package com.qztaxi.taxicommon;

/**
 * 可由宿主切回初始状态的页面
 */
public interface Toggleable {

    boolean isActive();

    void toggle();
}
