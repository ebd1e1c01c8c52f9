// Stand-in for the Baidu location SDK's LocationClientOption: one fix a request, one coordinate system, no address.
package com.baidu.location;

public class LocationClientOption {
    public void setScanSpan(int ms) {
    }

    public void setCoorType(String type) {
    }
}
