/*
 * Looks up the message-center fragment's header and empty-state views in the inflated layout and
 * stores them in its fields; unbind clears both so no views are kept after the view is destroyed.
 */
package xg.taxi.passenger.module.msgcenter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import xg.taxi.passenger.R;

public class MsgCenterFrg$$ViewBinder<T extends xg.taxi.passenger.module.msgcenter.MsgCenterFrg> implements ViewBinder<T> {
  @Override  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Throws, naming the quoted field, if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.headerView, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.headerView, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'mMsgCenterNoMsg'");
    target.mMsgCenterNoMsg = view;
  }

  @Override  public void unbind(T target) {
    target.mHeaderView = null;
    target.mMsgCenterNoMsg = null;
  }
}
