// Stand-in for Picasso's RequestCreator: loads a drawable resource, or a URL or content URI off the
// main thread, into an ImageView, showing the placeholder meanwhile, and calls back on success.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import imageloader.ImageLoadCallback;

public class RequestCreator {
    public final int resourceId;
    public final String path;
    public Drawable placeholder;

    RequestCreator(int resourceId, String path) {
        this.resourceId = resourceId;
        this.path = path;
    }

    /** Sets the placeholder. */
    public RequestCreator d(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public void into(final ImageView view, final ImageLoadCallback callback) {
        if (path == null) {
            if (resourceId != 0) {
                view.setImageResource(resourceId);
                if (callback != null) {
                    callback.onImageLoaded();
                }
            } else if (placeholder != null) {
                view.setImageDrawable(placeholder);
            }
            return;
        }
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // One thread per call with no cache, and an earlier load into this view is not cancelled,
        // so a slower one can overwrite it; Picasso caches and cancels.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = path.startsWith("http") ? open(path)
                        : view.getContext().getContentResolver().openInputStream(Uri.parse(path))) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // A failure is only logged and the placeholder stays; no error callback runs.
                    Log.d("RequestCreator", "load failed: " + path + " " + e);
                }
                final Bitmap loaded = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            view.setImageBitmap(loaded);
                            if (callback != null) {
                                callback.onImageLoaded();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    static InputStream open(String url) throws java.io.IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection.getInputStream();
    }
}
