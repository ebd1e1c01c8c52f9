/*
 * Resizes MenuFrg's banner image so its height is one third of its laid-out width.
 */
package xg.taxi.passenger.module.menu;

import android.view.ViewGroup;

class BannerSizeRunnable implements Runnable {
  final MenuFrg frg;

  BannerSizeRunnable(MenuFrg frg) {
    this.frg = frg;
  }

  @Override
  public void run() {
    ViewGroup.LayoutParams lp = frg.mMenuBanner.getLayoutParams();
    // Integer division: a 1080-pixel width gives 360.
    lp.height = frg.mMenuBanner.getWidth() / 3;
    frg.mMenuBanner.setLayoutParams(lp);
  }
}
