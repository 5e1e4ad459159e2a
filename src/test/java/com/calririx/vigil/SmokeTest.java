package com.calririx.vigil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calririx.vigil.ph.MyPhSplashActivity;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splashLeadsToIntro() {
        TestSupport.freshInstall();
        MyPhSplashActivity a = Robolectric.buildActivity(MyPhSplashActivity.class).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(PermissionActivity.class, next).setup();
    }

    @Test
    public void dashboardStarts() {
        TestSupport.readyUser();
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TestSupport.idle();
    }
}
