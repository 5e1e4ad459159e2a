package com.calririx.vigil.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calririx.vigil.TestSupport;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.ph.MyPhSplashActivity;
import com.calririx.vigil.ph.PhUtils;
import com.calririx.vigil.service.video.VideoRecorderService;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.activity.LoginActivity;
import com.calririx.vigil.ui.activity.PermissionActivity;
import com.zipoapps.premiumhelper.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The activity that the given one started, launched in its turn. */
    private static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(from.isFinishing());
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            TestSupport.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity launch() {
        Activity splash = Robolectric.buildActivity(MyPhSplashActivity.class).setup().get();
        return follow(splash);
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
    public void launcherLeadsToIntroThenDashboardOrSignIn() {
        TestSupport.freshInstall();
        assertEquals(PermissionActivity.class, launch().getClass());

        TestSupport.readyUser();
        assertEquals(DashboardActivity.class, launch().getClass());
        // Signed in again with everything granted: the intro passes straight on to the dashboard.
        Activity intro = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(DashboardActivity.class, follow(intro).getClass());

        // Intro done but nobody signed in: the dashboard sends the user to sign-in.
        TestSupport.freshInstall();
        PhUtils.setIntroComplete(true);
        Activity dashboard = launch();
        assertEquals(DashboardActivity.class, dashboard.getClass());
        assertEquals(LoginActivity.class, follow(dashboard).getClass());
    }
}
