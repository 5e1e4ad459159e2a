/*
 * Reaches SettingsActivity the way a user does, through the icon at the end of the dashboard's top
 * bar. It checks what each settings row does and how picking a theme recolours the screens.
 * primaryColour resolves colorPrimary from a context's theme. The tests compare a screen's colour
 * against a ContextThemeWrapper built on the expected style. settingsFromDashboard captures the
 * intent the dashboard started and builds the settings activity from it, so the screen gets the
 * same extras a real tap would pass.
 */
package com.calririx.vigil.dashboard;

import static com.calririx.vigil.AppResources.id.*;
import static com.calririx.vigil.TestSupport.*;
import static com.calririx.vigil.dashboard.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.*;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.*;
import com.calririx.vigil.constant.*;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.ui.activity.*;
import com.calririx.vigil.ui.fragment.*;
import com.calririx.vigil.ui.fragment.audio.AudioSettingFragment;
import com.calririx.vigil.ui.fragment.video.VideoSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsThemeTest {

    /**
     * Passing true makes resolveAttribute follow references to the final value. For a colour
     * attribute, data then holds the colour itself rather than a resource id.
     */
    public static int primaryColour(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    private static ActivityController<SettingsActivity> settingsFromDashboard() {
        DashboardActivity dashboard = dashboard().get();
        // The settings icon at the end of the dashboard's top bar.
        ViewGroup bar = (ViewGroup) dashboard.findViewById(profilePicture).getParent();
        // The icon is found as the last child of the picture's parent, so reordering that bar
        // would break this lookup.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    /**
     * Returns null when the row started no activity. The idle lets any dialog or fragment posted
     * by the click settle before the checks.
     */
    private static Intent clickRow(SettingsActivity activity, int position) {
        row(activity.findViewById(rv_setting), position).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsRowsEachDoTheirAction() {
        readyUser();
        SettingsActivity activity = settingsFromDashboard().get();
        RecyclerView list = activity.findViewById(rv_setting);
        // There are eleven rows, indexed 0 to 10 in the order the checks below walk them.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(activity.getString(AppResources.string.ph_theme_style), text(row(list, 0), tv_title));

        assertNull(clickRow(activity, 0));
        shown(activity, "ThemeFragment", ThemeFragment.class).dismissNow();
        // Row 1 asks which settings to open: choice 0 leads to the video settings and choice 1 to
        // the audio settings.
        for (int which = 0; which < 2; which++) {
            assertNull(clickRow(activity, 1));
            chooseItem(which);
            if (which == 0) shown(activity, "VideoSettingFragment", VideoSettingFragment.class).dismissNow();
            else shown(activity, "AudioSettingFragment", AudioSettingFragment.class).dismissNow();
        }
        assertNull(clickRow(activity, 2));
        // Row 2 logs the premium offering with the "settings" source instead of starting an
        // activity.
        assertTrue(premiumOfferingShown("settings"));
        assertEquals("mailto:" + activity.getString(R.string.ph_support_email), clickRow(activity, 3).getDataString());
        assertEquals(activity.getString(R.string.ph_privacy_policy_link), clickRow(activity, 4).getDataString());
        assertEquals(activity.getString(R.string.ph_terms_link), clickRow(activity, 5).getDataString());
        Intent share = clickRow(activity, 6);
        // Sharing goes through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        assertNull(clickRow(activity, 7));
        // The rate and consent rows start no activity, so the test only checks that each one was
        // logged.
        assertTrue(logged("RateDialog"));
        assertNull(clickRow(activity, 8));
        assertTrue(logged("Consent"));
        assertNull(clickRow(activity, 9));
        shown(activity, "AccountFragment", AccountFragment.class).dismissNow();
        assertEquals("1.0", text(row(list, 10), tv_description));
        // The last row shows the version name and does nothing on click, so the fragment count is
        // compared before and after the tap.
        int fragments = activity.getSupportFragmentManager().getFragments().size();
        assertNull(clickRow(activity, 10));
        assertEquals(fragments, activity.getSupportFragmentManager().getFragments().size());

        Toolbar toolbar = activity.findViewById(settings_toolbar);
        // The toolbar's navigation button is an ImageButton child, and clicking it finishes the
        // settings screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingAThemeStoresItAndRecreatesTheScreenInItsColour() throws Exception {
        readyUser();
        ActivityController<SettingsActivity> controller = settingsFromDashboard();
        // Before any pick, the settings screen takes DefaultTheme's primary colour.
        assertEquals(primaryColour(new ContextThemeWrapper(app(), AppResources.style.DefaultTheme)), primaryColour(controller.get()));
        clickRow(controller.get(), 0);
        ThemeFragment themes = shown(controller.get(), "ThemeFragment", ThemeFragment.class);
        RecyclerView list = themes.requireView().findViewById(rv_theme);
        // There is one row per AppTheme value, in enum order, which is why the loop can index both
        // the same way.
        assertEquals(21, list.getAdapter().getItemCount());
        for (int i = 0; i < 21; i++) {
            View row = row(list, i);
            AppTheme theme = AppTheme.values()[i];
            // Only row 0 is checked, since the stored theme is still the one the screen opened
            // with.
            assertEquals(theme.name(), i == 0, ((RadioButton) row.findViewById(rb_switch)).isChecked());
            int swatch = ((PorterDuffColorFilter) ((ImageView) row.findViewById(iv_icon)).getColorFilter()).getColor();
            // Each enum name matches a style field, read by reflection, so each swatch is compared
            // with that style's colorPrimary.
            int style = AppResources.style.class.getField(theme.name()).getInt(null);
            assertEquals(theme.name(), primaryColour(new ContextThemeWrapper(app(), style)), swatch);
        }
        View red = row(list, AppTheme.Red.ordinal());
        assertEquals(controller.get().getString(AppResources.string.ph_red), text(red, tv_title));
        // Picking red must store it in the SettingConfig singleton and in the saved config,
        // recreate the settings screen in red, and make later dashboards start red.
        red.performClick();
        idle();

        assertEquals("Red", SettingConfig.getInstance(app()).theme);
        // The saved config is a string that holds the theme name in quotes.
        assertTrue(AppHelper.getSettingConfig(app()).contains("\"Red\""));
        int redColour = primaryColour(new ContextThemeWrapper(app(), AppResources.style.Red));
        assertEquals(redColour, primaryColour(controller.get()));
        assertEquals(redColour, primaryColour(dashboard().get()));
    }
}
