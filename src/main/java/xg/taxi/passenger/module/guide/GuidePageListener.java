/*
 * Forwards ViewPager paging to the activity's indicator: scroll progress moves it as it happens,
 * so halfway from page 0 to page 1 arrives as position 0 with offset 0.5, and a settled selection
 * sets its current page.
 */
package xg.taxi.passenger.module.guide;

import android.support.v4.view.ViewPager;

class GuidePageListener implements ViewPager.OnPageChangeListener {
    final GuideAty activity;

    GuidePageListener(GuideAty activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position,
                               float positionOffset,
                               int positionOffsetPixels) {
        activity.mGuideIndicator.setScroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        activity.mGuideIndicator.setCurrent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
