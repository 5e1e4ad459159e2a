/*
 * Walks the user through the permissions and settings the app needs, one page per item in a
 * ViewPager2 with a linked TabLayout, and leaves as soon as PermissionHelper reports everything
 * granted. checkAppPermission is the exit check and runs at start, from the done card and from
 * scrollToNextPermissionPage. On success it marks the intro complete and opens DashboardActivity
 * when AppState holds a Firebase user, or LoginActivity otherwise. scrollToNextPermissionPage
 * moves the pager forward to the next page whose permission is still missing.
 */
package com.calririx.vigil.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.calririx.vigil.R;
import com.calririx.vigil.adapter.PermissionAdapter;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.constant.PermissionEnum;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.helper.PermissionHelper;
import com.calririx.vigil.model.PermissionModel;
import com.calririx.vigil.ph.PhUtils;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import marker.ScreenMarker;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends BaseActivity implements ScreenMarker {
    // ATTRIBUTES
    // PERMISSIONS
    public List<PermissionModel> permissionModelList = new ArrayList<>();
    public PermissionAdapter permissionAdapter;
    // CONTROLS
    public MaterialCardView card_permission_done;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    // ACTIVITY
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // IF ALL PERMISSION ARE GRANTED, EXIT
        this.checkAppPermission(false);
        // FILL PERMISSION LIST
        if (!PermissionHelper.hasNotificationPermission(this))
            permissionModelList.add(new PermissionModel(
                    this.getString(R.string.notifications_caps),
                    PermissionEnum.NOTIFICATION, false));

        // These pages are always added, whatever their state; scrollToNextPermissionPage skips the
        // ones already granted.
        permissionModelList.add(new PermissionModel("BATTERY OPTIMIZATION", PermissionEnum.BATTERY_OPTIMIZATION, false));
        permissionModelList.add(new PermissionModel("CAMERA", PermissionEnum.CAMERA, true));
        permissionModelList.add(new PermissionModel("AUDIO", PermissionEnum.AUDIO, true));
        permissionModelList.add(new PermissionModel("STORAGE", PermissionEnum.STORAGE, true));
        permissionModelList.add(new PermissionModel("SCREEN OVERLAY", PermissionEnum.OVERLAY_TOP, true));

        // ADAPTER
        permissionAdapter = new PermissionAdapter(
                this.getSupportFragmentManager(),
                this.getLifecycle(),
                permissionModelList);

        this.card_permission_done = findViewById(R.id.card_permission_done);
        this.tabLayout = findViewById(R.id.tabLayout);
        this.viewPager = findViewById(R.id.viewPager);
        // The default offscreen limit leaves page retention to the RecyclerView defaults.
        this.viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        this.viewPager.setAdapter(this.permissionAdapter);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                configureTab(tab, position);
            }
        });

        tabLayoutMediator.attach();
        this.card_permission_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAppPermission(true);
            }
        });
    }


    /**
     * navigate only decides whether a failed check shows the toast. The automatic checks from
     * onCreate and scrollToNextPermissionPage pass false and stay silent.
     */
    public boolean checkAppPermission(boolean navigate) {
        if (PermissionHelper.hasAllRequiredPermissionsAndSettings(this)) {
            PhUtils.setIntroComplete(true);
            Intent intent = AppState.getInstance().getFirebaseUser() != null ?
                    new Intent(this, DashboardActivity.class)
                    : new Intent(this, LoginActivity.class);
            this.startActivity(intent);
            ActivityCompat.finishAffinity(this);
            return true;
        }
        if (navigate) {
            AppHelper.showToast(this,
                    ELContext.getContext()
                            .getString(R.string.ph_please_allow_all_requi));
        }
        return false;
    }

    /**
     * The strategy sets no text or icon, so each tab appears only as a position marker for its
     * page.
     */
    public static void configureTab(TabLayout.Tab tab, int position) {
        setupTab(tab, position);
    }

    private static void setupTab(TabLayout.Tab tab, int position) {
        // Tabs keep their default appearance
    }

    /**
     * Example: notification already granted, so the list is BATTERY_OPTIMIZATION, CAMERA, AUDIO,
     * STORAGE, OVERLAY_TOP. On page 0, nextPageIndex is 1. If the camera is granted but audio is
     * not, the pager scrolls to page 2.
     */
    public void scrollToNextPermissionPage() {
        int nextPageIndex = viewPager.getCurrentItem() + 1;
        // An index equal to size passes this guard, but the loop below then does not run, so the
        // pager stays on the last page.
        if (nextPageIndex > permissionModelList.size()) {
            return;
        }
        if (checkAppPermission(false)) {
            return;
        }
        // Searches forward from the next page only; earlier pages are not revisited. If every
        // later page is granted, the pager stays where it is.
        for (; nextPageIndex < permissionModelList.size(); nextPageIndex++) {
            PermissionEnum curPermission = permissionModelList.get(nextPageIndex).getPermissionEnum();
            boolean isGranted = false;
            if (curPermission == PermissionEnum.NOTIFICATION && !PermissionHelper.hasNotificationPermission(this)) {
                isGranted = false;
            } else if (curPermission == PermissionEnum.CAMERA && !PermissionHelper.hasCameraPermission(this)) {
                isGranted = false;
            } else if (curPermission == PermissionEnum.AUDIO && !PermissionHelper.hasAudioPermission(this)) {
                isGranted = false;
            } else if (curPermission == PermissionEnum.STORAGE && !PermissionHelper.hasStoragePermission(this)) {
                isGranted = false;
            } else if (curPermission == PermissionEnum.OVERLAY_TOP && !PermissionHelper.hasOverlayPermission(this)) {
                isGranted = false;
            } else if (curPermission == PermissionEnum.BATTERY_OPTIMIZATION && !PermissionHelper.hasBatteryOptimizationDisabled(this)) {
                isGranted = false;
            } else { isGranted = true;}

            if (!isGranted) {
                viewPager.setCurrentItem(nextPageIndex, true);
                break;
            }
        }
    }
}
