// Stand-in for Firebase Cloud Messaging (no push service can be reached here): keeps the topics that the
// app subscribes to.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /** What has been subscribed to, for a test to read. */
    public Set<String> getTopics() {
        return topics;
    }
}
