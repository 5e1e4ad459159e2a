/*
 * Builds a fixed settings list from ROWS: each row's title and icon come from row(), and
 * onRowClick dispatches its tap. The adapter is an inline RecyclerView.Adapter over the static
 * array, so the order of ROWS is the order on screen and the data never changes after creation.
 * Taps open a bottom sheet or dialog on this activity's fragment manager, or hand off to a PhUtils
 * helper. The VERSION row only displays the installed version name.
 */
package com.calririx.vigil.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.R;
import com.calririx.vigil.adapter.audio.AudioSettingAdapter.SettingViewHolder;
import com.calririx.vigil.constant.SettingNavigation;
import com.calririx.vigil.ph.PhUtils;
import com.calririx.vigil.ui.fragment.AccountFragment;
import com.calririx.vigil.ui.fragment.ThemeFragment;
import com.calririx.vigil.ui.fragment.audio.AudioSettingFragment;
import com.calririx.vigil.ui.fragment.video.VideoSettingFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Settings screen that PhUtils.goToSettings opens: one row per SettingNavigation entry whose
 * action the app holds.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Row order on screen; there are 11 entries, so getItemCount returns 11. A new entry also
     * needs a case in row() and in onRowClick, or it takes row()'s default pair and does nothing
     * when tapped.
     */
    private static final SettingNavigation[] ROWS = {SettingNavigation.THEME, SettingNavigation.AUDIO_VIDEO_SETTING,
            SettingNavigation.PREMIUM, SettingNavigation.HELP_SUPPORT, SettingNavigation.PRIVACY_POLICY,
            SettingNavigation.TERMS_CONDITION, SettingNavigation.SHARE, SettingNavigation.RATE_REVIEW,
            SettingNavigation.PERSONALIZED_ADS, SettingNavigation.DELETE_ACCOUNT, SettingNavigation.VERSION};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_settings);
        Toolbar settings_toolbar = findViewById(AppResources.id.settings_toolbar);
        settings_toolbar.setNavigationOnClickListener(v -> finish());
        RecyclerView rv_setting = findViewById(AppResources.id.rv_setting);
        rv_setting.setLayoutManager(new LinearLayoutManager(this));
        rv_setting.setAdapter(new RecyclerView.Adapter<SettingViewHolder>() {
            @NonNull
            @Override
            public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.setting_row, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {
                // position indexes ROWS directly, which stays in range because getItemCount
                // returns ROWS.length.
                SettingNavigation navigation = ROWS[position];
                // row[0] is the title string id and row[1] the icon drawable id.
                int[] row = row(navigation);
                // Only the VERSION row gets a subtitle; every other row passes an empty string.
                holder.bind(ContextCompat.getDrawable(SettingsActivity.this, row[1]), getString(row[0]),
                        navigation == SettingNavigation.VERSION ? versionName() : "", null);
                // A new listener is set on every bind, so a recycled holder never keeps the action
                // of the row it showed before.
                holder.itemView.setOnClickListener(v -> onRowClick(navigation));
            }

            @Override
            public int getItemCount() {
                return ROWS.length;
            }
        });
    }

    /**
     * Title and icon of a row.
     */
    private static int[] row(SettingNavigation navigation) {
        // Returns a two-element array {title string id, icon drawable id}. VERSION has no case of
        // its own and takes the default pair, as does any enum value not listed.
        return switch (navigation) {
            case THEME -> new int[]{AppResources.string.ph_theme_style, AppResources.drawable.ic_baseline_style_24};
            case AUDIO_VIDEO_SETTING -> new int[]{AppResources.string.ph_recorder_settings, AppResources.drawable.ic_baseline_video_settings_24};
            case PREMIUM -> new int[]{AppResources.string.ph_upgrade_to_premium, AppResources.drawable.ic_ph_crown};
            case HELP_SUPPORT -> new int[]{R.string.contact_us, AppResources.drawable.ic_outline_help_outline_24};
            case PRIVACY_POLICY -> new int[]{AppResources.string.ph_privacy_policy, AppResources.drawable.ic_baseline_policy_24};
            case TERMS_CONDITION -> new int[]{AppResources.string.ph_terms_of_service, AppResources.drawable.ic_baseline_info_24};
            case SHARE -> new int[]{AppResources.string.ph_share_this_app, AppResources.drawable.ic_baseline_share_24};
            case RATE_REVIEW -> new int[]{AppResources.string.ph_rate_us, AppResources.drawable.ic_baseline_rate_review_24};
            case PERSONALIZED_ADS -> new int[]{R.string.personalized_ads, AppResources.drawable.ic_baseline_badge_24};
            case DELETE_ACCOUNT -> new int[]{AppResources.string.ph_delete_account, AppResources.drawable.ic_baseline_delete_forever_24};
            default -> new int[]{AppResources.string.ph_version_, AppResources.drawable.ic_baseline_perm_device_information_24};
        };
    }

    /**
     * Reads versionName of this app's own package and falls back to an empty subtitle if the
     * lookup throws NameNotFoundException.
     */
    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * VERSION has no case here, so tapping it does nothing; sheets are shown with fixed tags on
     * the support fragment manager.
     */
    private void onRowClick(SettingNavigation navigation) {
        switch (navigation) {
            case THEME -> ThemeFragment.newInstance().show(getSupportFragmentManager(), "ThemeFragment");
            // Two-item chooser: index 0 opens VideoSettingFragment and index 1
            // AudioSettingFragment, and the same which value picks the tag, so the item labels and
            // the fragments must stay in this order.
            case AUDIO_VIDEO_SETTING -> new MaterialAlertDialogBuilder(this, AppResources.style.ThemeOverlay_MaterialAlertDialog_Rounded)
                    .setTitle(AppResources.string.ph_recorder_settings)
                    .setItems(new CharSequence[]{getString(AppResources.string.ph_video_recorder_setting), getString(AppResources.string.ph_audio_recorder_setting)},
                            (dialog, which) -> (which == 0 ? VideoSettingFragment.newInstance() : AudioSettingFragment.newInstance())
                                    .show(getSupportFragmentManager(), which == 0 ? "VideoSettingFragment" : "AudioSettingFragment"))
                    .show();
            case PREMIUM -> PhUtils.showPremiumOffering(this, "settings");
            case HELP_SUPPORT -> PhUtils.sendEmail(this);
            case PRIVACY_POLICY -> PhUtils.showPrivacyPolicy(this);
            case TERMS_CONDITION -> PhUtils.showTermsAndConditions(this);
            case SHARE -> PhUtils.shareMyApp(this);
            case RATE_REVIEW -> PhUtils.showRateDialog(getSupportFragmentManager());
            case PERSONALIZED_ADS -> PhUtils.showConsentDialog(this);
            case DELETE_ACCOUNT -> AccountFragment.newInstance().show(getSupportFragmentManager(), "AccountFragment");
        }
    }
}
