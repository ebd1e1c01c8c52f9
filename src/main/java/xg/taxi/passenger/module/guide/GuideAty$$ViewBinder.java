/*
 * Connects GuideAty's pager and indicator fields to views in the source: bind looks up each id as
 * a required view, whose description names the field if the view is missing, and casts it to the
 * field's type; unbind sets both fields back to null.
 */
package xg.taxi.passenger.module.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.qianxx.base.widget.Indicator;

import xg.taxi.passenger.R;

public class GuideAty$$ViewBinder<T extends GuideAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_viewpage, "field 'mGuideViewpage'");
    target.mGuideViewpage = finder.castView(view, R.id.guide_viewpage, "field 'mGuideViewpage'");
    view = finder.findRequiredView(source, R.id.guide_indicator, "field 'mGuideIndicator'");
    target.mGuideIndicator = finder.castView(view, R.id.guide_indicator, "field 'mGuideIndicator'");
  }

  @Override public void unbind(T target) {
    target.mGuideViewpage = null;
    target.mGuideIndicator = null;
  }
}
