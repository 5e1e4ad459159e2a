/*
 * Drives the video settings list with the same row layouts and SettingViewHolder as
 * AudioSettingAdapter, but edits CameraConfig. Switch rows go to onSwitch and dialog rows to
 * onRowClick. onRowClick opens AudioSettingAdapter.choose through the local choose wrapper, so
 * each pick is applied and then saved. Camera and quality picks rebuild the stored CameraModel
 * with buildCameraModel, which reads the device's CamcorderProfile.
 */
package com.calririx.vigil.adapter.video;

import android.media.CamcorderProfile;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.adapter.audio.AudioSettingAdapter;
import com.calririx.vigil.adapter.audio.AudioSettingAdapter.SettingViewHolder;
import com.calririx.vigil.constant.FirebaseKeys;
import com.calririx.vigil.constant.video.CameraAutofocus;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.constant.video.CameraFlashLight;
import com.calririx.vigil.constant.video.CameraQuality;
import com.calririx.vigil.constant.video.LensFacing;
import com.calririx.vigil.helper.FirebaseHelper;
import com.calririx.vigil.model.video.CameraCamcorderProfile;
import com.calririx.vigil.model.video.CameraEncoderProfiles;
import com.calririx.vigil.model.video.CameraModel;
import com.calririx.vigil.model.video.VideoSettingModel;
import com.calririx.vigil.ph.PhUtils;
import com.calririx.vigil.service.video.VideoTileService;
import com.calririx.vigil.ui.fragment.video.VideoSettingFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Video setting rows over CameraConfig, the mirror of AudioSettingAdapter.
 */
public class VideoSettingAdapter extends RecyclerView.Adapter<SettingViewHolder> {

    /**
     * The picked index is stored as videoOrientation and its label as videoOrientationName; for
     * example, pick 2 stores 2 and "ROTATION 180". The label is what preselects the dialog.
     */
    static final String[] ORIENTATIONS = {"ROTATION 0", "ROTATION 90", "ROTATION 180", "ROTATION 270"};
    /**
     * Width and height pairs for the floating preview. names lists them through String.valueOf,
     * which gives forms like 480x640, and preselection compares against
     * floatingPreviewSize.toString().
     */
    static final Size[] PREVIEW_SIZES = {new Size(240, 320), new Size(480, 640), new Size(720, 1280), new Size(1080, 1920)};

    /**
     * Reuses the audio adapter's dismiss callback type; only the quick-tile row calls it.
     */
    private AudioSettingAdapter.AudioSettingClickListener listener;
    AppCompatActivity activity;
    VideoSettingFragment fragment;
    List<VideoSettingModel> settingModelList;

    public VideoSettingAdapter(AppCompatActivity activity, VideoSettingFragment fragment, List<VideoSettingModel> settingModelList) {
        this.activity = activity;
        this.fragment = fragment;
        this.settingModelList = settingModelList;
    }

    public void setListener(AudioSettingAdapter.AudioSettingClickListener listener) {
        this.listener = listener;
    }

    /**
     * The recorder's profile for a camera id; a quality the camera lacks falls back to HIGH.
     */
    public static CameraModel buildCameraModel(int cameraId, CameraQuality quality) {
        // The fallback replaces quality itself, so the returned CameraModel records QUALITY_HIGH
        // rather than the level that was requested.
        if (!CamcorderProfile.hasProfile(cameraId, quality.getCameraQuality())) {
            quality = CameraQuality.QUALITY_HIGH;
        }
        CamcorderProfile profile = CamcorderProfile.get(cameraId, quality.getCameraQuality());
        // Copies each CamcorderProfile field into the app's own profile object one by one; the
        // encoder profiles part is a newly constructed CameraEncoderProfiles with nothing copied
        // into it.
        CameraCamcorderProfile cProfile = new CameraCamcorderProfile();
        cProfile.audioBitRate = profile.audioBitRate;
        cProfile.audioChannels = profile.audioChannels;
        cProfile.audioCodec = profile.audioCodec;
        cProfile.audioSampleRate = profile.audioSampleRate;
        cProfile.duration = profile.duration;
        cProfile.fileFormat = profile.fileFormat;
        cProfile.quality = profile.quality;
        cProfile.videoBitRate = profile.videoBitRate;
        cProfile.videoCodec = profile.videoCodec;
        cProfile.videoFrameHeight = profile.videoFrameHeight;
        cProfile.videoFrameRate = profile.videoFrameRate;
        cProfile.videoFrameWidth = profile.videoFrameWidth;
        return new CameraModel(cameraId, quality, new CameraEncoderProfiles(), cProfile);
    }

    @Override
    public int getItemViewType(int position) {
        // The same codes as AudioSettingAdapter: 1 for Boolean values and the switch layout, 0 for
        // all others.
        return settingModelList.get(position).getValue() instanceof Boolean ? 1 : 0;
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SettingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewType == 1 ? AppResources.layout.setting_row_view : AppResources.layout.setting_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {
        VideoSettingModel model = settingModelList.get(position);
        holder.bind(model.getIcon(), model.getTitle(), model.getDescription(), model.getValue());
        if (holder.sc_switch != null) {
            // Set after bind, which cleared the previous listener, so showing the stored value
            // triggers no save.
            holder.sc_switch.setOnCheckedChangeListener((button, checked) -> onSwitch(model, checked));
        } else {
            holder.itemView.setOnClickListener(v -> onRowClick(model));
        }
    }

    @Override
    public int getItemCount() {
        return settingModelList.size();
    }

    /**
     * Loads the current CameraConfig, sets the flag named by the row's navigation, then saves. A
     * navigation with no case here saves the config unchanged.
     */
    private void onSwitch(VideoSettingModel model, boolean checked) {
        CameraConfig config = CameraConfig.getInstance(activity);
        switch (model.getNavigation()) {
            case SHOW_PREVIEW -> {
                // Kept only with an active purchase (CameraConfig.fromJSON); otherwise the offer
                // shows and the row goes back to the stored value.
                if (!PhUtils.hasActivePurchase()) {
                    PhUtils.showPremiumOffering(activity, "floating_preview");
                    fragment.setAdapter();
                    return;
                }
                config.showFloatingPreview = checked;
            }
            case CHECK_SOUND -> config.checkSound = checked;
            case CHECK_VIBRATION -> config.checkVibration = checked;
            case CHECK_BATTERY_LOW -> config.checkBatteryLow = checked;
        }
        save(config);
    }

    private void onRowClick(VideoSettingModel model) {
        // Each case opens a picker seeded with the stored value. The choose wrapper saves the same
        // config object that the lambda changes.
        CameraConfig config = CameraConfig.getInstance(activity);
        switch (model.getNavigation()) {
            // Changing the camera also rebuilds cameraModel for the new camera's facing value with
            // the previous quality. buildCameraModel replaces that quality with HIGH if the new
            // camera lacks it.
            case CAMERA -> choose(config, AppResources.string.ph_choose_camera, names(LensFacing.values()), config.camera.name(), which -> {
                config.camera = LensFacing.values()[which];
                config.cameraModel = buildCameraModel(config.camera.getFacing(), config.cameraModel.getCameraQuality());
            });
            case CAMERA_FLASHLIGHT -> choose(config, AppResources.string.ph_choose_flashlight, names(CameraFlashLight.values()), config.cameraFlashLight.name(),
                    which -> config.cameraFlashLight = CameraFlashLight.values()[which]);
            case CAMERA_AUTOFOCUS -> choose(config, AppResources.string.ph_choose_autofocus_mode, names(CameraAutofocus.values()), config.cameraAutofocus.name(),
                    which -> config.cameraAutofocus = CameraAutofocus.values()[which]);
            case VIDEO_QUALITY -> {
                // Only the qualities the current camera has a profile for are listed, and which
                // indexes this filtered array, not CameraQuality.values(). For example, if the
                // second constant is filtered out, which 1 means the third constant.
                CameraQuality[] qualities = Arrays.stream(CameraQuality.values())
                        .filter(q -> CamcorderProfile.hasProfile(config.camera.getFacing(), q.getCameraQuality())).toArray(CameraQuality[]::new);
                // When the stored quality is not among the filtered ones, nothing is preselected.
                choose(config, AppResources.string.ph_choose_video_quality, names(qualities), config.cameraModel.getCameraQuality().name(),
                        which -> config.cameraModel = buildCameraModel(config.camera.getFacing(), qualities[which]));
            }
            case VIDEO_ORIENTATION -> choose(config, AppResources.string.ph_choose_video_orientati, ORIENTATIONS, config.videoOrientationName, which -> {
                config.videoOrientation = which;
                config.videoOrientationName = ORIENTATIONS[which];
            });
            case PREVIEW_QUALITY -> choose(config, AppResources.string.ph_choose_preview_quality, names(PREVIEW_SIZES), config.floatingPreviewSize.toString(),
                    which -> config.floatingPreviewSize = PREVIEW_SIZES[which]);
            case FILE_FORMAT -> choose(config, AppResources.string.ph_choose_file_format, AudioSettingAdapter.FILE_FORMATS, config.fileFormat,
                    which -> config.fileFormat = AudioSettingAdapter.FILE_FORMATS[which]);
            case FILE_LOCATION -> {
                // This folder list starts with the gallery directory, where the audio list starts
                // with the music one. Paths are absolute and must equal fileLocation exactly to be
                // preselected.
                String[] folders = AudioSettingAdapter.folders(CameraConfig.getGalleryDirectory(activity), CameraConfig.getMoviesDirectory(activity),
                        CameraConfig.getDocumentsDirectory(activity), CameraConfig.getDownloadsDirectory(activity));
                choose(config, AppResources.string.ph_choose_file_location, folders, config.fileLocation, which -> config.fileLocation = folders[which]);
            }
            // Stores nothing: it shows the tile dialog for VideoTileService, then lets the host
            // close.
            case QUICK_TILE -> {
                AudioSettingAdapter.requestAddTile(activity, VideoTileService.class, AppResources.string.tile_name_video);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }
    }

    /**
     * Applies the pick to the stored config and saves it.
     */
    private void choose(CameraConfig config, int title, String[] items, String current, java.util.function.IntConsumer apply) {
        // apply runs before save, so the lambdas only change the config and never save it
        // themselves.
        AudioSettingAdapter.choose(activity, title, items, current, which -> {
            apply.accept(which);
            save(config);
        });
    }

    /**
     * Stores the config locally and in the user's document, and rebuilds the rows.
     */
    private void save(CameraConfig config) {
        CameraConfig.setInstance(activity, config);
        FirebaseHelper.updateDeviceConfig(FirebaseKeys.cameraConfig, config.toJSON());
        fragment.setAdapter();
    }

    /**
     * Applies String.valueOf to each element, so enums give their constant names, which match the
     * name() used for preselection.
     */
    private static String[] names(Object[] values) {
        return Arrays.stream(values).map(String::valueOf).toArray(String[]::new);
    }
}
