/*
 * Drives the audio recording screen: the record button opens AudioServiceActivity, and the screen
 * reflects recording progress from RecordingEvent values published on the shared AudioLiveData.
 * Events carrying a different fragment tag are ignored, so other screens' recordings do not change
 * this one. The gallery icon opens AudioGalleryActivity when storage permission is held. Otherwise
 * it hands a callback to the host DashboardActivity's permission requester. The settings icon
 * shows AudioSettingFragment as a dialog.
 */
package com.calririx.vigil.ui.fragment.audio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.calririx.vigil.AppResources;
import com.calririx.vigil.app.BaseFragment;
import com.calririx.vigil.callback.RecordingEvent;
import com.calririx.vigil.helper.PermissionHelper;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.activity.audio.AudioGalleryActivity;
import com.calririx.vigil.ui.activity.audio.AudioServiceActivity;
import com.calririx.vigil.viewmodel.audio.AudioLiveData;
import com.zipoapps.permissions.MultiplePermissionsRequester;
import com.zipoapps.permissions.a_2;

public class AudioFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Matched against each RecordingEvent's fragment tag; only events carrying this exact value
     * update the screen.
     */
    public static final String FRAGMENT_TAG = "AudioFragment";
    private AppCompatButton btn_record;
    private LottieAnimationView lottie_ripple;
    private AppCompatImageView iv_audioGallery, iv_audioSetting;
    private LinearLayoutCompat audioPreview;

    public AudioFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(AppResources.layout.fragment_audio, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound first because every later step uses them. listener runs after init so
        // that, if the LiveData already holds a value, the observer applies it on top of the idle
        // state.
        findIDS(view);
        clickListener();
        init();
        listener();
    }

    private void findIDS(View view) {
        btn_record = view.findViewById(AppResources.id.btn_record);
        lottie_ripple = view.findViewById(AppResources.id.lottie_ripple);
        iv_audioGallery = view.findViewById(AppResources.id.iv_audioGallery);
        iv_audioSetting = view.findViewById(AppResources.id.iv_audioSetting);
        audioPreview = view.findViewById(AppResources.id.audioPreview);
    }

    private void clickListener() {
        iv_audioGallery.setOnClickListener(this);
        iv_audioSetting.setOnClickListener(this);
        btn_record.setOnClickListener(this);
    }

    /**
     * Idle look: start label, ripple and preview hidden, pink background; the STOP event restores
     * exactly this state.
     */
    private void init() {
        btn_record.setText(requireContext().getString(AppResources.string.ph_start));
        lottie_ripple.setVisibility(View.INVISIBLE);
        audioPreview.setVisibility(View.INVISIBLE);
        btn_record.setBackground(ContextCompat.getDrawable(requireContext(), AppResources.drawable.logo_pink_white_border));
    }

    private void listener() {
        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed and
        // added again in each onViewCreated without touching stale views.
        AudioLiveData.getInstance().getRecordingEventLiveData().observe(getViewLifecycleOwner(), new Observer<RecordingEvent>() {
            @Override
            public void onChanged(RecordingEvent recordingEvent) {
                if (!FRAGMENT_TAG.equals(recordingEvent.getFragmentTag())) {
                    return;
                }

                // The first switch sets the label for each event; the second applies the shared
                // active look for START and ONGOING. For example, ONGOING sets the label to the
                // event's time followed by the ph__nstop string, then shows the ripple and preview
                // with the grey background.
                switch (recordingEvent.getEventType()) {
                    case START:
                        btn_record.setText(requireContext().getString(AppResources.string.ph_prepare));
                        break;
                    case ONGOING:
                        btn_record.setText(recordingEvent.getTime() + requireContext().getString(AppResources.string.ph__nstop));
                        break;
                    case STOP:
                        btn_record.setText(requireContext().getString(AppResources.string.ph_start));
                        lottie_ripple.setVisibility(View.INVISIBLE);
                        audioPreview.setVisibility(View.INVISIBLE);
                        btn_record.setBackground(ContextCompat.getDrawable(requireContext(), AppResources.drawable.logo_pink_white_border));
                        break;
                }

                switch (recordingEvent.getEventType()) {
                    case START:
                    case ONGOING:
                        lottie_ripple.setVisibility(View.VISIBLE);
                        audioPreview.setVisibility(View.VISIBLE);
                        btn_record.setBackground(ContextCompat.getDrawable(requireContext(), AppResources.drawable.logo_grey_white_border));
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.id.btn_record) {
            Intent intent = new Intent(requireContext(), AudioServiceActivity.class);
            // The activity is started with FLAG_ACTIVITY_NEW_TASK rather than relying on the
            // default task placement.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (view.getId() == AppResources.id.iv_audioGallery) {
            // Guards the requireContext and requireActivity calls below against a detached
            // fragment.
            if (!isAdded()) {
                return;
            }

            // Without storage permission the gallery is never opened directly here. Only a
            // DashboardActivity host gets a callback set on its storage requester, followed by a
            // call to b; any other host does nothing.
            if (!PermissionHelper.hasStoragePermission(requireContext())) {
                FragmentActivity activity = getActivity();
                if (activity instanceof DashboardActivity) {
                    MultiplePermissionsRequester permissionsRequesterStorage = ((DashboardActivity) activity).permissionsRequesterStorage;
                    // Opens the gallery once the storage permission has been granted
                    permissionsRequesterStorage.f_3 = new a_2(requester -> {
                        // Permission is checked again inside the callback, so a refusal leaves the
                        // screen unchanged.
                        if (PermissionHelper.hasStoragePermission(requireContext())) {
                            startActivity(new Intent(requireActivity(), AudioGalleryActivity.class));
                        }
                    });
                    permissionsRequesterStorage.b();
                }

                return;
            }

            startActivity(new Intent(requireActivity(), AudioGalleryActivity.class));
        } else if (view.getId() == AppResources.id.iv_audioSetting) {
            AudioSettingFragment audioSettingFragment = AudioSettingFragment.newInstance();
            // Shown as a dialog on the activity's fragment manager under a fixed tag.
            audioSettingFragment.show(requireActivity().getSupportFragmentManager(), "AudioSettingFragment");
        }

    }
}
