/*
 * Connects the call-setting fragment to its layout. Each required view is looked up by id, stored
 * in its field where one exists, and given a listener that forwards to the fragment. Clicks reach
 * the shared onClick through debouncing listeners that drop rapid repeats, and edits of the name
 * field reach onTextChanged. unbind only clears the fields; the listeners stay attached to the
 * views.
 */
package xg.taxi.passenger.module.myinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import xg.taxi.passenger.R;

public class CallSettingFrg$$ViewBinder<T extends xg.taxi.passenger.module.myinfo.CallSettingFrg> implements ViewBinder<T> {
  @Override  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tx_call_setting_male, "field 'mTxCallSettingMale' and method 'onClick'");
    target.mTxCallSettingMale = finder.castView(view, R.id.tx_call_setting_male, "field 'mTxCallSettingMale'");
    // The male, female, OK and root clicks all reach the same onClick, which tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // Because this watcher is added during bind, text the fragment sets afterwards also triggers
    // onTextChanged.
    view = finder.findRequiredView(source, R.id.et_first_name, "field 'mEtFirstName' and method 'onTextChanged'");
    target.mEtFirstName = finder.castView(view, R.id.et_first_name, "field 'mEtFirstName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(
        CharSequence s,
        int start,
        int before,
        int count
      ) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(
        CharSequence s,
        int start,
        int count,
        int after
      ) {
      }

      @Override
      public void afterTextChanged(
        Editable s
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.tx_call_setting_female, "field 'mTxCallSettingFemale' and method 'onClick'");
    target.mTxCallSettingFemale = finder.castView(view, R.id.tx_call_setting_female, "field 'mTxCallSettingFemale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.headerView, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.headerView, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The root has no field, only a click handler, so a tap on empty space reaches onClick, which
    // hides the keyboard.
    view = finder.findRequiredView(source, R.id.lay_call_setting_root, "method 'onClick'");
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
    target.mTxCallSettingMale = null;
    target.mEtFirstName = null;
    target.mTxCallSettingFemale = null;
    target.mHeaderView = null;
    target.mBtnOk = null;
  }
}
