// Stand-in for Firebase Remote Config (not served). The server is replaced by a local properties
// file named by the system property "remoteconfig.file"; without it there are no parameters.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private Properties active = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        Log.d("FirebaseRemoteConfig", "minimum fetch interval " + settings.minimumFetchIntervalInSeconds + " s");
    }

    /**
     * Reads the file and activates what it holds. The task's result tells whether the active
     * parameters changed; a file that cannot be read fails the task.
     */
    public Task<Boolean> fetchAndActivate() {
        Properties fetched = new Properties();
        String path = System.getProperty("remoteconfig.file");
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                fetched.load(in);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        }
        boolean changed = !fetched.equals(active);
        active = fetched;
        Log.d("FirebaseRemoteConfig", "activated " + active.size() + " parameters");
        return Tasks.forResult(changed);
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
