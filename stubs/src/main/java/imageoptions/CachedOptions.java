// Stand-in for Glide's RequestOptions: holds a transform applied to each loaded bitmap; lock keeps it as is.
package imageoptions;

import android.graphics.Bitmap;

import imaging.CircleTransform;
import imaging.ResourceStrategy;

public class CachedOptions {
    public static CachedOptions circleCropOptions;

    private CircleTransform transform;

    public CachedOptions transform(ResourceStrategy strategy, CircleTransform transform) {
        this.transform = transform;
        return this;
    }

    public CachedOptions lock() {
        // Nothing is locked: transform still changes it, where Glide would throw.
        return this;
    }

    public Bitmap apply(Bitmap bitmap) {
        return transform == null ? bitmap : transform.transform(bitmap);
    }
}
