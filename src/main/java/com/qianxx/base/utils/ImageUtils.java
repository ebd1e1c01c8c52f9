/*
 * Thin wrapper over Glide: with keeps the context, and load starts an asynchronous load of the URL
 * into the view, tied to that context's lifecycle.
 */
package com.qianxx.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {
    private final Context context;

    private ImageUtils(Context context) {
        this.context = context;
    }

    public static ImageUtils with(Context context) {
        return new ImageUtils(context);
    }

    public void load(ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }
}
