/*
 * Connects the my-info fragment to its layout. The avatar, nickname, phone, logout and header
 * views are looked up by id and stored in fields. The logout button and three settings rows get
 * debouncing click listeners that forward to the fragment's onClick. unbind nulls the fields but
 * leaves the listeners on the views.
 */
package xg.taxi.passenger.module.myinfo;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import xg.taxi.passenger.R;

public class MyInfoFrg$$ViewBinder<T extends xg.taxi.passenger.module.myinfo.MyInfoFrg> implements ViewBinder<T> {
  @Override  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_my_info_head, "field 'mImgMyInfoHead'");
    target.mImgMyInfoHead = finder.castView(view, R.id.img_my_info_head, "field 'mImgMyInfoHead'");
    view = finder.findRequiredView(source, R.id.tx_my_info_call, "field 'mTxMyInfoCall'");
    target.mTxMyInfoCall = finder.castView(view, R.id.tx_my_info_call, "field 'mTxMyInfoCall'");
    view = finder.findRequiredView(source, R.id.tx_myinfo_phone, "field 'mTxMyinfoPhone'");
    target.mTxMyinfoPhone = finder.castView(view, R.id.tx_myinfo_phone, "field 'mTxMyinfoPhone'");
    // The logout button is both a field and a click source; the fragment tells its click apart by
    // id.
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'onClick'");
    target.mBtnLogout = finder.castView(view, R.id.btn_logout, "field 'mBtnLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The header gets no listener here; the fragment sets its title and binds it after binding.
    view = finder.findRequiredView(source, R.id.headerView, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.headerView, "field 'mHeaderView'");
    // The avatar, name and phone rows are bound only for clicks, with no field, and all share the
    // one onClick.
    view = finder.findRequiredView(source, R.id.setting_my_head, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_my_call, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_my_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override  public void unbind(T target) {
    target.mImgMyInfoHead = null;
    target.mTxMyInfoCall = null;
    target.mTxMyinfoPhone = null;
    target.mBtnLogout = null;
    target.mHeaderView = null;
  }
}
