/*
 * Shows the theme choices in a RecyclerView and turns a tap on a row into a saved theme.
 * onBindViewHolder fills each row from its ThemeModel and wires the tap to selectTheme.
 * selectTheme writes the theme's enum name into the SettingConfig, stores it locally and in the
 * remote device config, closes the hosting ThemeFragment, then recreates the activity.
 */
package com.calririx.vigil.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.constant.FirebaseKeys;
import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.helper.FirebaseHelper;
import com.calririx.vigil.model.ThemeModel;
import com.calririx.vigil.ui.fragment.ThemeFragment;

import java.util.List;

/**
 * Theme rows with a colour swatch; picking one stores it (also in the user's document) and
 * re-creates the activity, whose BaseActivity.onCreate then applies it.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    /**
     * Both fields are set only in the constructor; the fragment supplies the activity for
     * selectTheme and is dismissed after a pick.
     */
    ThemeFragment themeFragment;
    List<ThemeModel> themeModelList;

    public ThemeAdapter(ThemeFragment themeFragment, List<ThemeModel> themeModelList) {
        this.themeFragment = themeFragment;
        this.themeModelList = themeModelList;
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.theme_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        ThemeModel model = themeModelList.get(position);
        // The swatch is the row icon tinted with the model's colour through a colour filter, not a
        // separate image.
        holder.iv_icon.setColorFilter(model.getColor());
        holder.tv_title.setText(model.getName());
        // The radio button only reflects isSelected from the model; nothing in this adapter writes
        // back to it.
        holder.rb_switch.setChecked(model.isSelected());
        // The lambda captures this position's model, so a recycled holder gets a new listener on
        // every bind.
        holder.itemView.setOnClickListener(v -> selectTheme(model));
    }

    /**
     * The activity is captured before dismiss, so it is still at hand once the fragment is closed.
     * The setting is saved before recreate, so the rebuilt activity reads the new theme.
     */
    private void selectTheme(ThemeModel model) {
        FragmentActivity activity = themeFragment.requireActivity();
        SettingConfig settingConfig = SettingConfig.getInstance(activity);
        // Stores the declared enum constant name from getTheme(), not the display name shown in
        // the row.
        settingConfig.theme = model.getTheme().name();
        SettingConfig.setInstance(activity, settingConfig);
        FirebaseHelper.updateDeviceConfig(FirebaseKeys.settingConfig, settingConfig.toJSON());
        themeFragment.dismiss();
        activity.recreate();
    }

    @Override
    public int getItemCount() {
        return themeModelList.size();
    }

    /**
     * Caches the three row views, looked up once per inflated row.
     */
    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_icon;
        AppCompatTextView tv_title;
        AppCompatRadioButton rb_switch;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(AppResources.id.iv_icon);
            tv_title = itemView.findViewById(AppResources.id.tv_title);
            rb_switch = itemView.findViewById(AppResources.id.rb_switch);
        }
    }
}
