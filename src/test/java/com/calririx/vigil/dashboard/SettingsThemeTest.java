package com.calririx.vigil.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.R;
import com.calririx.vigil.TestSupport;
import com.calririx.vigil.constant.AppTheme;
import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.activity.SettingsActivity;
import com.calririx.vigil.ui.fragment.AccountFragment;
import com.calririx.vigil.ui.fragment.ThemeFragment;
import com.calririx.vigil.ui.fragment.audio.AudioSettingFragment;
import com.calririx.vigil.ui.fragment.video.VideoSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsThemeTest {

    /** The row at a position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int primaryColour(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    /** The shown dialog fragment with a tag, dismissed after it is checked. */
    static <T extends DialogFragment> T shown(FragmentActivity activity, String tag, Class<T> type) {
        TestSupport.idle();
        T fragment = type.cast(activity.getSupportFragmentManager().findFragmentByTag(tag));
        assertNotNull(tag, fragment);
        assertTrue(fragment.getDialog().isShowing());
        return fragment;
    }

    private static ActivityController<SettingsActivity> settingsFromDashboard() {
        DashboardActivity dashboard = Steps.dashboard().get();
        // The settings icon at the end of the dashboard's top bar.
        ViewGroup bar = (ViewGroup) dashboard.findViewById(R.id.profilePicture).getParent();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    private static Intent clickRow(SettingsActivity activity, int position) {
        row(activity.findViewById(AppResources.id.rv_setting), position).performClick();
        TestSupport.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsRowsEachDoTheirAction() {
        TestSupport.readyUser();
        SettingsActivity activity = settingsFromDashboard().get();
        RecyclerView list = activity.findViewById(AppResources.id.rv_setting);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(activity.getString(AppResources.string.ph_theme_style), Steps.text(row(list, 0), AppResources.id.tv_title));

        assertNull(clickRow(activity, 0));
        shown(activity, "ThemeFragment", ThemeFragment.class).dismissNow();
        for (int which = 0; which < 2; which++) {
            assertNull(clickRow(activity, 1));
            AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
            choice.getListView().performItemClick(null, which, which);
            TestSupport.idle();
            if (which == 0) shown(activity, "VideoSettingFragment", VideoSettingFragment.class).dismissNow();
            else shown(activity, "AudioSettingFragment", AudioSettingFragment.class).dismissNow();
        }
        assertNull(clickRow(activity, 2));
        assertTrue(TestSupport.premiumOfferingShown("settings"));
        assertEquals("mailto:" + activity.getString(R.string.ph_support_email), clickRow(activity, 3).getDataString());
        assertEquals(activity.getString(R.string.ph_privacy_policy_link), clickRow(activity, 4).getDataString());
        assertEquals(activity.getString(R.string.ph_terms_link), clickRow(activity, 5).getDataString());
        Intent share = clickRow(activity, 6);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        assertNull(clickRow(activity, 7));
        assertTrue(TestSupport.logged("RateDialog"));
        assertNull(clickRow(activity, 8));
        assertTrue(TestSupport.logged("Consent"));
        assertNull(clickRow(activity, 9));
        shown(activity, "AccountFragment", AccountFragment.class).dismissNow();
        assertEquals("1.0", Steps.text(row(list, 10), AppResources.id.tv_description));
        int fragments = activity.getSupportFragmentManager().getFragments().size();
        assertNull(clickRow(activity, 10));
        assertEquals(fragments, activity.getSupportFragmentManager().getFragments().size());

        Toolbar toolbar = activity.findViewById(AppResources.id.settings_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingAThemeStoresItAndRecreatesTheScreenInItsColour() throws Exception {
        TestSupport.readyUser();
        ActivityController<SettingsActivity> controller = settingsFromDashboard();
        assertEquals(primaryColour(new ContextThemeWrapper(Steps.app(), AppResources.style.DefaultTheme)), primaryColour(controller.get()));
        clickRow(controller.get(), 0);
        ThemeFragment themes = shown(controller.get(), "ThemeFragment", ThemeFragment.class);
        RecyclerView list = themes.requireView().findViewById(AppResources.id.rv_theme);
        assertEquals(21, list.getAdapter().getItemCount());
        for (int i = 0; i < 21; i++) {
            View row = row(list, i);
            AppTheme theme = AppTheme.values()[i];
            assertEquals(theme.name(), i == 0, ((RadioButton) row.findViewById(AppResources.id.rb_switch)).isChecked());
            int swatch = ((PorterDuffColorFilter) ((ImageView) row.findViewById(AppResources.id.iv_icon)).getColorFilter()).getColor();
            int style = AppResources.style.class.getField(theme.name()).getInt(null);
            assertEquals(theme.name(), primaryColour(new ContextThemeWrapper(Steps.app(), style)), swatch);
        }
        View red = row(list, AppTheme.Red.ordinal());
        assertEquals(controller.get().getString(AppResources.string.ph_red), Steps.text(red, AppResources.id.tv_title));
        red.performClick();
        TestSupport.idle();

        assertEquals("Red", SettingConfig.getInstance(Steps.app()).theme);
        assertTrue(AppHelper.getSettingConfig(Steps.app()).contains("\"Red\""));
        int redColour = primaryColour(new ContextThemeWrapper(Steps.app(), AppResources.style.Red));
        assertEquals(redColour, primaryColour(controller.get()));
        assertEquals(redColour, primaryColour(Steps.dashboard().get()));
    }
}
