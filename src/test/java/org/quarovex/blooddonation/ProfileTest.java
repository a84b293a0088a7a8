/*
 * Robolectric tests of registration, login, the profile screen, profile update and logout, each
 * run against the server ServerTest starts for every test. Accounts are made either through
 * REGActivity or by posting straight to register.php. The login, profile and update screens then
 * read or change those accounts, and the tests compare what the screens show with what
 * server.users() holds. Blood group and place travel as codes. In these tests the picked O+ is
 * stored as "5", and area code "2" is shown as "Dhanmondi, Dhaka".
 */
package org.quarovex.blooddonation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class ProfileTest extends ServerTest {

    @Test
    public void registrationFormStoresDonorAndRefusesWrongPhone() throws Exception {
        // The token is refreshed first because the registered donor must carry this same token.
        String token = refreshToken();
        Robolectric.buildActivity(SLActivity.class).setup();
        // The phone extra fills the phone field, and the test checks that value again after the
        // activity is recreated.
        ActivityController<REGActivity> controller = Robolectric.buildActivity(REGActivity.class,
                new Intent(app, REGActivity.class).putExtra("phone", "+8801711223344")).setup();
        type(controller.get(), R.id.etx_email1, "rahim@mail.com");
        controller.recreate();  // a rotation keeps the step shown in the container
        REGActivity reg = controller.get();
        assertEquals("rahim@mail.com", text(reg, R.id.etx_email1));
        assertEquals("+8801711223344", text(reg, R.id.etx_phone));
        // The district and area lists may still be loading, so await retries pick until the row is
        // there. The area list is only tried after a district has been chosen.
        await(() -> pick(reg, R.id.etx_dist, "Dhaka"));
        await(() -> pick(reg, R.id.etx_area, "Mirpur"));
        click(reg, R.id.etx_blood_group);
        // The blood group field opens a dialog with one view per group, and tapping the O+ view
        // writes "O+" into the field.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_o_p).performClick();
        assertEquals("O+", text(reg, R.id.etx_blood_group));
        type(reg, R.id.etx_name, "Rahim Uddin");
        type(reg, R.id.etx_age, "25");
        type(reg, R.id.etx_weight, "60");
        type(reg, R.id.etx_last_donate, "01/15/2024");

        // A ten-digit number with no country prefix must be refused with a toast, and no screen
        // may start.
        type(reg, R.id.etx_phone, "1711223344");
        click(reg, R.id.btn_reg);
        assertEquals("Invalid Phone Number", toast());
        assertEquals(null, started(reg));

        type(reg, R.id.etx_phone, "+8801711223344");
        click(reg, R.id.btn_reg);
        // The screen finishes only after the server answers, and MainActivity is then the screen
        // it started.
        await(reg::isFinishing);
        assertEquals(MainActivity.class.getName(), started(reg));
        assertEquals(1, server.users().size());
        Map<String, String> donor = server.users().get(0);
        assertEquals("Rahim Uddin", donor.get("name"));
        // The phone typed as +8801711223344 is stored as 01711223344.
        assertEquals("01711223344", donor.get("phone"));
        // The O+ pick is stored as group code 5, and the Dhaka/Mirpur picks as address 1.
        assertEquals("5", donor.get("blood_group"));
        assertEquals("1", donor.get("address"));
        assertEquals(token, donor.get("token"));
    }

    @Test
    public void profileShowsLoggedInUserAndOpensUpdate() throws Exception {
        refreshToken();
        // The account is created straight on the server with group 5 and area 2, then logged in
        // through LogInActivity so the app holds that user.
        post("blood_donation_app/register.php", "token", "old", "email", "a@b.c", "password", "secret",
                "name", "Rahim Uddin", "phone", "01711223344", "phone_number_private", "-1", "blood_group", "5",
                "last_donate_date", "01/15/2024", "area", "2");
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(login, R.id.etx_email1, "a@b.c");
        type(login, R.id.etx_password, "secret");
        click(login, R.id.btn_login);
        await(login::isFinishing);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The profile fills in from a server answer, so the test waits for the name before reading
        // the other fields.
        await(() -> !text(profile, R.id.tv_p_name).isEmpty());
        assertEquals("Rahim Uddin", text(profile, R.id.tv_p_name));
        assertEquals("a@b.c", text(profile, R.id.tv_p_email));
        assertEquals("O+", text(profile, R.id.tv_p_blood_group));
        assertEquals("01711223344", text(profile, R.id.tv_p_phone));
        assertEquals("Dhanmondi, Dhaka", text(profile, R.id.tv_p_location));
        assertEquals("01/15/2024", text(profile, R.id.tv_p_last_donate_date));
        assertEquals("Eligible to donate", text(profile, R.id.tv_p_donate_time));
        assertEquals("Active", text(profile, R.id.tv_p_status));
        // tv_profile_name shows only the first word of the full name.
        assertEquals("Rahim", text(profile, R.id.tv_profile_name));

        // The floating button passes the shown values to UpdateActivity as extras, with the blood
        // group as its label O+ rather than code 5.
        click(profile, R.id.fab);
        Intent update = shadowOf(profile).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("Rahim Uddin", update.getStringExtra("name"));
        assertEquals("01711223344", update.getStringExtra("phone"));
        assertEquals("O+", update.getStringExtra("blood_group"));
        assertEquals("01/15/2024", update.getStringExtra("last_donate_date"));
    }

    @Test
    public void updateSendsChangedNameCityAndArea() throws Exception {
        post("blood_donation_app/register.php", "token", refreshToken(), "email", "a@b.c", "password", "secret",
                "name", "Rahim Uddin", "phone", "01711223344", "blood_group", "5", "last_donate_date", "01/15/2024", "area", "2");
        // The extras match what the profile screen would pass for the account registered above.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, new Intent(app, UpdateActivity.class)
                .putExtra("name", "Rahim Uddin").putExtra("phone", "01711223344").putExtra("blood_group", "O+")
                .putExtra("last_donate_date", "01/15/2024")).setup().get();
        type(update, R.id.etx_name, "Karim Uddin");
        // Submitting before a city is picked must raise the empty-city toast and leave the stored
        // address at 2.
        click(update, R.id.btn_update);
        assertEquals(app.getString(R.string.toast_empty_city), toast());
        assertEquals("2", server.users().get(0).get("address"));
        await(() -> pick(update, R.id.etx_dist, "Chittagong"));
        await(() -> pick(update, R.id.etx_area, "Agrabad"));
        click(update, R.id.btn_update);
        await(update::isFinishing);
        assertEquals(ProfileActivity.class.getName(), started(update));
        Map<String, String> user = server.users().get(0);
        assertEquals("Karim Uddin", user.get("name"));
        // Agrabad under Chittagong is stored as address 4, the new name replaces the old one, and
        // group 5 is kept.
        assertEquals("4", user.get("address"));
        assertEquals("5", user.get("blood_group"));
    }

    @Test
    public void logoutFromDrawerClearsPreferencesAndOpensLogIn() throws Exception {
        // An account with only an email, a password and a name is enough for the login made after
        // logout.
        post("blood_donation_app/register.php", "email", "rahim@mail.com", "password", "pw1", "name", "Rahim");
        // Two preference keys are seeded so the test can see logout empty the whole default
        // preference store.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("feedback", true).putString("name", "Rahim").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer handler is called directly with the logout item rather than through a click.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
        Intent logIn = shadowOf(main).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), logIn.getComponent().getClassName());

        // Logging in again from the intent that logout started must lead back to MainActivity.
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, logIn).setup().get();
        type(login, R.id.etx_email1, "rahim@mail.com");
        type(login, R.id.etx_password, "pw1");
        click(login, R.id.btn_login);
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
    }
}
