// Stand-in for Picasso: its one instance starts image requests (see RequestCreator).
package com.squareup.picasso;

public class Picasso {
    private static final Picasso instance = new Picasso();

    public static Picasso get() {
        return instance;
    }

    public RequestCreator load(int resourceId) {
        // Zero is accepted; Picasso throws here.
        return new RequestCreator(resourceId, null);
    }

    public RequestCreator load(String path) {
        return new RequestCreator(0, path);
    }
}
