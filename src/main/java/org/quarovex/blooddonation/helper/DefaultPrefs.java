/*
 * Wraps the app's default SharedPreferences with typed getters and setters. Each put commits
 * before returning, so a later get sees the new value.
 */
package org.quarovex.blooddonation.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DefaultPrefs {
    SharedPreferences prefs = null;

    public DefaultPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Boolean getBoolean(String key)
    {
        // A missing key reads as false here, as 0 in getInteger and as "" in getString.
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, Boolean data)
    {
        SharedPreferences.Editor editor = prefs.edit();
        // A null Boolean is unboxed by putBoolean and throws NullPointerException; the same holds
        // for a null Integer in putInteger.
        editor.putBoolean(key, data);
        // commit() writes to disk on the calling thread; its boolean result is ignored.
        editor.commit();
    }

    public void putInteger(String key, Integer data)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, data);
        editor.commit();
    }

    public void putString(String key, String data)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, data);
        editor.commit();
    }

    public Integer getInteger(String key)
    {
        return prefs.getInt(key, 0);
    }

    public String getString(String key)
    {
        return prefs.getString(key, "");
    }

}
