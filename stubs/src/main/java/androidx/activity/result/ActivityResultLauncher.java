// Stand-in for AndroidX ActivityResultLauncher: starts the request its activity registered.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input, android.app.ActivityOptions options);
}
