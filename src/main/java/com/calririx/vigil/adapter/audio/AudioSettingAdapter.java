/*
 * Drives the audio settings list and also provides static helpers that VideoSettingAdapter reuses.
 * Each row's view type depends on whether its model value is a Boolean. onBindViewHolder routes
 * switch rows to onSwitch and the other rows to onRowClick. Both read the current AudioConfig,
 * change one field and pass it to save, which finishes by calling the owning
 * AudioSettingFragment's setAdapter.
 */
package com.calririx.vigil.adapter.audio;

import android.app.StatusBarManager;
import android.content.ComponentName;
import android.graphics.drawable.Icon;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.constant.FirebaseKeys;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.helper.FirebaseHelper;
import com.calririx.vigil.model.audio.AudioSettingModel;
import com.calririx.vigil.service.audio.AudioTileService;
import com.calririx.vigil.ui.fragment.audio.AudioSettingFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Audio setting rows: boolean values get a switch (setting_row_view), the others open a choice
 * dialog (setting_row). Every change is stored at once with AudioConfig.setInstance and in the
 * user's document, and the rows are rebuilt.
 */
public class AudioSettingAdapter extends RecyclerView.Adapter<AudioSettingAdapter.SettingViewHolder> {

    /**
     * The date patterns offered as file name formats; VideoSettingAdapter offers the same array.
     * The stored value is the pattern string itself, and it is matched back by equality to
     * preselect the dialog.
     */
    public static final String[] FILE_FORMATS = {"dd_MM_YYYY", "yyyy_MM_dd", "MM_dd_yyyy"};
    /**
     * SOURCE_NAMES and SOURCES are parallel arrays: the name at index i labels the MediaRecorder
     * source at index i, so the two must be edited together.
     */
    static final String[] SOURCE_NAMES = {"DEFAULT", "MIC", "CAMCORDER", "VOICE_RECOGNITION", "VOICE_COMMUNICATION", "UNPROCESSED"};
    static final int[] SOURCES = {MediaRecorder.AudioSource.DEFAULT, MediaRecorder.AudioSource.MIC, MediaRecorder.AudioSource.CAMCORDER,
            MediaRecorder.AudioSource.VOICE_RECOGNITION, MediaRecorder.AudioSource.VOICE_COMMUNICATION, MediaRecorder.AudioSource.UNPROCESSED};

    /**
     * Lets the host close itself after the quick-tile row has opened its dialog;
     * VideoSettingAdapter takes the same type.
     */
    public interface AudioSettingClickListener {
        void onDismiss();
    }

    /**
     * Optional; while it is null, the tile row just shows its dialog.
     */
    private AudioSettingClickListener listener;
    AppCompatActivity activity;
    AudioSettingFragment fragment;
    List<AudioSettingModel> settingModelList;

    public AudioSettingAdapter(AppCompatActivity activity, AudioSettingFragment fragment, List<AudioSettingModel> settingModelList) {
        this.activity = activity;
        this.fragment = fragment;
        this.settingModelList = settingModelList;
    }

    public void setListener(AudioSettingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks a Boolean value and selects the switch layout, 0 marks any other value;
        // onCreateViewHolder reads the same codes.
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
        AudioSettingModel model = settingModelList.get(position);
        holder.bind(model.getIcon(), model.getTitle(), model.getDescription(), model.getValue());
        // Whether the inflated layout holds sc_switch decides the handler, so a row without a
        // switch is treated as a dialog row.
        if (holder.sc_switch != null) {
            // Set after bind, which cleared the previous listener, so showing the stored value
            // fires nothing and only user changes reach onSwitch.
            holder.sc_switch.setOnCheckedChangeListener((button, checked) -> onSwitch(model, checked));
        } else {
            // Dialog rows react to a tap anywhere on the row. Switch rows already got a row tap in
            // bind that toggles the switch.
            holder.itemView.setOnClickListener(v -> onRowClick(model));
        }
    }

    @Override
    public int getItemCount() {
        return settingModelList.size();
    }

    /**
     * Reads a fresh AudioConfig and sets the one flag named by the row's navigation. A navigation
     * with no case here still reaches save with the config unchanged.
     */
    private void onSwitch(AudioSettingModel model, boolean checked) {
        AudioConfig config = AudioConfig.getInstance(activity);
        switch (model.getNavigation()) {
            case CHECK_SOUND -> config.checkSound = checked;
            case CHECK_VIBRATION -> config.checkVibration = checked;
            case CHECK_BATTERY_LOW -> config.checkBatteryLow = checked;
        }
        save(config);
    }

    /**
     * Each dialog row opens a picker seeded with the stored value. The config read here is
     * captured by the callback and saved only once the user picks.
     */
    private void onRowClick(AudioSettingModel model) {
        AudioConfig config = AudioConfig.getInstance(activity);
        switch (model.getNavigation()) {
            // which is the picked index into SOURCE_NAMES, and both the numeric source and its
            // name are stored; for example, pick 1 stores MediaRecorder.AudioSource.MIC and "MIC".
            case AUDIO_SOURCE -> choose(activity, AppResources.string.ph_choose_audio_source, SOURCE_NAMES, config.audioSourceName, which -> {
                config.audioSource = SOURCES[which];
                config.audioSourceName = SOURCE_NAMES[which];
                save(config);
            });
            case FILE_FORMAT -> choose(activity, AppResources.string.ph_choose_file_format, FILE_FORMATS, config.fileFormat, which -> {
                config.fileFormat = FILE_FORMATS[which];
                save(config);
            });
            case FILE_LOCATION -> {
                // The candidate folders are rebuilt on each tap from AudioConfig's directory
                // getters, as absolute paths. The stored location must equal one of these strings
                // to be preselected.
                String[] folders = folders(AudioConfig.getMusicDirectory(activity), AudioConfig.getMoviesDirectory(activity),
                        AudioConfig.getDocumentsDirectory(activity), AudioConfig.getDownloadsDirectory(activity));
                choose(activity, AppResources.string.ph_choose_file_location, folders, config.fileLocation, which -> {
                    config.fileLocation = folders[which];
                    save(config);
                });
            }
            case QUICK_TILE -> {
                // This row stores nothing: it opens the tile request dialog and then asks the host
                // to close through the listener.
                requestAddTile(activity, AudioTileService.class, AppResources.string.tile_name_audio);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }
    }

    /**
     * fragment.setAdapter comes last, so the rows it rebuilds see the value that was just stored.
     */
    private void save(AudioConfig config) {
        AudioConfig.setInstance(activity, config);
        FirebaseHelper.updateDeviceConfig(FirebaseKeys.audioConfig, config.toJSON());
        fragment.setAdapter();
    }

    /**
     * Maps each directory to its absolute path in argument order, so the order of the arguments is
     * the order shown in the dialog.
     */
    public static String[] folders(File... directories) {
        return Arrays.stream(directories).map(File::getAbsolutePath).toArray(String[]::new);
    }

    /**
     * Single-choice dialog with the current value checked; a pick closes it and is handed on.
     */
    public static void choose(AppCompatActivity activity, int title, String[] items, String current, IntConsumer onChosen) {
        // indexOf returns -1 when current is not among the items, which leaves nothing
        // preselected. which in the callback is the tapped index into items.
        new MaterialAlertDialogBuilder(activity, AppResources.style.ThemeOverlay_MaterialAlertDialog_Rounded)
                .setTitle(title)
                .setSingleChoiceItems(items, Arrays.asList(items).indexOf(current), (dialog, which) -> {
                    dialog.dismiss();
                    onChosen.accept(which);
                })
                .show();
    }

    /**
     * Asks to add the tile: the system prompt from API 33, before that only the explanation.
     */
    public static void requestAddTile(AppCompatActivity activity, Class<?> tileService, int label) {
        new MaterialAlertDialogBuilder(activity, AppResources.style.ThemeOverlay_MaterialAlertDialog_Rounded)
                .setTitle(AppResources.string.quick_tile_dialog_title)
                .setMessage(AppResources.string.quick_tile_dialog_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The system's answer goes to an empty callback, so whether the tile was
                    // actually added is not recorded.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        activity.getSystemService(StatusBarManager.class).requestAddTileService(new ComponentName(activity, tileService),
                                activity.getString(label), Icon.createWithResource(activity, AppResources.drawable.ic_app_icon),
                                activity.getMainExecutor(), result -> { });
                    }
                })
                .setNegativeButton(AppResources.string.cancel, null)
                .show();
    }

    /**
     * Shared by the audio and video setting adapters. Every field is found by id, so an id missing
     * from the inflated layout leaves that field null.
     */
    public static class SettingViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_icon;
        AppCompatTextView tv_title, tv_description;
        /**
         * Public so that adapters can test it for null to tell switch rows from dialog rows.
         */
        public SwitchCompat sc_switch;

        public SettingViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(AppResources.id.iv_icon);
            tv_title = itemView.findViewById(AppResources.id.tv_title);
            tv_description = itemView.findViewById(AppResources.id.tv_description);
            sc_switch = itemView.findViewById(AppResources.id.sc_switch);
        }

        /**
         * The switch listener is cleared before setting the stored value, so binding stores nothing.
         */
        public void bind(android.graphics.drawable.Drawable icon, String title, String description, Object value) {
            iv_icon.setImageDrawable(icon);
            tv_title.setText(title);
            tv_description.setText(description);
            // A null or empty description collapses its line with GONE, so the title takes the
            // space.
            tv_description.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
            if (sc_switch != null) {
                sc_switch.setOnCheckedChangeListener(null);
                // The cast expects a Boolean value; the adapters inflate the switch layout only
                // for rows whose value is a Boolean.
                sc_switch.setChecked((Boolean) value);
                // A tap anywhere on a switch row flips the switch, which then fires the checked
                // listener that the adapter sets after bind.
                itemView.setOnClickListener(v -> sc_switch.toggle());
            }
        }
    }
}
