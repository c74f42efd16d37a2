// Stand-in for Firebase Realtime Database: the server timestamp placeholder.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    /**
     * Replaced with System.currentTimeMillis() wherever it appears in a written value.
     */
    public static final Map<String, String> TIMESTAMP =
            Collections.singletonMap(".sv", "timestamp");
}
