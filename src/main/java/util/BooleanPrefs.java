/*
 * Stores one boolean through apply, which saves in the background.
 */
package util;

import android.content.SharedPreferences;

public final class BooleanPrefs {
    public static void saveBoolean(SharedPreferences sp, String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
