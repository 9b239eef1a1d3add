/*
 * Tests parts of the app one at a time under Robolectric: the notification database, sending the
 * push token, the info dialog and count badge in Util, and the rows of CategoryAdapter. Only the
 * push-token test starts the backend and waits on the looper. The others call the code directly
 * and check its result at once.
 */
package com.velmerio.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velmerio.income.adapters.CategoryAdapter;
import com.velmerio.income.model.CategoryItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fills a VendorBean through its setters: noteId goes to rank, type to enttitle, timestamp to
     * comments, and likstatus is set to "N".
     */
    private VendorBean notification(String noteId, String type, String timestamp) {
        VendorBean bean = new VendorBean();
        bean.setRank(noteId);
        bean.setCountry("Bonus week");
        bean.setPopulation("Double points");
        bean.setEnttitle(type);
        bean.setComments(timestamp);
        bean.setLikstatus("N");
        return bean;
    }

    @Test
    public void notificationStoredComesBackWhole_andIsMarkedSeen() {
        DatabaseHandler db = new DatabaseHandler(app);
        // A fresh database gives empty last ids, and updating a contact that doesn't exist changes
        // 0 rows.
        assertEquals("", db.getLastFreqId());
        assertEquals("", db.getLastNotifyId());
        assertEquals(0, db.updateContact(new Contact(1, "1", "7")));
        db.addNode(notification("n1", "offer", "1700000000"));
        // A stored note is found by its id, comes back with every field as it went in, and counts
        // as unseen.
        assertEquals(1, db.getAllMessages("n1").size());
        VendorBean stored = db.getAllNotifications().get(0);
        assertEquals("n1", stored.getRank());
        assertEquals("Bonus week", stored.getCountry());
        assertEquals("offer", stored.getEnttitle());
        assertEquals("1700000000", stored.getComments());
        assertEquals(1, db.getUnseenCount());

        // updateSeenSingle marks only the given note. After two more notes the count is 2, and
        // updateSeenStatus marks them all, leaving 0.
        db.updateSeenSingle("n1");
        assertEquals(0, db.getUnseenCount());
        db.addNode(notification("n2", "news", "1700000100"));
        db.addNode(notification("n3", "news", "1700000200"));
        assertEquals(2, db.getUnseenCount());
        db.updateSeenStatus();
        assertEquals(0, db.getUnseenCount());
    }

    @Test
    public void pushTokenIsSentOnce() throws Exception {
        Phone.start();
        // "device_token" is the key SharedPrefManager reads the push token from.
        Util.saveStringPreferences(app, "device_token", "tok-1");
        Util.sendTokenToServer(app);
        // "my_token" holding the sent token marks the send as done. A second call must only log
        // "Already Sent To Server" under the "Firebase" tag.
        Phone.waitFor(() -> "tok-1".equals(Util.getStringPreferences(app, "my_token", "")));
        Util.sendTokenToServer(app);
        assertTrue(ShadowLog.getLogsForTag("Firebase").stream().anyMatch(l -> l.msg.equals("Already Sent To Server")));
    }

    @Test
    public void showDialogShowsSubjectAndDetail_badgeHidesAtZeroAndCapsAt99() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Util.ShowDialog(screen, "Payout", "Sent <b>today</b>");
        assertEquals("Payout", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvSubject)).getText().toString());
        // The detail is rendered as HTML, so the tags are gone and only "Sent today" remains.
        assertEquals("Sent today", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDetail)).getText().toString());

        TextView badge = new TextView(app);
        // A count of 0 hides the badge. 150 shows it, capped at "99".
        Util.setupBadge(badge, 0);
        assertEquals(View.GONE, badge.getVisibility());
        Util.setupBadge(badge, 150);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99", badge.getText().toString());
    }

    @Test
    public void categoryRowsShowTheTaskAndItsCheckWhenComplete() {
        // Two rows: task 1 COMPLETE and task 2 PENDING.
        CategoryAdapter adapter = new CategoryAdapter(new ArrayList<>(Arrays.asList(
                new CategoryItem("1", "COMPLETE"), new CategoryItem("2", "PENDING"))), app);
        FrameLayout parent = new FrameLayout(app);
        for (int i = 0; i < 2; i++) {
            CategoryAdapter.MyViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
            // Each row's title is "Task " plus its categoryId, and only the COMPLETE row shows its
            // check.
            assertEquals("Task " + (i + 1), row.tvTitle.getText().toString());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.imgCheck.getVisibility());
        }
    }
}
