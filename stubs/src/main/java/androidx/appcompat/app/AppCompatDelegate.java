// Stand-in for AndroidX AppCompatDelegate: finds views in its activity's content.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.View;

public class AppCompatDelegate {
    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public <T extends View> T findViewById(int id) {
        return activity.findViewById(id);
    }
}
