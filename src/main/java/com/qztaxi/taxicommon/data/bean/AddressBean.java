/*
 * Response body whose data field is a list of saved addresses. Each address is a read-only record
 * with text fields, a type, a default flag and raw coordinates.
 */
package com.qztaxi.taxicommon.data.bean;

import com.qianxx.base.request.RequestBean;

import java.util.List;

public class AddressBean extends RequestBean {

    private List<AddressData> data;

    public List<AddressData> getData() {
        return data;
    }

    public static class AddressData {
        /**
         * Kept as the raw int; no value is interpreted here.
         */
        private int isdefault;
        private String address;
        private String city;
        private String title;
        private int type;
        /**
         * Plain doubles with no LatLng conversion, unlike AddressInfo and DriverInfo.
         */
        private double lat;
        private double lng;

        public int getIsdefault() {
            return isdefault;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
