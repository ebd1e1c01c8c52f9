/*
 * Finds the headerView view in the inflated layout and stores it in SelectCouponFrg.mHeaderView;
 * unbind drops that reference.
 */
package xg.taxi.passenger.module.coupon;

import android.view.View;

import butterknife.ButterKnife;

import com.qztaxi.taxicommon.view.HeaderView;

import xg.taxi.passenger.R;

public class SelectCouponFrg$$ViewBinder<T extends SelectCouponFrg> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerView, "field 'mHeaderView'");
    target.mHeaderView = (HeaderView) finder.castView(view, R.id.headerView, "field 'mHeaderView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the field stops the fragment from holding the old view after unbinding.
    target.mHeaderView = null;
  }
}
