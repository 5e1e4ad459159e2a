package app.premium.callbacks;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;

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
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private AppCompatActivity activity;
    private MultiplePermissionsRequester requester;

    /** An activity whose requester is made during its creation, as the app's activities make theirs. */
    @Before
    public void setUp() {
        TestSupport.freshInstall();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        requester = new MultiplePermissionsRequester(controller.get(), new String[]{CAMERA, AUDIO});
        activity = controller.start().resume().get();
        requester.f_3 = r -> {
            events.add("granted");
            return Unit.INSTANCE;
        };
        requester.h = (r, result, noRequestWaiting) -> {
            events.add("denied " + result + " " + noRequestWaiting);
            return Unit.INSTANCE;
        };
    }

    /** The system permission screen answers the activity's pending request (no data: it was dismissed). */
    static void answer(Activity activity, int... results) {
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, results.length == 0 ? null : new Intent()
                .putExtra(NAMES, screen.getStringArrayExtra(NAMES)).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        TestSupport.idle();
    }

    private static String recorded(String permission) {
        return d.a_2.a().k_3.get(permission);
    }

    /** Granted: the granted callback runs and each requested permission is recorded. */
    @Test
    public void grantedRequestRunsTheGrantedCallback() {
        requester.b();
        assertTrue(requester.d);
        shadowOf(app).grantPermissions(CAMERA, AUDIO);
        answer(activity, PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertEquals(List.of("granted"), events);
        assertEquals("true", recorded(CAMERA));
        assertEquals("true", recorded(AUDIO));
        assertFalse(requester.d);
    }

    /** A refusal goes to the denied callback, unless all are granted by then; a dismissed request counts as granted. */
    @Test
    public void refusedAndDismissedAnswers() {
        requester.b();
        answer(activity, PERMISSION_GRANTED, PERMISSION_DENIED);
        assertEquals(List.of("denied {" + CAMERA + "=true, " + AUDIO + "=false} false"), events);
        assertFalse(requester.d);
        assertNull(recorded(CAMERA));

        events.clear();
        requester.b();
        shadowOf(app).grantPermissions(CAMERA, AUDIO);
        answer(activity, PERMISSION_DENIED, PERMISSION_GRANTED);
        assertEquals(List.of(), events);
        assertFalse(requester.d);

        shadowOf(app).denyPermissions(CAMERA, AUDIO);
        requester.b();
        answer(activity);
        assertEquals(List.of("granted"), events);
        assertEquals("true", recorded(AUDIO));
        assertFalse(requester.d);

        new DispatchingCallback((G4.l_2<Object, Unit>) p -> {
            events.add("forwarded " + p);
            return Unit.INSTANCE;
        }, 2).onActivityResult("raw");
        assertEquals("forwarded raw", events.get(1));
    }
}
