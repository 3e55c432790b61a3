/*
 * A lazily created singleton that reads and writes booleans and strings in the static prefs, which
 * must be assigned before any accessor runs. Missing keys read as false or as an empty string, and
 * writes use apply.
 */
package app.utils;

import android.content.SharedPreferences;

public class PrefsManager {
    public static PrefsManager instance;
    public static SharedPreferences prefs;
    
    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
