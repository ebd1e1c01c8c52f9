/*
 * Binds LoginFrg's annotated views from a source: each required view is looked up, cast into its
 * field, and given a listener that forwards to the fragment's handler. Text changes on the phone
 * and code fields go to onPhoneTextChanged and onVerifyTextChanged. Clicks on the code button,
 * login button, agreement text and root layout all go to onClick. unbind clears the seven fields
 * but leaves the listeners attached to the views.
 */
package xg.taxi.passenger.module.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xg.taxi.passenger.R;

// Generated code from Butter Knife. Do not modify!
public class LoginFrg$$ViewBinder<T extends LoginFrg> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // a renamed view breaks binding at once rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.et_login_phone, "field 'etLoginPhone' and method 'onPhoneTextChanged'");
    target.etLoginPhone = finder.castView(view, R.id.et_login_phone, "field 'etLoginPhone'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3) {
        target.onPhoneTextChanged(p0);
      }

      @Override public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_login_verify, "field 'etLoginVerify' and method 'onVerifyTextChanged'");
    target.etLoginVerify = finder.castView(view, R.id.et_login_verify, "field 'etLoginVerify'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3) {
        target.onVerifyTextChanged(p0);
      }

      @Override public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tx_login_verify_btn, "field 'txLoginVerifyBtn' and method 'onClick'");
    target.txLoginVerifyBtn = finder.castView(view, R.id.tx_login_verify_btn, "field 'txLoginVerifyBtn'");
    // The debouncing listener ignores further clicks until the main thread runs the re-enable it
    // posts after the first, so a fast double tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox and header get no listener here; LoginFrg attaches their listeners itself in
    // onCreateView.
    view = finder.findRequiredView(source, R.id.cb_login_agree, "field 'cbLoginAgree'");
    target.cbLoginAgree = finder.castView(view, R.id.cb_login_agree, "field 'cbLoginAgree'");
    view = finder.findRequiredView(source, R.id.headerView, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.headerView, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.tvItem, "field 'tvItem' and method 'onClick'");
    target.tvItem = finder.castView(view, R.id.tvItem, "field 'tvItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout is bound only for its click, which onClick handles by hiding the keyboard.
    view = finder.findRequiredView(source, R.id.lay_login_root, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etLoginPhone = null;
    target.etLoginVerify = null;
    target.txLoginVerifyBtn = null;
    target.btnLogin = null;
    target.cbLoginAgree = null;
    target.mHeaderView = null;
    target.tvItem = null;
  }
}
