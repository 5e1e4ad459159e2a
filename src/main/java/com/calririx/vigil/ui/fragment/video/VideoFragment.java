/*
 * Drives the video recording screen. The record button starts VideoServiceActivity, which toggles
 * the recorder service, and the button's look then follows recording events from the shared
 * VideoLiveData. The gallery button opens VideoGalleryActivity directly when storage access is
 * held; otherwise it asks the host DashboardActivity's requester, whose granted path ends in
 * onPermissionsResult. The camera button flips the lens in CameraConfig, saves it locally and to
 * the device config in Firebase, and is refused while recording.
 */
package com.calririx.vigil.ui.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import app.premium.callbacks.CapturingAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.calririx.vigil.AppResources;
import com.calririx.vigil.adapter.video.VideoSettingAdapter;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.app.BaseFragment;
import com.calririx.vigil.constant.FirebaseKeys;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.constant.video.LensFacing;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.helper.FirebaseHelper;
import com.calririx.vigil.helper.PermissionHelper;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.activity.video.VideoGalleryActivity;
import com.calririx.vigil.ui.activity.video.VideoServiceActivity;
import com.calririx.vigil.viewmodel.video.VideoLiveData;
import com.zipoapps.permissions.MultiplePermissionsRequester;
import com.zipoapps.permissions.a_2;

/**
 * Video recording screen, the mirror of AudioFragment, plus the camera switch.
 */
public class VideoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Recording events carry a fragment tag, and only events whose tag equals this value are
     * applied here.
     */
    public static final String FRAGMENT_TAG = "VideoFragment";
    private AppCompatButton btn_record;
    private LottieAnimationView lottie_ripple;
    private AppCompatImageView iv_gallery, iv_videoSetting, iv_cameraMode;
    private LinearLayoutCompat cameraPreview;

    public VideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the views must be found first, because listeners, init and the observer
        // all touch them.
        findIDS(view);
        clickListener();
        init();
        listener();
    }

    private void findIDS(View view) {
        btn_record = view.findViewById(AppResources.id.btn_record);
        lottie_ripple = view.findViewById(AppResources.id.lottie_ripple);
        iv_gallery = view.findViewById(AppResources.id.iv_gallery);
        iv_videoSetting = view.findViewById(AppResources.id.iv_videoSetting);
        iv_cameraMode = view.findViewById(AppResources.id.iv_cameraMode);
        cameraPreview = view.findViewById(AppResources.id.cameraPreview);
    }

    private void clickListener() {
        btn_record.setOnClickListener(this);
        iv_gallery.setOnClickListener(this);
        iv_videoSetting.setOnClickListener(this);
        iv_cameraMode.setOnClickListener(this);
    }

    /**
     * Idle look, the same one a STOP event restores.
     */
    private void init() {
        btn_record.setText(requireContext().getString(AppResources.string.ph_start));
        lottie_ripple.setVisibility(View.INVISIBLE);
        cameraPreview.setVisibility(View.INVISIBLE);
        btn_record.setBackground(ContextCompat.getDrawable(requireContext(), AppResources.drawable.logo_pink_white_border));
        setCameraModeIcon();
    }

    private void setCameraModeIcon() {
        // Any lens other than FRONT, including BACK, shows the rear-camera icon.
        boolean front = CameraConfig.getInstance(requireContext()).camera == LensFacing.FRONT;
        iv_cameraMode.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                front ? AppResources.drawable.ic_baseline_camera_front_24 : AppResources.drawable.ic_baseline_camera_rear_24));
    }

    private void listener() {
        // Observed with the view lifecycle owner, so the observer is removed along with the view
        // and a recreated view registers a fresh one without duplicates.
        VideoLiveData.getInstance().getRecordingEventLiveData().observe(getViewLifecycleOwner(), recordingEvent -> {
            if (!FRAGMENT_TAG.equals(recordingEvent.getFragmentTag())) {
                return;
            }
            switch (recordingEvent.getEventType()) {
                case START:
                    btn_record.setText(requireContext().getString(AppResources.string.ph_prepare));
                    break;
                case ONGOING:
                    btn_record.setText(recordingEvent.getTime() + requireContext().getString(AppResources.string.ph__nstop));
                    break;
                // STOP restores the idle look and returns, so the active look below is not
                // applied.
                case STOP:
                    init();
                    return;
            }
            // START and ONGOING share the active look.
            lottie_ripple.setVisibility(View.VISIBLE);
            cameraPreview.setVisibility(View.VISIBLE);
            btn_record.setBackground(ContextCompat.getDrawable(requireContext(), AppResources.drawable.logo_grey_white_border));
        });
    }

    /**
     * Granted callback of the storage requester (through CapturingAdapter): opens the gallery only
     * if storage access was actually granted.
     */
    public static void onPermissionsResult(VideoFragment fragment, MultiplePermissionsRequester requester) {
        if (PermissionHelper.hasStoragePermission(fragment.requireContext())) {
            fragment.startActivity(new Intent(fragment.requireActivity(), VideoGalleryActivity.class));
        }
    }

    private void switchCamera() {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        // While the video service runs, the setting is left unchanged and only a toast is shown.
        if (AppApplication.getInstance().isVideoServiceRunning()) {
            AppHelper.showToast(activity, getString(AppResources.string.can_t_switch_camera));
            return;
        }
        CameraConfig config = CameraConfig.getInstance(activity);
        // Flips between BACK and FRONT; any value other than BACK becomes BACK.
        config.camera = config.camera == LensFacing.BACK ? LensFacing.FRONT : LensFacing.BACK;
        // The camera model is rebuilt for the new facing with the previous quality, so a quality
        // chosen on one lens carries over to the other.
        config.cameraModel = VideoSettingAdapter.buildCameraModel(config.camera.getFacing(), config.cameraModel.getCameraQuality());
        // Saved locally first, then the same config is sent as JSON to the device config under the
        // camera key.
        CameraConfig.setInstance(activity, config);
        FirebaseHelper.updateDeviceConfig(FirebaseKeys.cameraConfig, config.toJSON());
        AppHelper.showToast(activity, getString(config.camera == LensFacing.FRONT ? AppResources.string.front_camera_active : AppResources.string.back_camera_active));
        setCameraModeIcon();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.id.btn_record) {
            // The flag starts VideoServiceActivity in a new task; that activity toggles the
            // recorder service and finishes without showing any UI.
            Intent intent = new Intent(requireContext(), VideoServiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (view.getId() == AppResources.id.iv_gallery) {
            if (!PermissionHelper.hasStoragePermission(requireContext())) {
                // Only a DashboardActivity host holds the requester; the gallery opens from its
                // granted callback.
                if (getActivity() instanceof DashboardActivity) {
                    MultiplePermissionsRequester requester = ((DashboardActivity) getActivity()).permissionsRequesterStorage;
                    // A fresh CapturingAdapter bound to this fragment is installed on the shared
                    // requester before each request, so the result comes back to the fragment that
                    // asked.
                    requester.f_3 = new a_2(new CapturingAdapter(this));
                    requester.b();
                }
                // Without storage access the gallery is never opened here, even when the host is
                // not a DashboardActivity and no request is made.
                return;
            }
            startActivity(new Intent(requireActivity(), VideoGalleryActivity.class));
        } else if (view.getId() == AppResources.id.iv_videoSetting) {
            // The settings sheet goes on the activity's fragment manager under the same tag that
            // SettingsActivity uses.
            VideoSettingFragment.newInstance().show(requireActivity().getSupportFragmentManager(), "VideoSettingFragment");
        } else if (view.getId() == AppResources.id.iv_cameraMode) {
            switchCamera();
        }
    }
}
