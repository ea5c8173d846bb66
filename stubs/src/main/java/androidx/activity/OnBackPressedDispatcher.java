// Stand-in for AndroidX OnBackPressedDispatcher: runs the activity's default back handling.
package androidx.activity;

public class OnBackPressedDispatcher {
    private final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /**
     * Unlike AndroidX, this always runs the fallback and never consults registered callbacks.
     */
    public void onBackPressed() {
        fallback.run();
    }
}
