/*
 * Robolectric tests of PermissionActivity's intro, a pager with one page per permission. Required
 * pages and optional pages differ in whether a Skip card is shown. The helpers locate the current
 * page, tap only views that are really on screen, answer the system permission dialog or return
 * from a settings screen, and then let the main looper run. The tests walk the full grant path to
 * sign-in, check that Done is refused until camera, audio, storage and overlay are all granted,
 * and cover refusals that are asked again versus those left to app settings.
 */
package com.calririx.vigil.start;

import static android.Manifest.permission.*;
import static com.calririx.vigil.AppResources.id.*;
import static com.calririx.vigil.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.*;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.calririx.vigil.*;
import com.calririx.vigil.ui.activity.*;
import com.zipoapps.premiumhelper.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** The permission intro: a page per permission, Allow / Skip / Done. */
@RunWith(RobolectricTestRunner.class)
public class PermissionIntroTest {
    /**
     * The toast shown when Done is pressed while a required permission is missing.
     */
    private static final String ALLOW_ALL = "Please allow all required permissions";
    private final Application app = RuntimeEnvironment.getApplication();
    private PermissionActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        settle();
    }

    /**
     * Runs the main looper for one second of virtual time so that posted and delayed work, such as
     * page changes after an answer, takes effect.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View page() {
        // The current page's fragment is found by the tag "f" followed by the pager's current item
        // index.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + activity.viewPager.getCurrentItem()).requireView();
    }

    private String text(int id) {
        return TestSupport.text(page(), id);
    }

    private void click(int id) {
        // The Done card belongs to the activity, not to a page. The assertion makes the test fail
        // if the view is hidden or clipped, where a user could not tap it.
        View view = id == card_permission_done ? activity.findViewById(id) : page().findViewById(id);
        assertTrue("on screen", view.isShown() && view.getGlobalVisibleRect(new Rect()));
        view.performClick();
        settle();
    }

    private void assertPage(String heading, int body) throws InterruptedException {
        assertEquals(heading, text(title));
        assertEquals(app.getString(body), text(description));
        // Only pages whose heading ends in "(Optional)" show Skip. Required pages hide it
        // entirely.
        assertEquals(heading.endsWith("(Optional)") ? View.VISIBLE : View.GONE, page().findViewById(card_permission_skip).getVisibility());
        LottieAnimationView animation = page().findViewById(lottieAnimationView);
        // The composition loads off the main thread, so this polls for up to 500 × 10 ms, about 5
        // s real time. Each turn idles the looper so that the loaded result is delivered.
        for (int i = 0; i < 500 && animation.getComposition() == null; i++) {   // loaded on Lottie's own thread
            Thread.sleep(10);
            settle();
        }
        assertNotNull(animation.getComposition());
    }

    /** The system's permission dialog asked for these permissions; the user answers it. */
    private void answer(boolean grant, String... permissions) {
        // answerPermissions returns the permissions that the pending request asked for. Comparing
        // arrays checks both the set and the order, so storage must request video and audio
        // together.
        assertArrayEquals(permissions, answerPermissions(activity, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED));
        settle();
    }

    /** A system screen was opened for this action; the user comes back from it. */
    private void returnFrom(String action) {
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, opened.intent.getAction());
        // The activity only ever gets RESULT_CANCELED with no data, so any progress must come from
        // rechecking the real state. That is why the overlay is granted before the return at 316.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        settle();
    }

    private DialogFragment rationale() {
        // easypermissions' rationale dialog lives in the page fragment's child manager. null means
        // it is not showing.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + activity.viewPager.getCurrentItem())
                .getChildFragmentManager().findFragmentByTag("RationaleDialogFragmentCompat");
    }

    private boolean introComplete() {
        // Reads the stored "intro_complete" flag, defaulting to false, through the premium
        // helper's preferences.
        return A3.a_2.a_3.b(d.a_2.a().h, "intro_complete", false);
    }

    @Test
    public void introAsksForEachPermissionThenOpensSignIn() throws InterruptedException {
        freshInstall();
        start();
        assertPage("NOTIFICATIONS (Optional)", AppResources.string.notification_permission_description);
        click(card_permission_allow);
        answer(true, POST_NOTIFICATIONS);

        assertPage("BATTERY OPTIMIZATION (Optional)", AppResources.string.battery_optimization_permission_description);
        click(card_permission_allow);
        assertEquals(app.getString(AppResources.string.battery_optimization_hint), toastText());
        // The battery setting is left unchanged, so the page keeps its Allow button and the test
        // moves on with Skip.
        returnFrom(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);   // left as it was
        assertEquals("Allow", text(tv_text));
        click(card_permission_skip);

        assertPage("CAMERA (Required)", AppResources.string.camera_permission_description);
        click(card_permission_allow);
        answer(true, CAMERA);
        assertPage("AUDIO (Required)", AppResources.string.audio_permission_description);
        click(card_permission_allow);
        answer(true, RECORD_AUDIO);
        assertPage("STORAGE (Required)", AppResources.string.storage_permission_description);
        click(card_permission_allow);
        answer(true, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO);

        assertPage("SCREEN OVERLAY (Required)", AppResources.string.overlay_permission_description);
        assertFalse(introComplete());
        click(card_permission_allow);
        assertEquals(app.getString(AppResources.string.ph_allow_display_over_per), toastText());
        ShadowSettings.setCanDrawOverlays(true);
        returnFrom(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);

        // Only the overlay return completes the intro. With nobody signed in after freshInstall,
        // it opens LoginActivity and finishes.
        assertTrue(introComplete());
        assertStarted(LoginActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneNeedsCameraAudioStorageAndOverlayOnly() {
        freshInstall();
        start();
        // Each pass grants everything required and then takes one permission away. The empty set
        // takes none, but turns the overlay off instead.
        for (String[] permissions : new String[][]{{CAMERA}, {RECORD_AUDIO}, {READ_MEDIA_VIDEO}, {READ_MEDIA_AUDIO}, {}}) {
            grantRequiredPermissions();
            shadowOf(app).denyPermissions(permissions);
            ShadowSettings.setCanDrawOverlays(permissions.length > 0);   // {}: only the overlay is missing
            click(card_permission_done);
            assertEquals(ALLOW_ALL, toastText());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing() || introComplete());
        }

        // Notifications and battery optimization are optional; a signed-in user goes to the dashboard.
        grantRequiredPermissions();
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS);
        // Notifications denied and battery optimization still active: neither blocks Done.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        signInGuest();
        click(card_permission_done);
        assertTrue(introComplete());
        assertStarted(DashboardActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionIsAskedAgainOrLeftToTheAppSettings() {
        freshInstall();
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        // With notifications already granted, the intro opens on the battery page, which is still
        // shown even though optimization is already ignored.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        start();
        assertEquals("BATTERY OPTIMIZATION (Optional)", text(title));
        click(card_permission_skip);
        assertEquals("CAMERA (Required)", text(title));
        PackageManager pm = app.getPackageManager();

        // Refused, but the system may ask again: the page waits on Allow, which explains why (Cancel leaves it) and asks again.
        click(card_permission_allow);
        shadowOf(pm).setShouldShowRequestPermissionRationale(CAMERA, true);
        answer(false, CAMERA);
        // The first pass presses Cancel, which leaves the page on Allow. The second presses the
        // positive button, which asks again; answer at 373 answers that request.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertNull(rationale());
            assertEquals("Allow", text(tv_text));
            click(card_permission_allow);
            ((AlertDialog) rationale().requireDialog()).getButton(button).performClick();
            settle();
        }

        // Refused for good: only the app's settings screen can grant it now.
        shadowOf(pm).setShouldShowRequestPermissionRationale(CAMERA, false);
        answer(false, CAMERA);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // easypermissions' settings dialog is started for a result, while the page stays on CAMERA
        // with Allow.
        assertStarted(AppSettingsDialogHolderActivity.class, settings.intent);
        assertEquals("CAMERA (Required)", text(title));
        assertEquals("Allow", text(tv_text));
    }
}
