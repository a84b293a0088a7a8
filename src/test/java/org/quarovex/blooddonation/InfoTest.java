/*
 * Robolectric tests of the information, navigation, blood-bank and push screens, each run against
 * the server that ServerTest starts fresh for every test. Each test builds a screen through
 * Robolectric, often with an intent, and drives it with ServerTest's type, click, idle and await
 * helpers. It then checks the views shown, the latest toast or dialog, what the server stored, and
 * the intents that Robolectric's shadows recorded. The "intent_service" extra names the tab that
 * InfoContainerActivity opens on, and opens checks that extra together with the target class of
 * each started screen.
 */
package org.quarovex.blooddonation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.quarovex.blooddonation.fragment.HomeFragment;
import org.quarovex.blooddonation.helper.FcmTokenStore;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class InfoTest extends ServerTest {

    /**
     * Each call builds a new InfoContainerActivity through create, start and resume, with the tab
     * name in the "intent_service" extra.
     */
    private static InfoContainerActivity info(String tab) {
        return Robolectric.buildActivity(InfoContainerActivity.class,
                new Intent().putExtra("intent_service", tab)).setup().get();
    }

    @Test
    public void infoExtraSelectsTabAndFaqExpandsToAnswer() {
        // The index in this array is the expected ViewPager page: "faq" at index 1 must select
        // page 1, "feedback" page 3.
        String[] tabs = {"help", "faq", "about_us", "feedback"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], i, ((ViewPager) info(tabs[i]).findViewById(R.id.viewpager)).getCurrentItem());
        }
        // On a fresh faq screen the expanded group's header is child 0 of the list and its answer
        // row is child 1.
        ExpandableListView faq = info("faq").findViewById(R.id.expandableListView);
        assertEquals(13, faq.getExpandableListAdapter().getGroupCount());
        faq.expandGroup(0);
        // Idling lets the list lay out the header and answer rows before they are read.
        idle();
        String question = ((TextView) faq.getChildAt(0)).getText().toString();
        // This finds which numbered string fqN the first header shows by trying fq1, fq2 and so
        // on. If no string matches, getIdentifier yields 0 and getString throws, so the test fails
        // rather than looping forever.
        int n = 1;
        while (!app.getString(app.getResources().getIdentifier("fq" + n, "string", app.getPackageName())).equals(question)) {
            n++;
        }
        // The answer row must show faN with the same N as the question found above, so the pairing
        // is checked whatever order the groups are in.
        assertEquals(app.getString(app.getResources().getIdentifier("fa" + n, "string", app.getPackageName())),
                ((TextView) faq.getChildAt(1).findViewById(R.id.tv_faq_answer)).getText().toString());
    }

    @Test
    public void feedbackIsStoredAndBadEmailRefusedAndStarOpensRating() throws Exception {
        InfoContainerActivity screen = info("feedback");
        type(screen, R.id.etx_name, "Rahim");
        type(screen, R.id.etx_email, "rahim@");
        type(screen, R.id.etx_feedback, "Good app");
        // The first submit uses an email with nothing after the @, which must be refused with this
        // toast before any feedback is stored.
        click(screen, R.id.btn_feedback_submit);
        assertEquals("Invalid Email!! Please provide valid email.", toast());
        type(screen, R.id.etx_email, "rahim@example.com");
        click(screen, R.id.btn_feedback_submit);
        // Volley answers on its own threads, so await keeps idling the main looper. It stops once
        // the server holds one entry and the name field has been cleared.
        await(() -> server.feedback().size() == 1 && ((EditText) screen.findViewById(R.id.etx_name)).length() == 0);
        assertEquals("rahim@example.com", server.feedback().get(0).get("email"));
        assertEquals("Good app", server.feedback().get(0).get("feedback"));
        assertEquals(0, ((EditText) screen.findViewById(R.id.etx_feedback)).length());
        // The dialog's session(7) shows it on every seventh tap.
        for (int tap = 1; tap < 7; tap++) {
            click(screen, R.id.img_rate_3);
        }
        // Six taps must not yet leave a RatingDialog as the latest dialog, and the seventh tap
        // must open one.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        click(screen, R.id.img_rate_3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls check successive
     * starts in order. A null tab passes only when the extra is absent, because getStringExtra
     * then returns null.
     */
    private static void opens(Activity from, Class<?> screen, String tab) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(tab, next.getStringExtra("intent_service"));
    }

    @Test
    public void drawerAndMenuItemsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The fragment shown at start is kept so the test can check that the home item replaces it
        // with a new HomeFragment instance.
        Object home = main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        idle();
        Object now = main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        assertTrue(now instanceof HomeFragment);
        assertNotSame(home, now);
        // Each row holds a drawer item id, the activity class it must open, and the tab extra it
        // must carry, or null when it carries none.
        Object[][] drawer = {{R.id.nav_profile, ProfileActivity.class, null},
                {R.id.nav_about, InfoContainerActivity.class, "about_us"},
                {R.id.nav_blood_bank_contact, BloodBankContactActivity.class, null},
                {R.id.nav_feedback, InfoContainerActivity.class, "feedback"},
                {R.id.nav_notification, NotificationActivity.class, null}};
        for (Object[] row : drawer) {
            nav.getMenu().performIdentifierAction((Integer) row[0], 0);
            opens(main, (Class<?>) row[1], (String) row[2]);
        }
        Object[][] menu = {{R.id.action_help, InfoContainerActivity.class, "help"},
                {R.id.action_faq, InfoContainerActivity.class, "faq"},
                {R.id.action_about, InfoContainerActivity.class, "about_us"},
                {R.id.action_feedback, InfoContainerActivity.class, "feedback"},
                {R.id.action_notification, NotificationActivity.class, null}};
        for (Object[] row : menu) {
            // Options-menu items are clicked through the activity shadow, unlike the drawer items,
            // which go through the NavigationView's menu.
            shadowOf(main).clickMenuItem((Integer) row[0]);
            opens(main, (Class<?>) row[1], (String) row[2]);
        }
        // On NotificationActivity, the help item opens HelpActivity itself rather than the help
        // tab of InfoContainerActivity.
        NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        shadowOf(notes).clickMenuItem(R.id.action_help);
        opens(notes, HelpActivity.class, null);
    }

    @Test
    public void bloodBanksListedAndNumberDials() {
        BloodBankContactActivity screen = Robolectric.buildActivity(BloodBankContactActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcv_blood_bank);
        // Idling lets the adapter bind its rows before they are counted and read.
        idle();
        assertEquals(5, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("City Blood Bank", ((TextView) first.findViewById(R.id.tv_blood_bank_name)).getText().toString());
        // The third bank's row hides its mobile field, while the first row's field stays visible
        // and clickable.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tv_mobile).getVisibility());
        // Tapping the number must start an ACTION_DIAL intent carrying a tel: URI built from the
        // shown number.
        first.findViewById(R.id.tv_mobile).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01700555101", dial.getDataString());
    }

    @Test
    public void pushMessagePostsNotificationOpeningNotifications() throws Exception {
        // This registers media info for the raw notification sound, which ShadowMediaPlayer needs
        // before a player can use that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.blood_notification),
                new ShadowMediaPlayer.MediaInfo());
        Bundle data = new Bundle();
        data.putString("title", "Blood needed");
        // The subtitle holds a phone number, which the test expects to reach NotificationActivity
        // as the "phone" extra.
        data.putString("subtitle", "01711000000");
        data.putString("message", "A+ at Mirpur");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // The notification the service posts is expected under id 0.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Blood needed", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A+ at Mirpur", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent behind the notification's PendingIntent shows which screen a tap would
        // open.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("01711000000", open.getStringExtra("phone"));
    }

    @Test
    public void tokenRefreshStoresTokenAndBroadcasts() {
        refreshToken();
        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        assertTrue(token != null && !token.isEmpty());
        assertEquals(token, FcmTokenStore.getInstance(app).getFcmToken());
        // The first broadcast the application sent must carry the action myTokenBroadcast.
        assertEquals("myTokenBroadcast", shadowOf((android.app.Application) app).getBroadcastIntents().get(0).getAction());
    }
}
