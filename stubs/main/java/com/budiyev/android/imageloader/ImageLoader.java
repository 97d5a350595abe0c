// Stand-in for budiyev image-loader's ImageLoader (the library is not served): loads an image from a URL off the main
// thread, keeps it in a small memory cache and shows it in the ImageView.
package com.budiyev.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
    private static ImageLoader instance;

    final Context context;
    final ExecutorService executor = Executors.newFixedThreadPool(2);
    final LruCache<String, Bitmap> cache = new LruCache<>(32);

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader with(Context context) {
        if (instance == null) instance = new ImageLoader(context.getApplicationContext());
        return instance;
    }

    public ImageRequest from(String url) {
        return new ImageRequest(this, url);
    }
}
