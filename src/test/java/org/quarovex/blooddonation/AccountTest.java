package org.quarovex.blooddonation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import org.junit.Test;
import org.quarovex.blooddonation.helper.DefaultPrefs;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * End-to-end account flows run against the ServerTest test server: the landing screen, log in,
 * forgot password and three-step sign up. Each test drives the real views, then checks toasts,
 * dialogs, started activities, the saved DefaultPrefs and the user records the server holds.
 * Replies arrive asynchronously, so results are awaited rather than read right after a click.
 */
public class AccountTest extends ServerTest {

    @Test
    public void landingShowsAQuoteAndOpensSignUpLogInAndHelp() {
        SLActivity landing = Robolectric.buildActivity(SLActivity.class).setup().get();
        assertFalse(text(landing, R.id.tv_quote).isEmpty());
        click(landing, R.id.btn_sign_up);
        assertEquals(RegisterActivity.class.getName(), started(landing));
        click(landing, R.id.btn_log_in);
        assertEquals(LogInActivity.class.getName(), started(landing));
        click(landing, R.id.imgBtn_info);
        Intent info = shadowOf(landing).getNextStartedActivity();
        assertEquals(InfoContainerActivity.class.getName(), info.getComponent().getClassName());
        // The help screen is opened through InfoContainerActivity with "help" as the
        // "intent_service" extra.
        assertEquals("help", info.getStringExtra("intent_service"));
    }

    @Test
    public void logInStoresTheProfileOpensMainAndSendsThisInstallsToken() throws Exception {
        // Seeds the user straight through register.php with the token "old", so a successful log
        // in must replace it with this install's token.
        post("blood_donation_app/register.php", "token", "old", "email", "rina@mail.com", "password", "pw1",
                "name", "Rina", "phone", "01711111111", "phone_number_private", "1", "blood_group", "3",
                "last_donate_date", "2024-01-02", "area", "2");
        String token = refreshToken();
        ActivityController<LogInActivity> first = Robolectric.buildActivity(LogInActivity.class).setup();
        LogInActivity refused = first.get();

        // Password without email: the check runs before any request, so the empty-email toast
        // shows and no dialog is showing.
        type(refused, R.id.etx_password, "pw1");
        click(refused, R.id.btn_login);
        assertEquals(app.getString(R.string.toast_empty_email), toast());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        type(refused, R.id.etx_email1, "rina@mail.com");
        type(refused, R.id.etx_password, "nope");
        click(refused, R.id.btn_login);
        // A wrong password gets the server's message as a toast and starts no activity.
        await(() -> "Wrong password".equals(toast()));
        assertEquals(null, started(refused));
        // BloodApi sends the reply to LogInActivity.getInstance(), so this checks that a second,
        // fresh instance is the one that handles it.
        first.pause().stop().destroy();  // the user leaves, then opens log in again

        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(login, R.id.etx_email1, "rina@mail.com");
        type(login, R.id.etx_password, "pw1");
        click(login, R.id.btn_login);
        // The progress dialog must belong to the new activity, not to the destroyed one.
        assertSame(login, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        DefaultPrefs prefs = new DefaultPrefs(app);
        assertTrue(prefs.getBoolean("feedback"));
        // The first seeded user gets id 1.
        assertEquals(1, (int) prefs.getInteger("id"));
        assertEquals(token, prefs.getString("token"));
        assertEquals("Rina", prefs.getString("name"));
        assertEquals("01711111111", prefs.getString("phone"));
        assertEquals(1, (int) prefs.getInteger("phone_number_private"));
        assertEquals(3, (int) prefs.getInteger("blood_group"));
        assertEquals("2024-01-02", prefs.getString("last_donate_date"));
        // The area posted as "area" is saved under the "address" key.
        assertEquals(2, (int) prefs.getInteger("address"));
        // The server's record now holds the fresh token instead of "old".
        assertEquals(token, server.users().get(0).get("token"));

        // Builds MainActivity from the intent log in started, then checks the drawer header shows
        // the stored name and email.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Rina", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("rina@mail.com", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_user_email)).getText().toString());
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        // A minimal user, holding only the fields that forget password needs.
        post("blood_donation_app/register.php", "email", "rina@mail.com", "password", "pw1", "name", "Rina");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.etx_forget_email, "rina@mail.com");
        click(forget, R.id.btn_forget_password);
        // The server's answer text is shown as the toast, one for a known email and one for an
        // unknown email.
        await(() -> "Password reset instructions will be sent to rina@mail.com".equals(toast()));
        type(forget, R.id.etx_forget_email, "who@mail.com");
        click(forget, R.id.btn_forget_password);
        await(() -> "No account found with this email".equals(toast()));
    }

    @Test
    public void signUpInThreeStepsRegistersTheUserAndOpensMain() throws Exception {
        String token = refreshToken();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Mixed-case email; the server record at the end expects it lowercased.
        type(register, R.id.etx_email1, "Sumi@Mail.com");
        type(register, R.id.etx_password, "secret");
        // A mismatched re-typed password must stop step one with a toast.
        type(register, R.id.etx_password_re_type, "other");
        click(register, R.id.btn_one_next);
        assertEquals(app.getString(R.string.toast_empty_not_same_password), toast());
        type(register, R.id.etx_password_re_type, "secret");
        click(register, R.id.btn_one_next);
        // Step two's button appears only after the registration-check reply, so it is awaited.
        await(() -> register.findViewById(R.id.btn_two_next) != null);

        type(register, R.id.etx_name, "Sumi");
        // Entered with the +88 prefix; the server record expects the number without it.
        type(register, R.id.etx_phone_number, "+8801822222222");
        click(register, R.id.etx_blood_group);
        // Picks AB- in the blood group dialog; the server later receives "8" for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ab_n).performClick();
        click(register, R.id.etx_last_donate_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 0 shows as 01 in the field.
        picker.updateDate(2024, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted dialog callbacks run before the fields are read.
        idle();
        assertEquals("AB-", text(register, R.id.etx_blood_group));
        assertEquals("2024-01-15", text(register, R.id.etx_last_donate_date));
        click(register, R.id.btn_two_next);
        assertTrue(register.findViewById(R.id.btn_three_next) != null);

        // Cities come from the server, and areas only after a city is picked, so each pick is
        // retried until its list has loaded.
        await(() -> pick(register, R.id.etx_city, "Chittagong"));
        await(() -> pick(register, R.id.etx_area, "Agrabad"));
        assertEquals("Chittagong", text(register, R.id.etx_city));
        assertEquals("Agrabad", text(register, R.id.etx_area));
        click(register, R.id.btn_three_next);
        await(register::isFinishing);
        assertEquals(MainActivity.class.getName(), started(register));

        Map<String, String> user = server.users().get(0);
        assertEquals(token, user.get("token"));
        assertEquals("sumi@mail.com", user.get("email"));
        assertEquals("secret", user.get("password"));
        assertEquals("Sumi", user.get("name"));
        assertEquals("01822222222", user.get("phone"));
        // The steps never set phone privacy, and -1 is expected.
        assertEquals("-1", user.get("phone_number_private"));
        assertEquals("8", user.get("blood_group"));
        assertEquals("2024-01-15", user.get("last_donate_date"));
        // The server's record holds the picked area's id under "address".
        assertEquals("4", user.get("address"));
        assertEquals("Sumi", new DefaultPrefs(app).getString("name"));
    }
}
