/*
 * Connects MenuFrg to its inflated layout: bind looks up each id in the source view, stores five
 * of them in the fragment's fields, and gives eleven ids a listener that forwards clicks to the
 * fragment's single onClick. unbind clears only the fields. bind must run after inflation, since
 * every view here is required.
 */
package xg.taxi.passenger.module.menu;

import android.view.View;

import butterknife.ButterKnife;

import xg.taxi.passenger.R;

// Generated code from Butter Knife. Do not modify!
public class MenuFrg$$ViewBinder<T extends xg.taxi.passenger.module.menu.MenuFrg> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted description when an id is absent from the layout, so a
   * layout missing any of these ids fails at bind time rather than on first use.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_avatar, "field 'mMenuAvatar'");
    target.mMenuAvatar = finder.castView(view, R.id.menu_avatar, "field 'mMenuAvatar'");
    view = finder.findRequiredView(source, R.id.menu_name_phone, "field 'mMenuNamePhone'");
    target.mMenuNamePhone = finder.castView(view, R.id.menu_name_phone, "field 'mMenuNamePhone'");
    // Ids that are both a field and a click target are cast to the field's type first, then get
    // their listener on the same view.
    view = finder.findRequiredView(source, R.id.menu_header, "field 'mMenuHeader' and method 'onClick'");
    target.mMenuHeader = finder.castView(view, R.id.menu_header, "field 'mMenuHeader'");
    view.setOnClickListener(new MenuHeaderClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_banner, "field 'mMenuBanner' and method 'onClick'");
    target.mMenuBanner = finder.castView(view, R.id.menu_banner, "field 'mMenuBanner'");
    view.setOnClickListener(new BannerClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_share, "field 'mShare' and method 'onClick'");
    target.mShare = finder.castView(view, R.id.menu_share, "field 'mShare'");
    view.setOnClickListener(new ShareClickListener(this, target));
    // From here on the ids are click targets only, so no field keeps a reference to them.
    view = finder.findRequiredView(source, R.id.menu_journey, "method 'onClick'");
    view.setOnClickListener(new JourneyClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_coupon, "method 'onClick'");
    view.setOnClickListener(new CouponClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_lost, "method 'onClick'");
    view.setOnClickListener(new LostClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_setting, "method 'onClick'");
    view.setOnClickListener(new SettingClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_help, "method 'onClick'");
    view.setOnClickListener(new HelpClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_feedback, "method 'onClick'");
    view.setOnClickListener(new FeedbackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_aboutus, "method 'onClick'");
    view.setOnClickListener(new AboutUsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_shop, "method 'onClick'");
    view.setOnClickListener(new ShopClickListener(this, target));
  }

  /**
   * Listeners stay attached to the views; only the five field references are dropped.
   */
  @Override public void unbind(T target) {
    target.mMenuAvatar = null;
    target.mMenuNamePhone = null;
    target.mMenuHeader = null;
    target.mMenuBanner = null;
    target.mShare = null;
  }
}
