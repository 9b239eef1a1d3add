/*
 * Test helpers that drive the app like a user on a device: they start BackendStub, set the device
 * id, type and tap, open the next started activity, and wait for screen text or alerts. Every wait
 * goes through waitFor, which advances the main looper's clock until the condition holds, so
 * replies and timers posted to the main thread get to run. Tests call start before any screen is
 * built, and signUp gives each test a fresh signed-in user on the home screen.
 */
package com.velmerio.income;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backendstub.BackendStub;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Runs the app as a phone does: the backend stand-in up, a device id set, the main looper idled while waiting. */
class Phone {

    static void start() throws Exception {
        // BackendStub must be started before any screen sends a request.
        BackendStub.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2c9a81d04e7b36");
    }

    /** Idles the main looper, and lets the clock run, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // The 20-second limit is real time, not looper time, so a condition that never comes true
        // fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass advances the looper's clock by 100 ms, running due timers and posted
            // replies. The short real sleep gives work on other threads time to post its results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void waitForAlert(String title) {
        // Any dialog shown so far counts, not only the latest, so an alert that another alert has
        // covered still matches.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(
                d -> d instanceof SweetAlertDialog && title.equals(((SweetAlertDialog) d).getTitleText())));
    }

    static void waitForAlert(String title, int type) {
        // This variant also requires the alert type, for example SweetAlertDialog.ERROR_TYPE for a
        // refusal.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SweetAlertDialog
                && title.equals(((SweetAlertDialog) d).getTitleText()) && ((SweetAlertDialog) d).getAlerType() == type));
    }

    /** Lets the clock run the given seconds, the main looper idled. */
    static void idle(int seconds) {
        // This advances the clock in one step, without checking any condition, so timers due
        // within the given seconds fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Whether the app logged a request URL ("MyParams") that holds the text. */
    static boolean requested(String text) {
        // PointHistory and VideoFragment log their request URLs under this tag before sending.
        return ShadowLog.getLogsForTag("MyParams").stream().anyMatch(l -> l.msg.contains(text));
    }

    static void waitForText(View screen, int id, String text) {
        // The view may not exist yet when a fragment is about to replace the content, so the
        // lookup is repeated on each pass.
        waitFor(() -> screen.findViewById(id) != null
                && text.equals(((TextView) screen.findViewById(id)).getText().toString()));
    }

    /** Builds the activity that the given one started last. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Each call takes the next queued intent, so two launches from the same screen are read in
        // order by two calls.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() creates, starts and resumes the activity, and the controller lets tests pause
        // and resume it later.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Signs a new user up through FrontLogin and returns the home screen it opens. */
    static ActivityController<FragHolderActivity> signUp(String phone) {
        // Every user gets the same name and the password "secret", which the log-in test relies
        // on.
        FrontLogin login = Robolectric.buildActivity(FrontLogin.class).setup().get();
        type(login, R.id.name, "Asha");
        type(login, R.id.phone, phone);
        type(login, R.id.password, "secret");
        login.findViewById(R.id.signup).performClick();
        waitFor(login::isFinishing);
        return next(login, FragHolderActivity.class);
    }

    static void tap(RecyclerView list, int row) {
        // Waits until the row is laid out before reading its position.
        waitFor(() -> list.getChildCount() > row);
        View child = list.getChildAt(row);
        // Touches the middle of the row in list coordinates, the point that findChildViewUnder
        // checks.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Real touch events, not performClick, reach item touch listeners on the list. The up
        // comes 50 ms after the down, well inside the long-press timeout, so it counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
