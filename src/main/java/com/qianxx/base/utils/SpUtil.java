/*
 * Singleton over one private SharedPreferences file, fetched through ContextHolder on every call.
 * ContextHolder must therefore hold a Context before the first read or write. Writes use apply,
 * which returns before the value reaches disk. The token and string helpers share one key space.
 */
package com.qianxx.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ContextHolder.get().getSharedPreferences("taxi_prefs", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Same as put; both names store a string under the given key.
     */
    public void putString(String key, String value) {
        put(key, value);
    }

    /** "" when unset */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public String getToken() {
        return getString("token");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        // def is returned only when the key has never been written.
        return prefs().getBoolean(key, def);
    }
}
