/*
 * Serves the guide pages already inflated in the activity's guideViews list, so the count is the
 * list size and pages are reused rather than rebuilt.
 */
package xg.taxi.passenger.module.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
    final GuideAty activity;

    GuidePagerAdapter(GuideAty activity) {
        this.activity = activity;
    }

    //ViewPager中显示的页数
    @Override
    public int getCount() {
        return activity.guideViews.size();
    }

    //判断传入的view对象和instantiateItem返回的对象是否一致。
    @Override
    public boolean isViewFromObject(View view,
                                    Object o) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return view == o;
    }

    //添加页面
    @Override
    public Object instantiateItem(ViewGroup container,
                                  int position) {
        container.addView(activity.guideViews.get(position));
        return activity.guideViews.get(position);
    }

    //删除页面
    @Override
    public void destroyItem(ViewGroup container,
                  int position,
                  Object object) {
        // Removes the cached view for that position but keeps it in the list, so it can be added
        // again when the pager comes back to it.
        container.removeView(activity.guideViews.get(position));
    }
}
