// Stand-in for Firebase Messaging's RemoteMessage: v() gives the message's data map.
package x8;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class x_2 {
    private final Map<String, String> data = new HashMap<>();

    public x_2(Bundle extras) {
        // Keeps every extra; Firebase's data map drops reserved keys.
        for (String key : extras.keySet()) {
            data.put(key, String.valueOf(extras.get(key)));
        }
    }

    public Map<String, String> v() {
        return data;
    }
}
