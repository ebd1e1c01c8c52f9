/*
 * Forwards a click on the coupon menu view to MenuFrg.onClick; the Butter Knife debouncing base
 * class drops back-to-back repeat clicks.
 */
package xg.taxi.passenger.module.menu;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CouponClickListener extends DebouncingOnClickListener {
  final MenuFrg$$ViewBinder binder;
  final MenuFrg frg;

  CouponClickListener(MenuFrg$$ViewBinder binder, MenuFrg frg) {
    this.binder = binder;
    this.frg = frg;
  }

  @Override
  public void doClick(View view) {
    frg.onClick(view);
  }
}
