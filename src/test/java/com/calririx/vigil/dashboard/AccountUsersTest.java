package com.calririx.vigil.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.R;
import com.calririx.vigil.TestSupport;
import com.calririx.vigil.constant.AppTheme;
import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.ph.PhUtils;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.fragment.AccountFragment;
import com.calririx.vigil.ui.fragment.ThemeFragment;
import com.calririx.vigil.ui.fragment.UsersFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountUsersTest {

    private static AccountFragment account(DashboardActivity activity) {
        ProfileDialogTest.open(activity).findViewById(R.id.card_account).performClick();
        return SettingsThemeTest.shown(activity, "AccountFragment", AccountFragment.class);
    }

    private static void click(AccountFragment account, int id) {
        account.requireView().findViewById(id).performClick();
        TestSupport.idle();
        assertTrue(account.getDialog() == null || !account.getDialog().isShowing());
    }

    @Test
    public void accountShowsTheUserAndRunsEachAction() {
        FirebaseUser user = TestSupport.readyUser();
        SettingConfig setting = SettingConfig.getInstance(Steps.app());
        setting.theme = AppTheme.Teal.name();
        SettingConfig.setInstance(Steps.app(), setting);
        DashboardActivity activity = Steps.dashboard().get();
        shadowOf(activity).clearNextStartedActivities();
        AccountFragment account = account(activity);
        View view = account.requireView();
        assertEquals(activity.getString(R.string.guest_user), Steps.text(view, AppResources.id.tv_name));
        assertEquals(user.getUid(), Steps.text(view, AppResources.id.tv_email));

        click(account, AppResources.id.card_theme);
        ThemeFragment themes = SettingsThemeTest.shown(activity, "ThemeFragment", ThemeFragment.class);
        RecyclerView list = themes.requireView().findViewById(AppResources.id.rv_theme);
        assertTrue(((RadioButton) SettingsThemeTest.row(list, AppTheme.Teal.ordinal()).findViewById(AppResources.id.rb_switch)).isChecked());
        assertFalse(((RadioButton) SettingsThemeTest.row(list, 0).findViewById(AppResources.id.rb_switch)).isChecked());
        themes.dismissNow();

        click(account(activity), AppResources.id.card_account);
        SettingsThemeTest.shown(activity, "UsersFragment", UsersFragment.class).dismissNow();

        click(account(activity), AppResources.id.delete_all);
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, delete.getAction());
        assertEquals(PhUtils.DELETE_ACCOUNT_URL, delete.getDataString());

        click(account(activity), AppResources.id.card_logout);
        assertTrue(Steps.loggedOut(activity));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** 35 stored users created a minute apart, the newest with a picture. */
    private static void storeUsers() throws IOException {
        File file = new File(Steps.app().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 0; i < 35; i++) {
            Map<String, Object> details = new HashMap<>();
            details.put("name", "User " + i);
            details.put("email", "u" + i + "@example.com");
            details.put("photo", i == 34 ? file.getAbsolutePath() : null);
            details.put("creationTimestamp", new Date(1_600_000_000_000L + i * 60_000L));
            Map<String, Object> document = new HashMap<>();
            document.put("userDetails", details);
            FirebaseFirestore.getInstance().collection("USERS").document(String.format("user%02d", i)).set(document);
        }
        TestSupport.idle();
    }

    private static String text(RecyclerView list, int position, int id) {
        return Steps.text(SettingsThemeTest.row(list, position), id);
    }

    private static void scrollToBottom(NestedScrollView scroll) {
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    @Test
    public void usersListNewestFirstInPagesOfTwentyThenTen() throws Exception {
        TestSupport.readyUser();
        storeUsers();
        // The dashboard stores the signed-in guest too, created now: 36 users in all.
        DashboardActivity activity = Steps.dashboard().get();
        click(account(activity), AppResources.id.card_account);
        UsersFragment users = SettingsThemeTest.shown(activity, "UsersFragment", UsersFragment.class);
        RecyclerView list = users.requireView().findViewById(AppResources.id.rv_users);
        NestedScrollView scroll = users.requireView().findViewById(AppResources.id.nestedScrollView);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.guest_user), text(list, 0, AppResources.id.tv_name));
        assertEquals("User 34", text(list, 1, AppResources.id.tv_name));
        assertEquals("u34@example.com", text(list, 1, AppResources.id.tv_email));
        assertEquals("Created at:- " + AppHelper.formatDate(new Date(1_600_000_000_000L + 34 * 60_000L)), text(list, 1, AppResources.id.tv_date));
        assertEquals("User 16", text(list, 19, AppResources.id.tv_name));

        // Two bottom reaches while the next page loads ask for one page only.
        scrollToBottom(scroll);
        scroll.scrollTo(0, 0);
        scrollToBottom(scroll);
        TestSupport.idle();
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("User 15", text(list, 20, AppResources.id.tv_name));
        assertEquals("User 6", text(list, 29, AppResources.id.tv_name));
        scrollToBottom(scroll);
        TestSupport.idle();
        assertEquals(36, list.getAdapter().getItemCount());
        assertEquals("User 0", text(list, 35, AppResources.id.tv_name));

        // The picture is loaded into the row.
        ImageView picture = SettingsThemeTest.row(list, 1).findViewById(AppResources.id.iv_profile);
        for (int i = 0; i < 100 && !(picture.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertTrue(String.valueOf(picture.getDrawable()), picture.getDrawable() instanceof BitmapDrawable);
    }
}
