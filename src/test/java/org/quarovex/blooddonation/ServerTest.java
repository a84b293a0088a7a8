package org.quarovex.blooddonation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.quarovex.blooddonation.helper.FcmTokenStore;
import org.quarovex.blooddonation.helper.ToastHelper;
import org.quarovex.blooddonation.util.VolleyManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.BloodServer;

/**
 * Base of the screen tests: a fresh app start against the stand-in server on 127.0.0.1, with the
 * app's server setting pointed at it, and the few steps a user takes (type, click, wait).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected BloodServer server;
    protected Context app;

    @Before
    public void startServer() throws Exception {
        // The app's singletons keep the first context they get: each test is a new app start.
        for (Class<?> type : new Class<?>[]{VolleyManager.class, ToastHelper.class, FcmTokenStore.class}) {
            // Each class's static "instance" field is cleared by reflection. If that field is
            // renamed, every test fails at setup.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Port 0 lets the system pick a free port, and server.port() reports the one chosen.
        server = BloodServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // commit, not apply, so the setting is written before any screen reads it.
        app.getSharedPreferences("server", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://127.0.0.1:" + server.port() + "/").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds, as Volley's answers arrive from its own threads. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Waits at most ten seconds, polling every 20 ms. The looper is idled before each check so
        // posted callbacks run first.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The token refresh as the push service runs it: stores this install's token, and returns it. */
    protected String refreshToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Returns whatever the service stored, which may be null if it stored nothing.
        return FcmTokenStore.getInstance(app).getFcmToken();
    }

    /** Opens the field's list dialog and taps the row showing name; false (dialog closed) while the list lacks it. */
    protected static boolean pick(Activity activity, int field, String name) {
        click(activity, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_district);
        // Rows are built through the adapter rather than read as list children, so rows that are
        // not laid out are still found.
        for (int i = 0; i < list.getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            if (name.equals(row.getText().toString())) {
                list.performItemClick(row, i, i);
                idle();
                return true;
            }
        }
        // The dialog is dismissed so that the next try opens a fresh one, which getLatestDialog
        // then returns.
        dialog.dismiss();
        return false;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The text of the last toast the app showed, or null. */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        // The app's own toasts carry a custom view holding txt_toast. A toast with no view falls
        // back to its plain text.
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.txt_toast)).getText().toString();
    }

    /** The class name of the activity the given one started last, or null. */
    protected static String started(Activity activity) {
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        // Robolectric removes the intent from its queue, so a second call does not return the same
        // one.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** POSTs form fields to a page of the stand-in server, as another device of the app would. */
    protected String post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // fields holds name and value pairs, so an odd count throws at fields[i + 1]. Only the
        // values are URL-encoded; the names are sent as given.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for a 4xx or 5xx answer, so an error page from the server fails
        // the test.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
