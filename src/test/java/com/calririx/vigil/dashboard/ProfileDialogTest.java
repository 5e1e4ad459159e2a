/*
 * Opens the profile dialog from the dashboard's profile picture and checks its layout, its texts
 * for guest, signed-in and paid users, and each action it offers. open clicks the picture, idles
 * and returns the latest AlertDialog, after checking that it shows and that the activity's
 * dialogVisible flag is set. afterClick builds on open: it clicks one view in a fresh dialog,
 * checks the dialog closed and returns the next started activity. Each action in the main test
 * therefore runs against its own dialog.
 */
package com.calririx.vigil.dashboard;

import static com.calririx.vigil.R.id.*;
import static com.calririx.vigil.TestSupport.*;
import static com.calririx.vigil.dashboard.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;

import androidx.appcompat.app.AlertDialog;

import com.calririx.vigil.*;
import com.calririx.vigil.adapter.audio.ClickDispatcher;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.ui.activity.*;
import com.calririx.vigil.ui.fragment.AccountFragment;
import com.google.firebase.auth.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileDialogTest {

    static AlertDialog open(DashboardActivity activity) {
        activity.findViewById(profilePicture).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(activity.dialogVisible);
        return dialog;
    }

    /**
     * Returns null when the action opened no activity, which is how close, upgrade and account are
     * told apart from the actions that launch screens.
     */
    private static Intent afterClick(DashboardActivity activity, int id) {
        AlertDialog dialog = open(activity);
        dialog.findViewById(id).performClick();
        idle();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Each action dismisses the dialog first; ClickDispatcher's default kind routes a dialog view to its action too. */
    @Test
    public void profileDialogShowsTheGuestAtTheTopAndRunsEachAction() {
        FirebaseUser user = readyUser();
        DashboardActivity activity = dashboard().get();
        AlertDialog dialog = open(activity);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(Gravity.TOP, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(activity.getString(R.string.guest_user), text(dialog, tv_name));
        assertEquals(user.getUid(), text(dialog, tv_email));
        assertEquals(View.VISIBLE, dialog.findViewById(card_upgrade).getVisibility());
        assertEquals(activity.getString(R.string.customer_support), text(dialog, tv_customer_support));
        // Clears the intents queued so far, so the next check sees only what the dispatcher
        // started.
        shadowOf(activity).clearNextStartedActivities();
        // The dispatcher is built directly around the dialog and given the settings card. It has
        // to dismiss the dialog and start SettingsActivity on its own.
        new ClickDispatcher(2, activity, dialog).onClick(dialog.findViewById(card_setting));
        assertFalse(dialog.isShowing());
        assertStarted(SettingsActivity.class, shadowOf(activity).getNextStartedActivity());

        assertNull(afterClick(activity, iv_close));
        assertNull(afterClick(activity, card_upgrade));
        // The upgrade card logs the offering with the "profile_dialog" source and starts no
        // activity.
        assertTrue(premiumOfferingShown("profile_dialog"));
        assertNull(afterClick(activity, card_account));
        // The account card shows AccountFragment as a dialog. It is dismissed so the next
        // afterClick opens a fresh profile dialog on a clear screen.
        shown(activity, "AccountFragment", AccountFragment.class).dismissNow();
        assertStarted(SettingsActivity.class, afterClick(activity, card_setting));
        Intent mail = afterClick(activity, card_email_help);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.ph_support_email), mail.getDataString());
        assertEquals(activity.getString(R.string.ph_privacy_policy_link), afterClick(activity, tv_privacy).getDataString());
        assertEquals(activity.getString(R.string.ph_terms_link), afterClick(activity, tv_terms_of_services).getDataString());
        // Logout runs last because it starts the login screen and finishes the dashboard. The
        // checks after it show both the Firebase session and AppState were cleared.
        assertStarted(LoginActivity.class, afterClick(activity, card_logout));
        assertTrue(activity.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AppState.getInstance().getFirebaseUser());
    }

    @Test
    public void signedInUserSeesNameAndEmail() {
        FirebaseUser user = ann();
        DashboardActivity activity = dashboard().get();
        AlertDialog dialog = open(activity);
        // For a Google sign-in, the dialog, the account sheet and the stored userDetails all carry
        // the account's display name and email.
        assertEquals("Ann", text(dialog, tv_name));
        assertEquals("ann@example.com", text(dialog, tv_email));
        dialog.findViewById(card_account).performClick();
        View account = shown(activity, "AccountFragment", AccountFragment.class).requireView();
        assertEquals("Ann", text(account, tv_name));
        assertEquals("ann@example.com", text(account, tv_email));
        Map<String, Object> details = map(user(user.getUid()), "userDetails");
        assertEquals("Ann", details.get("name"));
        assertEquals("ann@example.com", details.get("email"));
    }

    @Test
    public void paidUserHasNoUpgradeCardButContactUs() {
        readyUser();
        // Paying before the launch means the dialog is built already knowing the user has paid.
        pay();
        DashboardActivity activity = dashboard().get();
        AlertDialog dialog = open(activity);
        assertEquals(View.GONE, dialog.findViewById(card_upgrade).getVisibility());
        assertEquals(activity.getString(R.string.contact_us), text(dialog, tv_customer_support));
    }
}
