/*
 * Receives reverse-geocoding results for the map centre and updates HomeAty's selected address,
 * the overlay text, and the home form's start address.
 */
package xg.taxi.passenger.module.home;

import com.baidu.mapapi.model.LatLng;
import com.qianxx.base.utils.GeoCoderUtil;
import com.qztaxi.taxicommon.data.entity.AddressInfo;
import com.qztaxi.taxicommon.data.entity.AddressType;

/**
 * 地图中心的地址解析结果：显示在覆盖层，并作为默认上车地点
 */
class AddressResolveListener implements GeoCoderUtil.OnResultListener {
    final HomeAty activity;

    AddressResolveListener(HomeAty activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String address, String detail, LatLng ll) {
        // 地图中心就是选择的地址时，保留选择的地址
        LatLng selected = activity.selectedAddress == null ? null : activity.selectedAddress.getLatLng();
        LatLng center = activity.location;
        // Exact double comparison: only a centre set to exactly the chosen address's coordinates
        // matches, such as after the map is moved to it.
        if (selected != null && center != null && selected.latitude == center.latitude && selected.longitude == center.longitude) {
            if (activity.overlayFragment != null)
                activity.overlayFragment.setAddress(activity.selectedAddress.getAddress(), activity.selectedAddress.getDetail());
            return;
        }

        // The new address carries only the result's text and coordinates; ll must be non-null.
        AddressInfo info = new AddressInfo();
        info.setAddress(address);
        info.setDetail(detail);
        info.setLat(ll.latitude);
        info.setLng(ll.longitude);
        activity.selectedAddress = info;
        // The fragments may not exist yet, so each update is skipped while its field is null.
        if (activity.overlayFragment != null)
            activity.overlayFragment.setAddress(address, detail);
        if (activity.homeFragment != null)
            activity.homeFragment.setAddress(AddressType.StartAddr, info);
    }
}
