// Stand-in for Glide's RequestManager: b the Glide, q the context, z the options that decode a Bitmap.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import imageoptions.CachedOptions;

public final class RequestManager {
    public static final CachedOptions z = new CachedOptions();

    public final Glide b;
    public final Context q;

    RequestManager(Glide glide, Context context) {
        b = glide;
        q = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(b, this, Drawable.class, q).load(url);
    }
}
