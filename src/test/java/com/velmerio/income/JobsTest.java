package com.velmerio.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Phone.start();
    }

    @Test
    public void launcherOpensFrontLoginAfterSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        Phone.waitFor(splash::isFinishing);
        Phone.next(splash, FrontLogin.class);
    }

    @Test
    public void signUpThenLogIn_wrongPasswordRefused() {
        Phone.signUp("5550001");
        assertEquals("1", Util.getStringPreferences(app, "UserId", ""));
        Util.logoutPref(app);

        FrontLogin login = Robolectric.buildActivity(FrontLogin.class).setup().get();
        Phone.type(login, R.id.phone, "5550001");
        Phone.type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        Phone.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        Phone.type(login, R.id.password, "secret");
        login.findViewById(R.id.login).performClick();
        Phone.waitFor(login::isFinishing);
        Phone.next(login, FragHolderActivity.class);
        assertEquals("1", Util.getStringPreferences(app, "UserId", ""));
    }
}
