/*
 * Stores a logged-in flag in the private "blood_login" preferences, using one editor made in the
 * constructor and reused.
 */
package org.quarovex.blooddonation.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginSession {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public LoginSession(Context context)
    {
        this.context = context;
        prefs = this.context.getSharedPreferences("blood_login", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void setLoggedIn()
    {
        editor.putBoolean("IsUserLoggedIn", true);
        // commit() writes the flag synchronously before returning.
        editor.commit();
    }

}
