/*
 * A lazily created singleton whose preload step starts the network load of the shared
 * configuration in ConfigManager. The result arrives asynchronously through ConfigManager's
 * callbacks.
 */
package com.qztaxi.taxicommon.util.manager;

import com.qztaxi.taxicommon.utils.config.ConfigManager;

public class PreloadManager {

    private static PreloadManager instance;

    public static PreloadManager getInstance() {
        if (instance == null) {
            instance = new PreloadManager();
        }
        return instance;
    }

    public void preload() {
        ConfigManager.getInstance().load();
    }
}
