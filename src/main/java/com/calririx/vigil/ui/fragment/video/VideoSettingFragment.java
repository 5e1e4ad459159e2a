/*
 * Shows the video settings as a bottom sheet list. onViewCreated finds the RecyclerView and the
 * restore icon, then setAdapter reads the stored CameraConfig and turns each setting into a
 * VideoSettingModel row for a new VideoSettingAdapter. The restore icon opens a confirmation
 * dialog. Its positive button stores the default config, sends the same defaults as JSON through
 * FirebaseHelper, and calls setAdapter again so the rows show the new values. settingModelList is
 * shared by setAdapter and add. setAdapter needs an attached activity and must run after
 * onViewCreated has found rv_setting.
 */
package com.calririx.vigil.ui.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.adapter.video.VideoSettingAdapter;
import com.calririx.vigil.app.AppBottomSheetDialogFragment;
import com.calririx.vigil.constant.FirebaseKeys;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.constant.video.LensFacing;
import com.calririx.vigil.constant.video.VideoSettingNavigation;
import com.calririx.vigil.helper.FirebaseHelper;
import com.calririx.vigil.model.video.VideoSettingModel;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the video settings, rebuilt from the stored CameraConfig by setAdapter; the
 * mirror of AudioSettingFragment.
 */
public class VideoSettingFragment extends AppBottomSheetDialogFragment {

    RecyclerView rv_setting;
    /**
     * The same list instance is reused for every rebuild, so setAdapter clears it before adding
     * rows; without that, a restore would append a second full set of rows.
     */
    List<VideoSettingModel> settingModelList = new ArrayList<>();
    /**
     * Replaced by a new adapter on every setAdapter call rather than refreshed in place.
     */
    VideoSettingAdapter videoSettingAdapter;
    AppCompatImageView iv_restore;

    public static VideoSettingFragment newInstance() {
        return new VideoSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(AppResources.layout.fragment_video_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_setting = view.findViewById(AppResources.id.rv_setting);
        iv_restore = view.findViewById(AppResources.id.iv_restore);
        // rv_setting must be found before this call, because setAdapter sets its layout manager
        // and adapter.
        setAdapter();
        iv_restore.setOnClickListener(v -> resetConfirmationDialog());
    }

    private void resetConfirmationDialog() {
        new MaterialAlertDialogBuilder(requireActivity(), AppResources.style.ThemeOverlay_MaterialAlertDialog_Rounded)
                .setTitle(AppResources.string.confirmation)
                .setMessage(AppResources.string.restore_message)
                .setPositiveButton(AppResources.string.restore, (dialog, i) -> {
                    // The defaults are built once, and that one object is both stored on the
                    // device and sent remotely, so both copies match.
                    CameraConfig defaults = CameraConfig.getDefaultValue();
                    // Stored before setAdapter runs, because setAdapter reads
                    // CameraConfig.getInstance and would otherwise show the old values.
                    CameraConfig.setInstance(requireActivity(), defaults);
                    FirebaseHelper.updateDeviceConfig(FirebaseKeys.cameraConfig, defaults.toJSON());
                    setAdapter();
                })
                .setNegativeButton(AppResources.string.cancel, null)
                .create().show();
    }

    /**
     * Resolves the title string and icon drawable through the attached activity, so it throws if
     * the fragment is not attached; rows are appended in call order.
     */
    private void add(int title, String description, int icon, VideoSettingNavigation navigation, Object value) {
        settingModelList.add(new VideoSettingModel(getString(title), description, ContextCompat.getDrawable(requireActivity(), icon), navigation, value));
    }

    public void setAdapter() {
        // The config is read fresh on each call, so calling setAdapter after any change refreshes
        // every row.
        CameraConfig config = CameraConfig.getInstance(requireActivity());
        settingModelList.clear();
        // The icon follows the lens: the front-camera icon for LensFacing.FRONT, the rear icon for
        // any other value.
        add(AppResources.string.camera, config.camera.name(), config.camera == LensFacing.FRONT ? AppResources.drawable.ic_baseline_camera_front_24
                : AppResources.drawable.ic_baseline_camera_rear_24, VideoSettingNavigation.CAMERA, config.camera.name());
        add(AppResources.string.flashlight, config.cameraFlashLight.name(), AppResources.drawable.ic_baseline_flash_on_24, VideoSettingNavigation.CAMERA_FLASHLIGHT, config.cameraFlashLight.name());
        add(AppResources.string.autofocus_mode, config.cameraAutofocus.name(), AppResources.drawable.ic_baseline_center_focus_strong_24, VideoSettingNavigation.CAMERA_AUTOFOCUS, config.cameraAutofocus.name());
        // The video quality row shows the quality name but carries 0 as its value rather than a
        // config field.
        add(AppResources.string.video_quality, config.cameraModel.getCameraQuality().name(), AppResources.drawable.ic_baseline_high_quality_24, VideoSettingNavigation.VIDEO_QUALITY, 0);
        add(AppResources.string.video_orientation, config.videoOrientationName, AppResources.drawable.ic_baseline_screen_rotation_24, VideoSettingNavigation.VIDEO_ORIENTATION, config.videoOrientation);
        // This toggle row and the sound, vibrate and battery rows show a fixed description string
        // and carry the config flag as their value.
        add(AppResources.string.floating_preview, getString(AppResources.string.show_floating_preview), AppResources.drawable.ic_baseline_preview_24, VideoSettingNavigation.SHOW_PREVIEW, config.showFloatingPreview);
        add(AppResources.string.floating_preview_quality, config.floatingPreviewSize.toString(), AppResources.drawable.ic_baseline_ondemand_video_24, VideoSettingNavigation.PREVIEW_QUALITY, 0);
        add(AppResources.string.file_name_format, config.fileFormat, AppResources.drawable.ic_baseline_insert_drive_file_24, VideoSettingNavigation.FILE_FORMAT, config.fileFormat);
        add(AppResources.string.choose_file_location, config.fileLocation, AppResources.drawable.baseline_file_open_24, VideoSettingNavigation.FILE_LOCATION, config.fileLocation);
        add(AppResources.string.sound, getString(AppResources.string.sound_device), AppResources.drawable.ic_baseline_audiotrack_24, VideoSettingNavigation.CHECK_SOUND, config.checkSound);
        add(AppResources.string.vibrate, getString(AppResources.string.vibrate_device), AppResources.drawable.ic_baseline_vibration_24, VideoSettingNavigation.CHECK_VIBRATION, config.checkVibration);
        add(AppResources.string.check_battery_low, getString(AppResources.string.stop_recording_message), AppResources.drawable.ic_baseline_battery_2_bar_24, VideoSettingNavigation.CHECK_BATTERY_LOW, config.checkBatteryLow);
        // The quick tile row has an empty description and value 0.
        add(AppResources.string.quick_tile, "", AppResources.drawable.ic_app_icon, VideoSettingNavigation.QUICK_TILE, 0);

        rv_setting.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // The cast throws ClassCastException unless the host activity is an AppCompatActivity; the
        // fragment itself is passed so the adapter can reach it.
        videoSettingAdapter = new VideoSettingAdapter((AppCompatActivity) requireActivity(), this, settingModelList);
        // The adapter's listener dismisses this sheet.
        videoSettingAdapter.setListener(this::dismiss);
        rv_setting.setAdapter(videoSettingAdapter);
    }
}
