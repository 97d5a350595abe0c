// Stand-in for budiyev image-loader's ImageRequest (the library is not served).
package com.budiyev.android.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageRequest {
    private final ImageLoader loader;
    private final String url;

    ImageRequest(ImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    /** Shows the image in the view once it is loaded; a failed load leaves the view as it was. */
    public void load(ImageView view) {
        if (url == null || view == null) return;
        view.setTag(url);
        Bitmap cached = loader.cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        loader.executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception ignored) {
                // not loaded: the view keeps its current image
            }
            if (bitmap == null) return;
            loader.cache.put(url, bitmap);
            Bitmap loaded = bitmap;
            main.post(() -> {
                if (url.equals(view.getTag())) view.setImageBitmap(loaded);
            });
        });
    }
}
