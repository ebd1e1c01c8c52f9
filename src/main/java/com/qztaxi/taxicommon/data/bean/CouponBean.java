/*
 * Response body whose payload wraps two CouponData lists, usingList and usedList, each exposed
 * through a getter only, with no setters.
 */
package com.qztaxi.taxicommon.data.bean;

import com.qianxx.base.request.RequestBean;
import com.qztaxi.taxicommon.data.entity.CouponData;

import java.util.List;

public class CouponBean extends RequestBean {

    private CouponWrap data;

    public CouponWrap getData() {
        return data;
    }

    public static class CouponWrap {
        private List<CouponData> usingList;
        private List<CouponData> usedList;

        public List<CouponData> getUsingList() {
            return usingList;
        }

        public List<CouponData> getUsedList() {
            return usedList;
        }
    }
}
