/*
 * Drawer listener that reaches back into HomeAty for its menu fragment; the null check covers a
 * drawer opened before that fragment exists.
 */
package xg.taxi.passenger.module.home;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * 侧滑菜单打开时刷新菜单的活动横幅
 */
class HomeDrawerListener extends DrawerLayout.SimpleDrawerListener {
    final HomeAty activity;

    HomeDrawerListener(HomeAty activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (activity.menuFragment != null)
            activity.menuFragment.refreshShareBanner();
    }
}
