package com.calririx.vigil.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.calririx.vigil.AppResources;
import com.calririx.vigil.TestSupport;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.activity.LoginActivity;
import com.calririx.vigil.ui.activity.PermissionActivity;
import com.zipoapps.premiumhelper.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Arrays;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** The permission intro: a page per permission, Allow / Skip / Done. */
@RunWith(RobolectricTestRunner.class)
public class PermissionIntroTest {
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String ALLOW_ALL = "Please allow all required permissions";
    private final Application app = RuntimeEnvironment.getApplication();
    private PermissionActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View page() {
        return activity.getSupportFragmentManager().findFragmentByTag("f" + activity.viewPager.getCurrentItem()).requireView();
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        View view = id == AppResources.id.card_permission_done ? activity.findViewById(id) : page().findViewById(id);
        assertTrue("on screen", view.isShown() && view.getGlobalVisibleRect(new Rect()));
        view.performClick();
        settle();
    }

    private void assertPage(String title, int description) throws InterruptedException {
        assertEquals(title, text(AppResources.id.title));
        assertEquals(app.getString(description), text(AppResources.id.description));
        assertEquals(title.endsWith("(Optional)") ? View.VISIBLE : View.GONE, page().findViewById(AppResources.id.card_permission_skip).getVisibility());
        LottieAnimationView animation = page().findViewById(AppResources.id.lottieAnimationView);
        for (int i = 0; i < 500 && animation.getComposition() == null; i++) {   // loaded on Lottie's own thread
            Thread.sleep(10);
            settle();
        }
        assertNotNull(animation.getComposition());
    }

    /** The system's permission dialog asked for these permissions; the user answers it. */
    private void answer(boolean grant, String... permissions) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.getAction());
        assertEquals(Arrays.asList(permissions), Arrays.asList(request.intent.getStringArrayExtra(NAMES)));
        int[] results = new int[permissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(app).grantPermissions(permissions);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, permissions).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        settle();
    }

    /** A system screen was opened for this action; the user comes back from it. */
    private void returnFrom(String action) {
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, opened.intent.getAction());
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        settle();
    }

    private boolean introComplete() {
        return A3.a_2.a_3.b(d.a_2.a().h, "intro_complete", false);
    }

    @Test
    public void introAsksForEachPermissionThenOpensSignIn() throws InterruptedException {
        TestSupport.freshInstall();
        start();
        assertPage("NOTIFICATIONS (Optional)", AppResources.string.notification_permission_description);
        click(AppResources.id.card_permission_allow);
        answer(true, Manifest.permission.POST_NOTIFICATIONS);

        assertPage("BATTERY OPTIMIZATION (Optional)", AppResources.string.battery_optimization_permission_description);
        click(AppResources.id.card_permission_allow);
        assertEquals(app.getString(AppResources.string.battery_optimization_hint), TestSupport.toastText());
        returnFrom(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);   // left as it was
        assertEquals("Allow", text(AppResources.id.tv_text));
        click(AppResources.id.card_permission_skip);

        assertPage("CAMERA (Required)", AppResources.string.camera_permission_description);
        click(AppResources.id.card_permission_allow);
        answer(true, Manifest.permission.CAMERA);
        assertPage("AUDIO (Required)", AppResources.string.audio_permission_description);
        click(AppResources.id.card_permission_allow);
        answer(true, Manifest.permission.RECORD_AUDIO);
        assertPage("STORAGE (Required)", AppResources.string.storage_permission_description);
        click(AppResources.id.card_permission_allow);
        answer(true, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);

        assertPage("SCREEN OVERLAY (Required)", AppResources.string.overlay_permission_description);
        assertFalse(introComplete());
        click(AppResources.id.card_permission_allow);
        assertEquals(app.getString(AppResources.string.ph_allow_display_over_per), TestSupport.toastText());
        ShadowSettings.setCanDrawOverlays(true);
        returnFrom(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);

        assertTrue(introComplete());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneNeedsCameraAudioStorageAndOverlayOnly() {
        TestSupport.freshInstall();
        start();
        String[][] missing = {{Manifest.permission.CAMERA}, {Manifest.permission.RECORD_AUDIO},
                {Manifest.permission.READ_MEDIA_VIDEO}, {Manifest.permission.READ_MEDIA_AUDIO}, {}};
        for (String[] permissions : missing) {
            TestSupport.grantRequiredPermissions();
            shadowOf(app).denyPermissions(permissions);
            ShadowSettings.setCanDrawOverlays(permissions.length > 0);   // {}: only the overlay is missing
            click(AppResources.id.card_permission_done);
            assertEquals(ALLOW_ALL, TestSupport.toastText());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing() || introComplete());
        }

        // Notifications and battery optimization are optional; a signed-in user goes to the dashboard.
        TestSupport.grantRequiredPermissions();
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        TestSupport.signInGuest();
        click(AppResources.id.card_permission_done);
        assertTrue(introComplete());
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionIsAskedAgainOrLeftToTheAppSettings() {
        TestSupport.freshInstall();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        start();
        assertEquals("BATTERY OPTIMIZATION (Optional)", text(AppResources.id.title));
        click(AppResources.id.card_permission_skip);
        assertEquals("CAMERA (Required)", text(AppResources.id.title));
        PackageManager pm = app.getPackageManager();

        // Refused, but the system may ask again: the app explains why and asks again.
        click(AppResources.id.card_permission_allow);
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer(false, Manifest.permission.CAMERA);
        DialogFragment rationale = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + activity.viewPager.getCurrentItem())
                .getChildFragmentManager().findFragmentByTag("RationaleDialogFragmentCompat");
        ((AlertDialog) rationale.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // Refused for good: only the app's settings screen can grant it now.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        answer(false, Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals("CAMERA (Required)", text(AppResources.id.title));
        assertEquals("Allow", text(AppResources.id.tv_text));
    }
}
