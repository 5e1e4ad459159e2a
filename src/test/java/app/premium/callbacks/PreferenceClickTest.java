/*
 * Checks the preference clicks of CapturingAdapter, DispatchingCallback and
 * SupportDialogClickListener. Each click returns true whether the listener was built from an
 * activity or from the application. From the activity, a click opens a link, requests a permission
 * or logs a rate-dialog request; from the application context, it starts nothing. The expected
 * links are read at run time, not written out as text.
 */
package app.premium.callbacks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import com.calririx.vigil.TestSupport;
import com.zipoapps.premiumhelper.d;
import com.zipoapps.premiumhelper.ui.settings.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.util.*;

import l0.h_2;

/** The preference clicks of SupportDialogClickListener, CapturingAdapter and DispatchingCallback: each is handled (true) from any context. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceClickTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppCompatActivity activity;
    private Preference preference;

    @Before
    public void setUp() {
        TestSupport.freshInstall();
        // setup takes the activity through create, start and resume, so it can start activities
        // and host committed fragments.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        preference = new Preference(activity);
    }

    /** The link the click opened from the activity: none from the application context. */
    private String opened(Preference.OnPreferenceClickListener fromActivity, Preference.OnPreferenceClickListener fromApp) {
        // Each click is checked on its own shadow (application first, then activity), so the link
        // read afterwards can only come from the activity click.
        assertTrue(fromApp.onPreferenceClick(preference));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(fromActivity.onPreferenceClick(preference));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        return link.getDataString();
    }

    @Test
    public void capturingAdapterOpensThePrivacyPolicy() {
        assertEquals(d.a_2.a().i.g(A3.b.z_2), opened(new CapturingAdapter(activity), new CapturingAdapter(app)));
    }

    /** CapturingAdapter.execute hands every entry, nulls included, to the sink once, in order, and gives null. */
    @Test
    public void capturingAdapterExecuteHandsEachEntryToTheSink() {
        List<String> sunk = new ArrayList<>();
        h_2.Sink sink = (entry, count) -> sunk.add(entry + "/" + count);
        // Three entries, one of them null, give three sink calls, each with count 1. The empty
        // list adds none, so exactly three items remain.
        assertNull(new CapturingAdapter(new h_2(() -> Arrays.asList("a", null, "c"), sink)).execute());
        new CapturingAdapter(new h_2(Collections::emptyList, sink)).execute();
        assertEquals(List.of("a/1", "null/1", "c/1"), sunk);
    }

    @Test
    public void dispatchingCallbackCase0OpensTheTerms() {
        assertEquals(d.a_2.a().i.g(A3.b.y_2), opened(new DispatchingCallback(activity, 0), new DispatchingCallback(app, 0)));
    }

    /** Other caseIds launch the settings fragment's permission request, only when its arguments name one. */
    @Test
    public void dispatchingCallbackLaunchesTheSettingsPermission() {
        // A fragment without arguments, and one whose arguments name no permission, both return
        // true without any permission request.
        assertTrue(new DispatchingCallback(settings(false, null), 1).onPreferenceClick(preference));
        assertTrue(new DispatchingCallback(settings(true, null), 1).onPreferenceClick(preference));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(new DispatchingCallback(settings(true, "android.permission.CAMERA"), 1).onPreferenceClick(preference));
        assertArrayEquals(new String[]{"android.permission.CAMERA"}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    private b settings(boolean arguments, String permission) {
        b fragment = new b();
        // The permission is the last of thirty constructor arguments; every other argument is
        // null.
        if (arguments) fragment.setArguments(new a_2(null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, permission).a());
        // The tag joins permission and flag, so each fragment added in one test is distinct.
        // commitNow attaches the fragment before the click.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "s" + permission + arguments).commitNow();
        return fragment;
    }

    /** From an AppCompat activity the support click asks the helper for its rate dialog; from another context nothing. */
    @Test
    public void supportClickAsksForTheRateDialog() {
        // The application click leaves the rate-request count at 0; the activity click raises it
        // to 1.
        assertTrue(new SupportDialogClickListener(app).onPreferenceClick(preference));
        assertEquals(0, rateRequests());
        assertTrue(new SupportDialogClickListener(activity).onPreferenceClick(preference));
        assertEquals(1, rateRequests());
    }

    private static long rateRequests() {
        // Counts lines that equal the text exactly, across all PremiumHelper lines logged in this
        // test.
        return ShadowLog.getLogsForTag("PremiumHelper").stream()
                .filter(item -> item.msg.equals("RateDialog: none in the stand-in (source preferences)")).count();
    }
}
