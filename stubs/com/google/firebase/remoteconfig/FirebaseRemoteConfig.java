// Stand-in for the Firebase Remote Config SDK, not the real library. fetch() reads the "server"
// values from the java.util.Properties file named by the system property "remoteconfig.server"
// (no property or no file means no values) and succeeds at once; activateFetched() makes the
// fetched values the current ones; getLong() reads a current value, else the default, else 0.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Map<String, Object> defaults = new HashMap<>();
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> current = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    /**
     * The stand-in has no settings to apply.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public void setDefaults(Map<String, Object> defaults) {
        this.defaults = new HashMap<>(defaults);
    }

    /**
     * The cache expiration is ignored: every call reads the file again.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Map<String, String> values = new HashMap<>();
        String path = System.getProperty("remoteconfig.server");
        if (path != null) {
            File file = new File(path);
            if (file.isFile()) {
                Properties properties = new Properties();
                try (InputStream in = new FileInputStream(file)) {
                    properties.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + path, e);
                }
                for (String key : properties.stringPropertyNames())
                    values.put(key, properties.getProperty(key));
            }
        }
        fetched = values;
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        current = new HashMap<>(fetched);
        return true;
    }

    public long getLong(String key) {
        String value = current.get(key);
        if (value != null)
            return Long.parseLong(value.trim());
        Object v = defaults.get(key);
        if (v instanceof Number)
            return ((Number) v).longValue();
        if (v != null)
            return Long.parseLong(String.valueOf(v));
        return 0;
    }
}
