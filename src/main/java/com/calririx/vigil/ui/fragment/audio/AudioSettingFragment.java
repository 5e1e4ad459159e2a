/*
 * Shows the audio recording settings as a RecyclerView in a bottom sheet, built from the stored
 * AudioConfig. setAdapter reads the config, fills seven setting rows and attaches a fresh adapter
 * whose onDismiss callback closes the sheet; it runs when the view is created and again after a
 * restore. The restore icon asks for confirmation, then passes default values to
 * AudioConfig.setInstance and to updateDeviceConfig. When the fragment detaches, the current
 * config is read and written back.
 */
package com.calririx.vigil.ui.fragment.audio;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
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

import com.calririx.vigil.R;
import com.calririx.vigil.adapter.audio.AudioSettingAdapter;
import com.calririx.vigil.app.AppBottomSheetDialogFragment;
import com.calririx.vigil.constant.FirebaseKeys;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.constant.audio.AudioSettingNavigation;
import com.calririx.vigil.helper.FirebaseHelper;
import com.calririx.vigil.model.audio.AudioSettingModel;

import java.util.ArrayList;
import java.util.List;

public class AudioSettingFragment extends AppBottomSheetDialogFragment {

    RecyclerView rv_setting;
    /**
     * Cleared and refilled from AudioConfig on each setAdapter call, so rows never pile up across
     * calls.
     */
    List<AudioSettingModel> settingModelList = new ArrayList<>();
    AudioSettingAdapter audioSettingAdapter;

    AppCompatImageView iv_restore;

    public AudioSettingFragment() {
        // Required empty public constructor
    }

    public static AudioSettingFragment newInstance() {
        return new AudioSettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_audio_setting, container, false);
    }

    /**
     * Writes the current config back through saveData as the sheet leaves its activity.
     */
    @Override
    public void onDetach() {
        saveData();
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rv_setting = view.findViewById(R.id.rv_setting);
        iv_restore = view.findViewById(R.id.iv_restore);

        // All in One Adapter Logic
        setAdapter();

        iv_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetConfirmationDialog();
            }
        });
    }

    /**
     * Confirmation dialog for restoring defaults. On Restore, the default config goes to
     * AudioConfig.setInstance and its JSON goes to updateDeviceConfig under the audioConfig key,
     * then setAdapter rebuilds the rows; Cancel only closes the dialog.
     */
    private void resetConfirmationDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), R.style.ThemeOverlay_MaterialAlertDialog_Rounded);
        builder.setTitle(R.string.confirmation);
        builder.setMessage(R.string.restore_message);
        builder.setPositiveButton(R.string.restore, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                AudioConfig configValue = AudioConfig.getDefaultValue();

                // setInstance runs before setAdapter, which reads the config again through
                // getInstance when it rebuilds the rows.
                AudioConfig.setInstance(requireActivity(), configValue);
                FirebaseHelper.updateDeviceConfig(FirebaseKeys.audioConfig, configValue.toJSON());
                setAdapter();
                dialogInterface.cancel();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Rows are built in a fixed order: audio source, file name format, file location, sound,
     * vibrate, low-battery check and quick tile. Each row carries a title, a subtitle, an icon, a
     * navigation key and the current value. The sound, vibrate and battery rows use fixed subtitle
     * strings, and the quick tile row has an empty subtitle and the value 0.
     */
    public void setAdapter() {
        AudioConfig configValue = AudioConfig.getInstance(requireActivity());

        settingModelList.clear();
        // The audio source row shows audioSourceName as its subtitle but holds audioSource as its
        // value.
        settingModelList.add(new AudioSettingModel(getString(R.string.audio_source), configValue.audioSourceName, ContextCompat.getDrawable(requireActivity(), R.drawable.ic_baseline_mic_24), AudioSettingNavigation.AUDIO_SOURCE, configValue.audioSource));
        settingModelList.add(new AudioSettingModel(getString(R.string.file_name_format), configValue.fileFormat, ContextCompat.getDrawable(requireActivity(), R.drawable.ic_baseline_insert_drive_file_24), AudioSettingNavigation.FILE_FORMAT, configValue.fileFormat));
        settingModelList.add(new AudioSettingModel(getString(R.string.choose_file_location), configValue.fileLocation, ContextCompat.getDrawable(requireActivity(), R.drawable.baseline_file_open_24), AudioSettingNavigation.FILE_LOCATION, configValue.fileLocation));
        settingModelList.add(new AudioSettingModel(getString(R.string.sound), getString(R.string.sound_device), ContextCompat.getDrawable(requireActivity(), R.drawable.ic_baseline_audiotrack_24), AudioSettingNavigation.CHECK_SOUND, configValue.checkSound));
        settingModelList.add(new AudioSettingModel(getString(R.string.vibrate), getString(R.string.vibrate_device), ContextCompat.getDrawable(requireActivity(), R.drawable.ic_baseline_vibration_24), AudioSettingNavigation.CHECK_VIBRATION, configValue.checkVibration));
        settingModelList.add(new AudioSettingModel(getString(R.string.check_battery_low), getString(R.string.stop_recording_message), ContextCompat.getDrawable(requireActivity(), R.drawable.ic_baseline_battery_2_bar_24), AudioSettingNavigation.CHECK_BATTERY_LOW, configValue.checkBatteryLow));
        settingModelList.add(new AudioSettingModel(getString(R.string.quick_tile), "", ContextCompat.getDrawable(requireActivity(), R.drawable.ic_app_icon), AudioSettingNavigation.QUICK_TILE, 0));

        rv_setting.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // A new adapter is attached on every call, replacing the old one and its listener; its
        // onDismiss callback closes this sheet.
        audioSettingAdapter = new AudioSettingAdapter((AppCompatActivity) requireActivity(), this, settingModelList);
        audioSettingAdapter.setListener(new AudioSettingAdapter.AudioSettingClickListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        rv_setting.setAdapter(audioSettingAdapter);
    }

    /**
     * Reads the current AudioConfig and passes the returned object back to setInstance.
     */
    private void saveData() {
        AudioConfig configValue = AudioConfig.getInstance(requireActivity());
        AudioConfig.setInstance(requireActivity(), configValue);
    }
}
