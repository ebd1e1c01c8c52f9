/*
 * Forwards only the end of each map movement to HomeAty, so the center address is looked up once
 * per move.
 */
package xg.taxi.passenger.module.home;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * 地图移动结束后，通知首页地图中心变化
 */
class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    final HomeAty activity;

    MapStatusListener(HomeAty activity) {
        this.activity = activity;
    }

    /**
     * Start and in-progress updates are ignored, so no address lookup runs while the map is still
     * moving.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        activity.onMapStatusChange(status);
    }
}
