// Stand-in for Glide's RequestBuilder: fetches the URL (HttpURLConnection, or the content resolver for
// other schemes) off the main thread, decodes it with BitmapFactory, applies the options' transform and
// hands the result (or the failure) to the target on the given executor.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

import imageoptions.CachedOptions;

public final class RequestBuilder<T> {
    private final Class<T> type;
    private final Context context;
    private String url;
    private int errorId;
    private CachedOptions options;

    public RequestBuilder(Glide glide, RequestManager manager, Class<T> type, Context context) {
        this.type = type;
        this.context = context;
    }

    public RequestBuilder<T> a(CachedOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> i(int errorId) {
        this.errorId = errorId;
        return this;
    }

    public void into(final ImageView view) {
        // An earlier load into the same view is not cancelled, so whichever finishes last wins;
        // Glide clears the view's previous request first.
        x(new z2.c_2() {
            @Override
            public void a(Object resource, a3.b_2 transition) {
                view.setImageDrawable((Drawable) resource);
            }

            @Override
            public void b(Drawable errorDrawable) {
                // With no error drawable the old image stays, whereas Glide's ImageViewTarget sets
                // the view's drawable to null.
                if (errorDrawable != null) {
                    view.setImageDrawable(errorDrawable);
                }
            }
        }, null, this, c3.e_2.a);
    }

    public <Y extends z2.c_2> Y x(final Y target, Object listener, Object requestOptions, final Executor executor) {
        // Each request gets its own new thread and no memory or disk cache, unlike Glide's pooled
        // executors and caches.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            target.b(errorId != 0 ? context.getDrawable(errorId) : null);
                        } else if (type == Bitmap.class) {
                            target.a(bitmap, null);
                        } else {
                            target.a(new BitmapDrawable(context.getResources(), bitmap), null);
                        }
                    }
                });
            }
        }).start();
        return target;
    }

    private Bitmap fetch() {
        try {
            InputStream in;
            if (url.startsWith("http:") || url.startsWith("https:")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                in = connection.getInputStream();
            } else {
                in = context.getContentResolver().openInputStream(Uri.parse(url));
            }
            try {
                // Decoded at full size; Glide downsamples to the target's size.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null || options == null ? bitmap : options.apply(bitmap);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
