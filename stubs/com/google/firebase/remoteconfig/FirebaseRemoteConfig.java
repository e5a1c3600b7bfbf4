// Stand-in for Firebase Remote Config (not served here): answers from the app's defaults; fetches nothing.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Returns nothing here, unlike Firebase's Task.
     */
    public void setDefaultsAsync(Map<String, Object> defaults) {
        values.putAll(defaults);
    }

    // "" for an unknown key
    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }
}
