/*
 * Callback taking a Context and the Intent to handle.
 */
package app.events.internal;

import android.content.Context;
import android.content.Intent;

public interface IntentListener {
    void handleIntent(Context context, Intent intent);
}
