// Stand-in for Firebase's com.google.firebase.remoteconfig.FirebaseRemoteConfig: fetch() reads the values of
// stubs/remote_config.properties (on the class path), activateFetched() makes them the ones getString() answers.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Properties fetched = new Properties();
    private final Properties active = new Properties();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /**
     * The cache age is ignored. Each call rereads the class-path resource at once, while Firebase
     * fetches from its servers and reuses a cached result younger than that age.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/remote_config.properties")) {
            if (in == null) {
                return new Task<>(false);
            }
            fetched.load(in);
            return new Task<>(true);
        } catch (IOException e) {
            return new Task<>(false);
        }
    }

    public boolean activateFetched() {
        active.putAll(fetched);
        return !fetched.isEmpty();
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
