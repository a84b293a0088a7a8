/*
 * Robolectric tests of blood requests: counting donors on the home screen, sending a request,
 * listing and cancelling requests on the notification screen, and rating a donor. user registers
 * an account straight on the server and returns its id, and request posts a request in a given
 * user's name. The tests then drive the screens and compare the results with server.requests(),
 * server.rows() and server.feedback(). A test logs a user in by writing that user's id into
 * DefaultPrefs before it builds a screen.
 */
package org.quarovex.blooddonation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.quarovex.blooddonation.helper.DefaultPrefs;
import org.robolectric.Robolectric;

import java.util.Map;

public class RequestTest extends ServerTest {

    /**
     * The token t-<email>, the name "N <email>" and the phone 01711111111 come from the email or
     * are fixed. Only the group and area vary between users. The new id is read from the "user"
     * object in the JSON reply.
     */
    private int user(String email, String group, String area) throws Exception {
        return new JSONObject(post("blood_donation_app/register.php", "token", "t-" + email, "email", email, "password", "pw",
                "name", "N " + email, "phone", "01711111111", "phone_number_private", "-1", "blood_group", group,
                "last_donate_date", "2020-01-01", "area", area)).getJSONObject("user").getInt("id");
    }

    /**
     * City is always "0" here. The tests below expect each request to add one row for every other
     * user with the same group and area.
     */
    private void request(int userId, String group, String area) throws Exception {
        post("blood_donation_app/sendBloodRequest.php", "user_id", "" + userId, "token", "t", "blood_group", group,
                "city", "0", "area", area, "name", "Rahim", "phone", "01722222222", "hospital", "Square", "hospital_address", "Panthapath");
    }

    /**
     * The list is measured and laid out at 1000 by 2000 so it binds its first row. The method
     * returns the holder at adapter position 0, or null if none is bound.
     */
    private static RecyclerView.ViewHolder row(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void homeCountsDonorsOfThePickedCityAndAreaAndOpensTheRequest() throws Exception {
        // This sets up three users: group 1 in area 1, group 1 in area 2, and group 3 in area 4.
        user("a@x.bd", "1", "1");
        user("b@x.bd", "1", "2");
        user("c@x.bd", "3", "4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any pick, the counts cover every area: one user of group 3 for tv_b_p_donor and
        // two of group 1 for tv_a_p_donor.
        await(() -> text(main, R.id.tv_b_p_donor).equals("1"));
        assertEquals("2", text(main, R.id.tv_a_p_donor));

        await(() -> pick(main, R.id.etx_city, "Dhaka"));
        // Picking Dhaka drops the area-4 user, so the group 3 count falls to 0 while both group 1
        // users stay.
        await(() -> text(main, R.id.tv_b_p_donor).equals("0"));
        assertEquals("Dhaka", text(main, R.id.etx_city));
        assertEquals("2", text(main, R.id.tv_a_p_donor));
        await(() -> pick(main, R.id.etx_area, "Mirpur"));
        // Picking Mirpur keeps only the area-1 user of group 1.
        await(() -> text(main, R.id.tv_a_p_donor).equals("1"));
        assertEquals("Mirpur", text(main, R.id.etx_area));

        // With no donor counted, the button shows the no_donor toast and starts nothing.
        click(main, R.id.btn_b_p);
        assertEquals(main.getString(R.string.no_donor), toast());
        assertEquals(null, started(main));
        // This button opens SendActivity with blood code 1 and the picked positions, city 0 for
        // Dhaka and area 1 for Mirpur.
        click(main, R.id.btn_a_p);
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("1", send.getStringExtra("blood"));
        assertEquals(0, send.getIntExtra("city", -1));
        assertEquals(1, send.getIntExtra("area", -1));
    }

    @Test
    public void sendStoresTheRequestForTheOtherDonorsOfThatGroupAndPlace() throws Exception {
        // Only the donor shares both the sender's group and area. The other two users differ in
        // area or in group, so exactly one row is expected.
        int me = user("me@x.bd", "1", "1");
        int donor = user("d@x.bd", "1", "1");
        user("far@x.bd", "1", "4");
        user("other@x.bd", "3", "1");
        new DefaultPrefs(app).putInteger("id", me);
        refreshToken();
        // These extras are what the home screen passes after the picks in the test above.
        Intent intent = new Intent(app, SendActivity.class).putExtra("blood", "1").putExtra("city", 0).putExtra("area", 1);
        SendActivity send = Robolectric.buildActivity(SendActivity.class, intent).setup().get();

        // The hospital is left empty at first, so the empty-hospital toast is expected.
        type(send, R.id.etx_name, "Rahim");
        type(send, R.id.etx_mobile, "+8801722222222");
        type(send, R.id.etx_hospital_address, "Panthapath");
        click(send, R.id.btn_send);
        assertEquals(send.getString(R.string.toast_empty_hospital), toast());

        type(send, R.id.etx_hospital, "Square");
        click(send, R.id.btn_send);
        await(() -> send.isFinishing());
        assertEquals(1, server.requests().size());
        Map<String, String> stored = server.requests().get(0);
        assertEquals("" + me, stored.get("user_id"));
        assertEquals("1", stored.get("blood_group"));
        assertEquals("1", stored.get("area"));
        // The mobile typed as +8801722222222 is stored as 01722222222.
        assertEquals("01722222222", stored.get("phone"));
        assertEquals("Square", stored.get("hospital"));
        assertEquals("Panthapath", stored.get("hospital_address"));
        assertEquals(1, server.rows().size());
        assertEquals("" + donor, server.rows().get(0).get("donor_id"));
        assertEquals("Send Blood request Successfully", toast());
        assertEquals(MainActivity.class.getName(), started(send));
    }

    @Test
    public void notificationsListCancelAndManageRequests() throws Exception {
        // This sets up two group-1 users and two group-3 users, all in area 1.
        int me = user("me@x.bd", "1", "1");
        int other = user("o@x.bd", "1", "1");
        int y = user("y@x.bd", "3", "1");
        user("z@x.bd", "3", "1");
        request(other, "1", "1");  // row 1: reaches me
        request(me, "3", "1");     // rows 2 (y) and 3 (z)
        post("blood_donation_app/cancelBloodRequest.php", "id", "2");
        new DefaultPrefs(app).putInteger("id", me);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView donorList = screen.findViewById(R.id.rcv_donor_tab);
        RecyclerView receiverList = screen.findViewById(R.id.rcv_blood_receiver);
        // Both adapters are set only after their server answers arrive, so the test waits for
        // both.
        await(() -> donorList.getAdapter() != null && receiverList.getAdapter() != null);

        // Only the request made by other reaches me as a donor.
        assertEquals(1, donorList.getAdapter().getItemCount());
        RecyclerView.ViewHolder donorRow = row(screen, R.id.rcv_donor_tab);
        // The address line joins the hospital name and the hospital address with a comma and a
        // space.
        assertEquals("Square, Panthapath", ((TextView) donorRow.itemView.findViewById(R.id.tv_n_donor_address)).getText().toString());
        // Closing the row must set the server row's status to 0, remove the row from the list and
        // raise the cancel toast.
        donorRow.itemView.findViewById(R.id.img_close).performClick();
        await(() -> server.rows().get(0).get("status").equals("0"));
        assertEquals(0, donorList.getAdapter().getItemCount());
        await(() -> "Blood request cancelled".equals(toast()));

        // The receiver list starts with two entries, and the manage button reloads it down to one,
        // the row for y.
        assertEquals(2, receiverList.getAdapter().getItemCount());
        click(screen, R.id.btn_receiver_manage);
        await(() -> receiverList.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder receiverRow = row(screen, R.id.rcv_blood_receiver);
        assertEquals("N y@x.bd", ((TextView) receiverRow.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("01711111111", ((TextView) receiverRow.itemView.findViewById(R.id.tv_mobile)).getText().toString());
        // The feedback button opens FeedbackUserActivity with me as "id" and the row's user y as
        // "sender_id".
        receiverRow.itemView.findViewById(R.id.btn_feedback).performClick();
        Intent feedback = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeedbackUserActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(me, feedback.getIntExtra("id", 0));
        assertEquals(y, feedback.getIntExtra("sender_id", 0));
    }

    @Test
    public void userFeedbackStoresRatingAndMessage() throws Exception {
        Intent intent = new Intent(app, FeedbackUserActivity.class).putExtra("id", 1).putExtra("sender_id", 2);
        FeedbackUserActivity screen = Robolectric.buildActivity(FeedbackUserActivity.class, intent).setup().get();
        // Starting from five lit stars means every later tap in the loop lands on a lit star.
        click(screen, R.id.img_rate_5);
        int[] stars = {R.id.img_rate_1, R.id.img_rate_2, R.id.img_rate_3, R.id.img_rate_4};
        for (int n = 4; n >= 1; n--) {  // tapping a lit star lowers the rating to it
            click(screen, stars[n - 1]);
            assertEquals(n, screen.rating);
        }
        // The test ends on three stars, the rating expected in the stored record.
        click(screen, R.id.img_rate_3);
        // With the message empty, the submit must be refused with a toast and nothing stored.
        click(screen, R.id.btn_feedback_submit);
        assertEquals("Feedback details empty!!", toast());
        assertTrue(server.feedback().isEmpty());

        type(screen, R.id.etx_feedback, "Came quickly");
        click(screen, R.id.btn_feedback_submit);
        // The stored record and the cleared message field both appear only after the server
        // answers.
        await(() -> !server.feedback().isEmpty() && text(screen, R.id.etx_feedback).isEmpty());
        Map<String, String> stored = server.feedback().get(0);
        assertEquals("1", stored.get("user_id"));
        assertEquals("2", stored.get("sender_id"));
        assertEquals("3", stored.get("rating"));
        assertEquals("Came quickly", stored.get("message"));
        assertEquals("Thank you for your feedback", toast());
    }
}
