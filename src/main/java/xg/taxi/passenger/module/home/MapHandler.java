/*
 * Handles main-thread messages for the home map. Any code except a location result starts
 * locating. A location result first clears the loading state, then with a fix updates the center
 * marker before moving the camera there; without one it resolves the address of the current center
 * instead.
 */
package xg.taxi.passenger.module.home;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.qianxx.base.utils.MapLocationUtil;
import com.qianxx.base.utils.ToastUtil;

/**
 * 定位结果移动地图；其他消息（地图就绪）开始定位
 */
class MapHandler extends Handler {
    final HomeAty activity;

    MapHandler(HomeAty activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MapLocationUtil.MSG_LOCATION) {
            activity.startLocating();
            return;
        }
        activity.hideLoading();
        LatLng latLng = (LatLng) msg.obj;
        if (latLng == null) {
            // Location failed, so the user is told before the current center's address is looked
            // up.
            ToastUtil.getInstance().show("定位失败");
            // 没有定位时解析地图当前中心
            activity.onMapStatusChange(activity.mapView.getMap().getMapStatus());
            return;
        }
        BaiduMap map = activity.mapView.getMap();
        activity.refreshCenterMarker(map, latLng);
        MapLocationUtil.getInstance().moveTo(map, latLng);
    }
}
