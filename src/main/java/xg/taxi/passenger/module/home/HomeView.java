/*
 * Must be implemented by OverlayFrg's host activity, which casts to it.
 */
package xg.taxi.passenger.module.home;

/**
 * 首页，订单状态处理后回到初始状态
 */
public interface HomeView {
    void resetHome();
}
