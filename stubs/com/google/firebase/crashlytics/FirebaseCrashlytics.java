/*
 * Stand-in for Firebase Crashlytics, of which no version is served beside this Firebase: it keeps
 * the custom keys and log lines it is given, and reports nothing.
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    public final Map<String, String> customKeys = new ConcurrentHashMap<>();
    public final List<String> logs = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /**
     * Booleans only; the real class also takes strings and numbers.
     */
    public void setCustomKey(String key, boolean value) {
        customKeys.put(key, String.valueOf(value));
    }

    public void log(String message) {
        logs.add(message);
    }
}
