/*
 * Drives a MultiplePermissionsRequester for camera and audio through answers from the system
 * permission screen: fully granted, partly refused, refused but already granted, and dismissed.
 * Each answer is fed back by TestSupport.answerPermissions. The test records which of the
 * requester's two callbacks ran and what recorded reads back per permission. A last step checks
 * that DispatchingCallback case 2 forwards an activity result to its function.
 */
package app.premium.callbacks;

import static android.content.pm.PackageManager.*;
import static com.calririx.vigil.TestSupport.answerPermissions;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.calririx.vigil.TestSupport;
import com.zipoapps.permissions.MultiplePermissionsRequester;
import com.zipoapps.premiumhelper.d;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class DispatchingCallbackTest {
    private static final String CAMERA = "android.permission.CAMERA", AUDIO = "android.permission.RECORD_AUDIO";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private AppCompatActivity activity;
    private MultiplePermissionsRequester requester;

    /** An activity whose requester is made during its creation, as the app's activities make theirs. */
    @Before
    public void setUp() {
        TestSupport.freshInstall();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        // The requester is built between create and start; the activity is resumed only after it
        // exists.
        requester = new MultiplePermissionsRequester(controller.get(), new String[]{CAMERA, AUDIO});
        activity = controller.start().resume().get();
        // Each callback appends one line to events, so a test can check both which callback ran
        // and how many times.
        requester.f_3 = r -> {
            events.add("granted");
            return Unit.INSTANCE;
        };
        // The denied line carries the per-permission result map and the third argument as text.
        requester.h = (r, result, noRequestWaiting) -> {
            events.add("denied " + result + " " + noRequestWaiting);
            return Unit.INSTANCE;
        };
    }

    private static String recorded(String permission) {
        return d.a_2.a().k_3.get(permission);
    }

    /** Granted: the granted callback runs and each requested permission is recorded. */
    @Test
    public void grantedRequestRunsTheGrantedCallback() {
        requester.b();
        assertTrue(requester.d);
        answerPermissions(activity, PERMISSION_GRANTED);
        assertEquals(List.of("granted"), events);
        assertEquals("true", recorded(CAMERA));
        assertEquals("true", recorded(AUDIO));
        assertFalse(requester.d);
    }

    /** A refusal goes to the denied callback, unless all are granted by then; a dismissed request counts as granted. */
    @Test
    public void refusedAndDismissedAnswers() {
        requester.b();
        answerPermissions(activity, PERMISSION_GRANTED, PERMISSION_DENIED);
        // Camera granted and audio denied give the map in request order with false as the third
        // argument, and nothing is recorded for the camera.
        assertEquals(List.of("denied {" + CAMERA + "=true, " + AUDIO + "=false} false"), events);
        assertFalse(requester.d);
        assertNull(recorded(CAMERA));

        events.clear();
        requester.b();
        // Both permissions are already granted when the refusing answer arrives, so neither
        // callback runs.
        shadowOf(app).grantPermissions(CAMERA, AUDIO);
        answerPermissions(activity, PERMISSION_DENIED, PERMISSION_GRANTED);
        assertEquals(List.of(), events);
        assertFalse(requester.d);

        shadowOf(app).denyPermissions(CAMERA, AUDIO);
        requester.b();
        // With no results the screen returns a null intent, and the dismissed request still ends
        // in the granted callback and a recorded value.
        answerPermissions(activity);
        assertEquals(List.of("granted"), events);
        assertEquals("true", recorded(AUDIO));
        assertFalse(requester.d);

        // events.get(1) because the granted line from the dismissed request is already at index 0.
        new DispatchingCallback((kotlin.jvm.functions.Function1<Object, Unit>) p -> {
            events.add("forwarded " + p);
            return Unit.INSTANCE;
        }, 2).onActivityResult("raw");
        assertEquals("forwarded raw", events.get(1));
    }
}
