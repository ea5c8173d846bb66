/*
 * Writes one integer preference through a fresh editor with apply.
 */
package app.workout;

import android.content.SharedPreferences;

public final class PrefsUtil {
    public static void saveInt(SharedPreferences sp, String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
