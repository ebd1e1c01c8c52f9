// Stand-in for the Baidu map SDK's BitmapDescriptorFactory.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        if (resId == 0) {
            throw new IllegalArgumentException("no resource");
        }
        return new BitmapDescriptor(resId);
    }
}
