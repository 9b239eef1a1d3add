/*
 * Runs the app's user flows end to end through its screens under Robolectric: sign-up and log-in,
 * app-install tasks, the daily check-in, the lucky wheel, point history, web offers, videos,
 * redeeming, inviting, and the info pages. setUp starts BackendStub through Phone.start before
 * each test, and each test signs up its own phone number. Steps wait on what the screens show,
 * using Phone.waitFor and its variants, because replies arrive asynchronously. Balances are
 * checked against worked totals of the points each step earns.
 */
package com.velmerio.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The backend and the device id must be in place before any activity sends a request.
        Phone.start();
    }

    @Test
    public void launcherOpensFrontLoginAfterSplash() {
        // The launch intent must resolve to Splash, and once Splash finishes it must have started
        // FrontLogin.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        Phone.waitFor(splash::isFinishing);
        Phone.next(splash, FrontLogin.class);
    }

    @Test
    public void signUpThenLogIn_wrongPasswordRefused() {
        // The first sign-up in this test is expected to store user id "1". The test then logs out
        // so that FrontLogin has to do a real log-in.
        Phone.signUp("5550001");
        assertEquals("1", Util.getStringPreferences(app, "UserId", ""));
        Util.logoutPref(app);

        FrontLogin login = Robolectric.buildActivity(FrontLogin.class).setup().get();
        Phone.type(login, R.id.phone, "5550001");
        Phone.type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        // A wrong password must give a toast and leave the log-in screen open.
        Phone.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        Phone.type(login, R.id.password, "secret");
        login.findViewById(R.id.login).performClick();
        Phone.waitFor(login::isFinishing);
        // With the sign-up password, log-in finishes the screen, opens the home screen, and
        // restores user id "1".
        Phone.next(login, FragHolderActivity.class);
        assertEquals("1", Util.getStringPreferences(app, "UserId", ""));
    }

    /**
     * Registers a package with the shadow package manager, so the app sees it as installed on the
     * device.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void appTasks_downloadThenInstallCredits_installedAppRefused() {
        ActivityController<FragHolderActivity> home = Phone.signUp("5550002");
        RecyclerView apps = home.get().findViewById(R.id.recycler_viewApps);
        // The backend offers two app tasks, and tapping the first opens a dialog for "Notes Lite".
        Phone.waitFor(() -> apps.getChildCount() == 2);
        Phone.tap(apps, 0);
        TextView appName = ShadowDialog.getLatestDialog().findViewById(R.id.appname);
        assertEquals("Notes Lite", appName.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
        // Download must open a VIEW intent on the app's store page, not install anything itself.
        Intent store = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", store.getDataString());
        // A second home screen also starts the download of the same app, so two screens are
        // waiting for one install.
        ActivityController<FragHolderActivity> other = Robolectric.buildActivity(FragHolderActivity.class).setup();
        Phone.tap(other.get().findViewById(R.id.recycler_viewApps), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();

        install("com.example.notes");
        // Resuming after the install credits 50 points once. The second screen's resume is
        // refused, and the next resume drops the credited task, leaving 1 row.
        home.pause().resume();
        Phone.waitForAlert("50 points credited");
        Phone.waitForText(home.get().getWindow().getDecorView(), R.id.balance, "50");
        other.pause().resume();
        Phone.waitForAlert("Points already credited", SweetAlertDialog.ERROR_TYPE);
        home.pause().resume();
        Phone.waitFor(() -> apps.getChildCount() == 1);

        // The remaining task's package is installed before it is tapped, so the tap gives the
        // already-installed alert instead of a download dialog.
        install("com.example.weather");
        Phone.tap(apps, 0);
        Phone.waitForAlert("This App is already installed in this device!");
    }

    @Test
    public void dailyCheckIn_claimedOnceADay() {
        FragHolderActivity home = Phone.signUp("5550003").get();
        home.findViewById(R.id.dailycheckin).performClick();
        // The first check-in credits 25 points. A second one on the same day is refused.
        Phone.waitForAlert("Daily Check in Point Claimed");
        Phone.waitForText(home.getWindow().getDecorView(), R.id.balance, "25");
        home.findViewById(R.id.dailycheckin).performClick();
        Phone.waitForAlert("Point Already Claimed");
    }

    @Test
    public void luckyWheel_creditsTheSegment_untilTheDailyLimit() {
        FragHolderActivity home = Phone.signUp("5550004").get();
        home.findViewById(R.id.spinbtn).performClick();
        SpinActivity spin = Phone.next(home, SpinActivity.class).get();
        TextView left = spin.findViewById(R.id.spinvideopoint);
        // A new user starts with 3 spins. A second SpinActivity is opened so that two screens
        // compete for the last spin.
        Phone.waitFor(() -> "3".equals(left.getText().toString()));
        home.findViewById(R.id.spinbtn).performClick();
        SpinActivity second = Phone.next(home, SpinActivity.class).get();
        int won = 0;
        // spinsLeft counts down 2, 1, 0, the value each spin should leave. On the last pass both
        // screens press play, and the second screen also shows 0. Each toast must name one of the
        // wheel's amounts, and its digits are added to won.
        for (int spinsLeft = 2; spinsLeft >= 0; spinsLeft--) {
            spin.findViewById(R.id.play).performClick();
            if (spinsLeft == 0) {
                second.findViewById(R.id.play).performClick();
                Phone.waitForText(second.getWindow().getDecorView(), R.id.spinvideopoint, "0");
            }
            Phone.waitForText(spin.getWindow().getDecorView(), R.id.spinvideopoint, String.valueOf(spinsLeft));
            String msg = ShadowToast.getTextOfLatestToast();
            assertTrue(msg, msg.matches("You won (5|10|15|20|25|30|40|50) points"));
            won += Integer.parseInt(msg.replaceAll("\\D", ""));
        }
        // The balance must equal the three wins, for example 10+25+5 = 40, so the competing last
        // press earned nothing.
        assertEquals(String.valueOf(won), ((TextView) home.findViewById(R.id.balance)).getText().toString());
        Phone.waitForAlert("You have used all of today's spins", SweetAlertDialog.ERROR_TYPE);
        // The refused spin must not send any request whose URL contains "spin_point". A fourth
        // press on the first screen is refused too.
        assertFalse(Phone.requested("spin_point"));
        spin.findViewById(R.id.play).performClick();
        Phone.waitForAlert("You have used all of today's spins");
    }

    @Test
    public void pointHistoryListsEachEarning_newestFirst() {
        FragHolderActivity home = Phone.signUp("5550005").get();
        home.findViewById(R.id.dailycheckin).performClick();
        Phone.waitForAlert("Daily Check in Point Claimed");
        home.findViewById(R.id.spinbtn).performClick();
        SpinActivity spin = Phone.next(home, SpinActivity.class).get();
        spin.findViewById(R.id.play).performClick();
        // Any toast means the spin reply has arrived and its earning is recorded.
        Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        home.findViewById(R.id.history).performClick();
        PointHistory history = Phone.next(home, PointHistory.class).get();
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        // Two earnings give two rows, newest first: the wheel above the 25-point check-in.
        Phone.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Lucky wheel", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Daily check-in", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals("25", ((TextView) rows.getChildAt(1).findViewById(R.id.point)).getText().toString());
    }

    @Test
    public void webOffer_countdownCreditsAndKeepsTheBalance() {
        FragHolderActivity home = Phone.signUp("5550006").get();
        home.findViewById(R.id.offerwallact).performClick();
        WeburlActivity offers = Phone.next(home, WeburlActivity.class).get();
        RecyclerView list = offers.findViewById(R.id.recycler_viewweb);
        Phone.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        // Destroying the web screen at once and letting 11 seconds pass must send no
        // "creditwebpoint" request, so leaving early earns nothing.
        Phone.next(offers, WebviewActivity.class).pause().stop().destroy();
        Phone.idle(11);
        assertFalse(Phone.requested("creditwebpoint"));
        // Two taps open two web screens for the same offer. One earns the credit, the other is
        // refused, and the stored balance is 15, one credit's worth.
        list.getChildAt(0).performClick();
        list.getChildAt(0).performClick();
        Phone.next(offers, WebviewActivity.class);
        Phone.next(offers, WebviewActivity.class);
        Phone.waitForAlert("Points Credited !");
        Phone.waitForAlert("Points already credited", SweetAlertDialog.ERROR_TYPE);
        assertEquals("15", Util.getStringPreferences(app, "balance", ""));
    }

    @Test
    public void video_countdownCreditsAndTheHomeShowsTheBalance() {
        ActivityController<FragHolderActivity> home = Phone.signUp("5550007");
        home.get().findViewById(R.id.videos).performClick();
        // The video list is only in the view after the videos tab has been shown.
        Phone.waitFor(() -> home.get().findViewById(R.id.recycler_view) != null);
        RecyclerView list = home.get().findViewById(R.id.recycler_view);
        Phone.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        // Closing the video at once and idling 11 seconds must send no "creditvidpoint" request.
        Phone.next(home.get(), YTVideoActivity.class).pause().stop().destroy();
        Phone.idle(11);
        assertFalse(Phone.requested("creditvidpoint"));
        list.getChildAt(0).performClick();
        YTVideoActivity video = Phone.next(home.get(), YTVideoActivity.class).get();
        Phone.waitForAlert("20 points credited");
        video.finish();
        // After the 20-point credit, resuming the home screen reloads the list without the watched
        // video, leaving 1 row. Going back shows a balance of 20.
        home.pause().resume();
        Phone.waitFor(() -> list.getChildCount() == 1);
        home.get().onBackPressed();
        Phone.waitForText(home.get().getWindow().getDecorView(), R.id.balance, "20");
    }

    @Test
    public void redeem_takesThePoints_refusesTooFewOrNoMobile() {
        FragHolderActivity home = Phone.signUp("5550008").get();
        home.findViewById(R.id.dailycheckin).performClick();
        // The 25-point check-in funds the redeem test.
        Phone.waitForText(home.getWindow().getDecorView(), R.id.balance, "25");
        home.findViewById(R.id.withdraw).performClick();
        WithdrawActivity withdraw = Phone.next(home, WithdrawActivity.class).get();
        RecyclerView options = withdraw.findViewById(R.id.recycler_view);
        Phone.waitFor(() -> options.getChildCount() == 2);

        // Sending with an empty mobile field is refused. With a number, option 0 is sent and the
        // balance falls from 25 to 5, so that option costs 20 points.
        options.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.send).performClick();
        Phone.waitForAlert("Enter your mobile number");
        ((EditText) dialog.findViewById(R.id.email)).setText("5550100123");
        dialog.findViewById(R.id.send).performClick();
        Phone.waitForAlert("Request sent for Mobile recharge 2");
        Phone.waitForText(home.getWindow().getDecorView(), R.id.balance, "5");

        // Option 1 needs 500 points, more than the 5 left, so it is refused.
        options.getChildAt(1).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText("5550100123");
        dialog.findViewById(R.id.send).performClick();
        Phone.waitForAlert("Not enough points: 500 needed");
    }

    @Test
    public void invite_showsCode_copiesIt_sharesIt() {
        FragHolderActivity home = Phone.signUp("5550009").get();
        home.findViewById(R.id.invite).performClick();
        // The invite screen shows the user's code and share link. Copying puts the code on the
        // clipboard, and Share opens a chooser whose text/plain intent contains the code.
        Phone.waitForText(home.getWindow().getDecorView(), R.id.tvRefferalCode, "INC1001");
        assertEquals("https://rewards-api.example/invite", ((TextView) home.findViewById(R.id.surl)).getText().toString());
        home.findViewById(R.id.imgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INC1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        home.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Use my referral code INC1001 on signup."));
    }

    @Test
    public void contactUsAndAboutUsShowTheirTexts() {
        FragHolderActivity home = Phone.signUp("5550010").get();
        // Contact us replaces the home content with a text view. Back brings the home screen, and
        // its about-us button, back.
        home.findViewById(R.id.contactus).performClick();
        Phone.waitFor(() -> home.findViewById(R.id.tvText) != null);
        assertTrue(((TextView) home.findViewById(R.id.tvText)).getText().toString().contains("Contact us on Whatsapp"));
        home.onBackPressed();
        Phone.waitFor(() -> home.findViewById(R.id.aboutus) != null);
        home.findViewById(R.id.aboutus).performClick();
        AboutusActivity about = Phone.next(home, AboutusActivity.class).get();
        assertEquals("Velmerio", ((TextView) about.findViewById(R.id.company)).getText().toString());
        assertEquals("Earn points for tasks, then redeem them.", ((TextView) about.findViewById(R.id.about)).getText().toString());
    }
}
