package com.calririx.vigil.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.calririx.vigil.R;
import com.calririx.vigil.TestSupport;
import com.calririx.vigil.adapter.audio.ClickDispatcher;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.activity.LoginActivity;
import com.calririx.vigil.ui.activity.SettingsActivity;
import com.calririx.vigil.ui.fragment.AccountFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zipoapps.premiumhelper.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileDialogTest {

    static AlertDialog open(DashboardActivity activity) {
        activity.findViewById(R.id.profilePicture).performClick();
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(activity.dialogVisible);
        return dialog;
    }

    private static Intent afterClick(DashboardActivity activity, int id, boolean throughDispatcher) {
        AlertDialog dialog = open(activity);
        View view = dialog.findViewById(id);
        if (throughDispatcher) new ClickDispatcher(2, activity, dialog).onClick(view);
        else view.performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every action of the dialog, clicked as a user does or routed by id through ClickDispatcher's default kind. */
    private static void checkActions(DashboardActivity activity, boolean throughDispatcher) {
        shadowOf(activity).clearNextStartedActivities();
        assertNull(afterClick(activity, R.id.iv_close, throughDispatcher));
        assertNull(afterClick(activity, R.id.card_upgrade, throughDispatcher));
        assertTrue(TestSupport.premiumOfferingShown("profile_dialog"));
        assertNull(afterClick(activity, R.id.card_account, throughDispatcher));
        SettingsThemeTest.shown(activity, "AccountFragment", AccountFragment.class).dismissNow();
        assertEquals(SettingsActivity.class.getName(), afterClick(activity, R.id.card_setting, throughDispatcher).getComponent().getClassName());
        Intent mail = afterClick(activity, R.id.card_email_help, throughDispatcher);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.ph_support_email), mail.getDataString());
        assertEquals(activity.getString(R.string.ph_privacy_policy_link), afterClick(activity, R.id.tv_privacy, throughDispatcher).getDataString());
        assertEquals(activity.getString(R.string.ph_terms_link), afterClick(activity, R.id.tv_terms_of_services, throughDispatcher).getDataString());
        assertEquals(LoginActivity.class.getName(), afterClick(activity, R.id.card_logout, throughDispatcher).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AppState.getInstance().getFirebaseUser());
    }

    @Test
    public void profileDialogShowsTheGuestAtTheTopAndRunsEachAction() {
        FirebaseUser user = TestSupport.readyUser();
        DashboardActivity activity = Steps.dashboard().get();
        AlertDialog dialog = open(activity);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(Gravity.TOP, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(activity.getString(R.string.guest_user), Steps.text(dialog, R.id.tv_name));
        assertEquals(user.getUid(), Steps.text(dialog, R.id.tv_email));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.card_upgrade).getVisibility());
        assertEquals(activity.getString(R.string.customer_support), Steps.text(dialog, R.id.tv_customer_support));
        dialog.dismiss();
        checkActions(activity, false);
    }

    @Test
    public void dispatcherRoutesEachDialogViewToItsAction() {
        TestSupport.readyUser();
        checkActions(Steps.dashboard().get(), true);
    }

    @Test
    public void signedInUserSeesNameAndEmail() {
        FirebaseUser user = Steps.ann();
        DashboardActivity activity = Steps.dashboard().get();
        AlertDialog dialog = open(activity);
        assertEquals("Ann", Steps.text(dialog, R.id.tv_name));
        assertEquals("ann@example.com", Steps.text(dialog, R.id.tv_email));
        dialog.findViewById(R.id.card_account).performClick();
        View account = SettingsThemeTest.shown(activity, "AccountFragment", AccountFragment.class).requireView();
        assertEquals("Ann", Steps.text(account, R.id.tv_name));
        assertEquals("ann@example.com", Steps.text(account, R.id.tv_email));
        Map<String, Object> details = Steps.map(Steps.user(user.getUid()), "userDetails");
        assertEquals("Ann", details.get("name"));
        assertEquals("ann@example.com", details.get("email"));
    }

    @Test
    public void paidUserHasNoUpgradeCardButContactUs() {
        TestSupport.readyUser();
        d.a_2.a().h.purchased = true;
        DashboardActivity activity = Steps.dashboard().get();
        assertEquals(View.GONE, activity.findViewById(R.id.cta_premium).getVisibility());
        AlertDialog dialog = open(activity);
        assertEquals(View.GONE, dialog.findViewById(R.id.card_upgrade).getVisibility());
        assertEquals(activity.getString(R.string.contact_us), Steps.text(dialog, R.id.tv_customer_support));
    }
}
