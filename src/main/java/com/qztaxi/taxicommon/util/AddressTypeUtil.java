/*
 * Maps a result request code back to an address type; any code other than 107, including 108,
 * gives the end address.
 */
package com.qztaxi.taxicommon.util;

import com.qztaxi.taxicommon.data.entity.AddressType;

public class AddressTypeUtil {

    // 107 出发地, 108 目的地
    public static AddressType fromRequestCode(int requestCode) {
        return requestCode == 107 ? AddressType.StartAddr : AddressType.EndAddr;
    }
}
