/*
 * Runs the dashboard's account sheet, theme list, users list and profile pictures end to end.
 * TestSupport and Steps set up the user and find the shown fragments. Each test starts from
 * readyUser, which first clears process-wide state. Pictures are real PNG files loaded in the
 * background, so assertPictureLoaded polls. The users test stores 35 documents and checks paging
 * of 20, then 10, then the remaining 6.
 */
package com.calririx.vigil.dashboard;

import static com.calririx.vigil.AppResources.id.*;
import static com.calririx.vigil.TestSupport.*;
import static com.calririx.vigil.dashboard.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.*;
import com.calririx.vigil.adapter.UsersAdapter;
import com.calririx.vigil.constant.*;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.ph.PhUtils;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.fragment.*;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.*;
import com.google.firebase.firestore.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AccountUsersTest {

    /**
     * Opens the profile dialog and taps its account card, returning the AccountFragment that shown
     * finds.
     */
    private static AccountFragment account(DashboardActivity activity) {
        ProfileDialogTest.open(activity).findViewById(card_account).performClick();
        return shown(activity, "AccountFragment", AccountFragment.class);
    }

    /**
     * After any action the sheet must either have no dialog or a dialog no longer showing.
     */
    private static void click(AccountFragment account, int id) {
        account.requireView().findViewById(id).performClick();
        idle();
        assertTrue(account.getDialog() == null || !account.getDialog().isShowing());
    }

    @Test
    public void accountShowsTheUserAndRunsEachAction() {
        FirebaseUser user = readyUser();
        // Teal is stored before the dashboard starts, so the theme list shows Teal's row checked
        // and row 0 unchecked.
        SettingConfig setting = SettingConfig.getInstance(app());
        setting.theme = AppTheme.Teal.name();
        SettingConfig.setInstance(app(), setting);
        DashboardActivity activity = dashboard().get();
        // Earlier starts are cleared, so the next started activity read later is the
        // delete-account link.
        shadowOf(activity).clearNextStartedActivities();
        AccountFragment account = account(activity);
        View view = account.requireView();
        assertEquals(activity.getString(R.string.guest_user), TestSupport.text(view, tv_name));
        assertEquals(user.getUid(), TestSupport.text(view, tv_email));

        click(account, card_theme);
        ThemeFragment themes = shown(activity, "ThemeFragment", ThemeFragment.class);
        RecyclerView list = themes.requireView().findViewById(rv_theme);
        assertTrue(((RadioButton) row(list, AppTheme.Teal.ordinal()).findViewById(rb_switch)).isChecked());
        assertFalse(((RadioButton) row(list, 0).findViewById(rb_switch)).isChecked());
        themes.dismissNow();

        // A new account sheet is opened for each action because the previous click closed it.
        click(account(activity), card_account);
        shown(activity, "UsersFragment", UsersFragment.class).dismissNow();

        click(account(activity), delete_all);
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, delete.getAction());
        assertEquals(PhUtils.DELETE_ACCOUNT_URL, delete.getDataString());

        click(account(activity), card_logout);
        assertTrue(loggedOut(activity));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    private static File picture() throws IOException {
        // An 8 by 8 PNG written to the cache directory, giving a real file to load as a picture.
        File file = new File(app().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Glide has put the picture (a bitmap, where the placeholder is a shape) into the view. */
    private static void assertPictureLoaded(ImageView picture) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round so
        // background results reach the view.
        for (int i = 0; i < 100 && !(picture.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(String.valueOf(picture.getDrawable()), picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void googleAccountsPictureShowsOnTheDashboardAccountAndUsersSheets() throws Exception {
        FirebaseUser guest = readyUser();
        DashboardActivity activity = dashboard().get();
        assertFalse(((ImageView) activity.findViewById(profilePicture)).getDrawable() instanceof BitmapDrawable);
        // A guest has no stored photo, so the dashboard picture starts without a bitmap.
        assertNull(map(user(guest.getUid()), "userDetails").get("photo"));

        Uri photo = Uri.fromFile(picture());
        // The Google account's photo is the file written above; a new dashboard is built for the
        // new user.
        FirebaseUser user = google(new GoogleSignInAccount("id2", "dan@example.com", "Dan", photo));
        activity = dashboard().get();
        assertPictureLoaded(activity.findViewById(profilePicture));
        // The photo is stored as the Uri's string in the user's userDetails map.
        assertEquals(photo.toString(), map(user(user.getUid()), "userDetails").get("photo"));
        AccountFragment account = account(activity);
        assertPictureLoaded(account.requireView().findViewById(iv_profile));
        click(account, card_account);
        RecyclerView users = shown(activity, "UsersFragment", UsersFragment.class).requireView().findViewById(rv_users);
        assertPictureLoaded(row(users, 0).findViewById(iv_profile));
    }

    /** 35 stored users created a minute apart, the newest with a picture. */
    private static void storeUsers() throws IOException {
        File file = picture();
        // Timestamps rise one minute per index, so newest first runs from User 34 down to User 0.
        // Only User 34 gets a picture, stored as a plain path.
        for (int i = 0; i < 35; i++) {
            Map<String, Object> details = new HashMap<>();
            details.put("name", "User " + i);
            details.put("email", "u" + i + "@example.com");
            details.put("photo", i == 34 ? file.getAbsolutePath() : null);
            details.put("creationTimestamp", new Date(1_600_000_000_000L + i * 60_000L));
            // Document ids run user00 to user34, each holding a userDetails map.
            FirebaseFirestore.getInstance().collection("USERS").document(String.format("user%02d", i)).set(Map.of("userDetails", details));
        }
        idle();
    }

    private static String text(RecyclerView list, int position, int id) {
        return TestSupport.text(row(list, position), id);
    }

    private static void scrollToBottom(NestedScrollView scroll) {
        // Scrolling by the child's full height reaches the bottom, the point at which the next
        // page is asked for.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    @Test
    public void usersListNewestFirstInPagesOfTwentyThenTen() throws Exception {
        readyUser();
        storeUsers();
        // The dashboard stores the signed-in guest too, created now: 36 users in all.
        DashboardActivity activity = dashboard().get();
        click(account(activity), card_account);
        UsersFragment users = shown(activity, "UsersFragment", UsersFragment.class);
        RecyclerView list = users.requireView().findViewById(rv_users);
        NestedScrollView scroll = users.requireView().findViewById(nestedScrollView);
        // Page one holds 20: the guest (created now, so newest), then User 34 down to User 16 at
        // rows 1 to 19.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.guest_user), text(list, 0, tv_name));
        assertEquals("User 34", text(list, 1, tv_name));
        assertEquals("u34@example.com", text(list, 1, tv_email));
        // User 34's date is 1,600,000,000,000 ms plus 34 minutes, formatted with
        // AppHelper.formatDate.
        assertEquals("Created at:- " + AppHelper.formatDate(new Date(1_600_000_000_000L + 34 * 60_000L)), text(list, 1, tv_date));
        assertEquals("User 16", text(list, 19, tv_name));

        // Offline, the next page fails: the progress bar goes and the next bottom reach tries again.
        FirestoreTestAccess.offline(true);
        scrollToBottom(scroll);
        idle();
        FirestoreTestAccess.offline(false);
        // The failed request hides the progress bar and adds no rows.
        assertEquals(View.GONE, users.requireView().findViewById(progressBar).getVisibility());
        assertEquals(20, list.getAdapter().getItemCount());
        // Returning to the top makes the next scroll a fresh bottom reach.
        scroll.scrollTo(0, 0);

        // Two bottom reaches while the next page loads ask for one page only.
        scrollToBottom(scroll);
        // A second bottom reach while the first request is pending must not add another page: 30
        // rows, not 40.
        scroll.scrollTo(0, 0);
        scrollToBottom(scroll);
        idle();
        // Page two holds 10: User 15 down to User 6 at rows 20 to 29.
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("User 15", text(list, 20, tv_name));
        assertEquals("User 6", text(list, 29, tv_name));
        scrollToBottom(scroll);
        idle();
        // The last page brings the remaining 6, User 5 down to User 0, for 36 rows.
        assertEquals(36, list.getAdapter().getItemCount());
        assertEquals("User 0", text(list, 35, tv_name));

        assertPictureLoaded(row(list, 1).findViewById(iv_profile));
        // Its row, reused for a user without a picture, shows the placeholder.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        ((UsersAdapter) list.getAdapter()).bindViewHolder((UsersAdapter.UsersAdapterViewHolder) holder, 2);
        // Rebinding row 1's holder to position 2 (User 33, who has no photo) must drop the bitmap.
        assertFalse(((ImageView) holder.itemView.findViewById(iv_profile)).getDrawable() instanceof BitmapDrawable);
    }
}
