package com.lorvaza;

import android.app.Application;

import androidx.work.Configuration;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Application: holds the remote config with its defaults and hands WorkManager its configuration
 * on demand.
 */
public class App extends Application implements Configuration.Provider {

    /**
     * Set in onCreate; other classes reach the remote config through it, so it is null before
     * Application.onCreate runs.
     */
    public static App mInstance;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults until a fetched config replaces them
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("website", getString(R.string.website));
        defaults.put("email_support", getString(R.string.email_support));
        defaults.put("ads_api", getString(R.string.ads_api));
        // The returned Task is not awaited; reads see whatever defaults are in place by then.
        mFirebaseRemoteConfig.setDefaultsAsync(defaults);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager is initialised on demand from this provider when WorkManager.getInstance is
        // first called.
        return new Configuration.Builder().build();
    }
}
