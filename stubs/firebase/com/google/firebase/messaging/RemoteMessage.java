// Stand-in for the Firebase Cloud Messaging SDK class of this name (the SDK is not served by the
// Maven registry; FCM is Google's push service). A message's data are the string values of the
// bundle it was built from.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                // Every string key is kept; the SDK's getData leaves out its own keys, such as
                // from and those starting with "google.".
                data.put(key, (String) value);
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
