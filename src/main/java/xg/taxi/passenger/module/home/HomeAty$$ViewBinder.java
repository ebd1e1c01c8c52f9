/*
 * Connects HomeAty's layDrawer field to the required view with that id, failing with the field
 * description if it is absent, and sets it back to null on unbind.
 */
package xg.taxi.passenger.module.home;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import xg.taxi.passenger.R;

public class HomeAty$$ViewBinder<T extends HomeAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layDrawer, "field 'layDrawer'");
    target.layDrawer = finder.castView(view, R.id.layDrawer, "field 'layDrawer'");
  }

  @Override public void unbind(T target) {
    target.layDrawer = null;
  }
}
