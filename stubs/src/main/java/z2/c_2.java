// Stand-in for Glide's custom Target: a the loaded resource, b the failed load, i the cleared load.
package z2;

import android.graphics.drawable.Drawable;

public abstract class c_2 {
    public abstract void a(Object resource, a3.b_2 transition);

    public void b(Drawable errorDrawable) {
    }

    /**
     * Abstract in Glide's CustomTarget; empty here.
     */
    public void i(Drawable placeholder) {
    }
}
