/*
 * Response body whose payload holds a list of MessageInfo records plus a separate count, both
 * read-only.
 */
package com.qztaxi.taxicommon.data.bean;

import com.qianxx.base.request.RequestBean;
import com.qztaxi.taxicommon.data.entity.MessageInfo;

import java.util.List;

public class MessageBean extends RequestBean {

    private MessageWrap data;

    public MessageWrap getData() {
        return data;
    }

    public static class MessageWrap {
        private List<MessageInfo> list;
        /**
         * A field of its own, not derived from the list, so it need not equal list.size().
         */
        private int count;

        public List<MessageInfo> getList() {
            return list;
        }

        public int getCount() {
            return count;
        }
    }
}
