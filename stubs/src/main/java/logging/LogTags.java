// Stand-in for WorkManager's logger tags: every tag carries the "WM-" prefix and stays within the
// 23 characters that android.util.Log allows.
package logging;

public final class LogTags {
    public static String tagWithPrefix(String tag) {
        String prefixed = "WM-" + tag;
        return prefixed.length() > 23 ? prefixed.substring(0, 23) : prefixed;
    }
}
