// Stand-in for Firebase Messaging: records the topics the app subscribes to (no server is reached).
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public final Topics j = new Topics();

    public static FirebaseMessaging c() {
        return instance;
    }

    public static final class Topics {
        public final Set<String> subscribed = new LinkedHashSet<>();

        public void o(n0.b_2 topic) {
            subscribed.add(String.valueOf(topic.a));
        }
    }
}
