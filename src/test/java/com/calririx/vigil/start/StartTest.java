/*
 * Robolectric tests of application start-up and of where the launcher sends the user. follow takes
 * the activity that another one started, checks that the first is finishing, and launches the next
 * with the same intent. Chaining follow from the splash screen shows the route for each state:
 * fresh install, ready user, intro done with nobody signed in. The first test also re-runs
 * onCreate over a faked running-services list to check the service flags.
 */
package com.calririx.vigil.start;

import static com.calririx.vigil.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;

import com.calririx.vigil.app.*;
import com.calririx.vigil.ph.*;
import com.calririx.vigil.service.video.VideoRecorderService;
import com.calririx.vigil.ui.activity.*;
import com.zipoapps.premiumhelper.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The activity that the given one started, launched in its turn. */
    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(from.isFinishing());
        // The class comes from the intent's component name, so the next screen is launched exactly
        // as the starting activity addressed it.
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle();
        return activity;
    }

    private static Activity launch() throws Exception {
        return follow(Robolectric.buildActivity(MyPhSplashActivity.class).setup().get());
    }

    @Test
    public void applicationCreatedFromManifestSetsContextFlagsAndPremiumHelper() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ELContext.getContext());
        assertSame(app, AppApplication.getInstance());
        assertFalse(app.isVideoServiceRunning() || app.isAudioServiceRunning());

        // The process restarts while the video recorder is still running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, VideoRecorderService.class);
        // onCreate reads the running services again, so a recorder left running across a process
        // restart is reported as running. No audio service is listed, so that flag stays false.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        d.E = null;
        app.onCreate();
        assertTrue(app.isVideoServiceRunning());
        assertFalse(app.isAudioServiceRunning());
        d helper = d.a_2.a();
        assertSame(helper, d.E);
        assertEquals(DashboardActivity.class, helper.i.a.i);
        assertEquals(PermissionActivity.class, helper.i.a.j);
    }

    @Test
    public void launcherLeadsToIntroThenDashboardOrSignIn() throws Exception {
        freshInstall();
        // A fresh install goes through the splash screen to the permission intro.
        assertEquals(PermissionActivity.class, launch().getClass());

        readyUser();
        assertEquals(DashboardActivity.class, launch().getClass());
        // Signed in again with everything granted: the intro passes straight on to the dashboard.
        assertEquals(DashboardActivity.class, follow(Robolectric.buildActivity(PermissionActivity.class).setup().get()).getClass());

        // Intro done but nobody signed in: the dashboard sends the user to sign-in.
        freshInstall();
        // Marking the intro complete without a signed-in user reaches the dashboard first, and the
        // dashboard then opens LoginActivity.
        PhUtils.setIntroComplete(true);
        Activity dashboard = launch();
        assertEquals(DashboardActivity.class, dashboard.getClass());
        assertEquals(LoginActivity.class, follow(dashboard).getClass());
    }
}
