/*
 * Map of string params where every value is stored through String.valueOf, so 5 becomes "5" and
 * null becomes "null".
 */
package com.qianxx.base.request;

import java.util.HashMap;

public class RequestParams extends HashMap<String, String> {

    public void put(String key, Object value) {
        super.put(key, String.valueOf(value));
    }

    /**
     * Fills one map, and build returns that same instance, so later puts still change it.
     */
    public static class Builder {
        private final RequestParams params = new RequestParams();

        public Builder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder add(String key, Object value) {
            return put(key, value);
        }

        public RequestParams build() {
            return params;
        }
    }
}
