// Stand-in for Firebase (com.google.firebase.messaging), which is not served: only what the app calls.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A delivered push message: its data payload as string keys and values.
 */
public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    /**
     * Takes the push's data; the string values are copied into the data map.
     */
    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
