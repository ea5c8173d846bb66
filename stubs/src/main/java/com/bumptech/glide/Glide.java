// Stand-in for Glide: with(context) gives the request manager that loads images for that context.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private static final Glide glide = new Glide();

    public static RequestManager with(Context context) {
        // A new RequestManager on every call, tied to no lifecycle, unlike Glide, which keeps one
        // per activity or fragment.
        return new RequestManager(glide, context);
    }
}
