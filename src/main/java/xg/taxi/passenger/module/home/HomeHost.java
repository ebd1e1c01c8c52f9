/*
 * The driver count OverlayFrg shows as cars and counts toward.
 */
package xg.taxi.passenger.module.home;

/**
 * 首页Frg向宿主Activity获取的信息
 */
public interface HomeHost {
    int getDriverCount();
}
