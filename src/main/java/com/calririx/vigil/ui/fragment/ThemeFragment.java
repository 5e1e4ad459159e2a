/*
 * Presents the app's color themes as a vertical list inside a bottom sheet. When the view is
 * created, it reads the saved theme name from SettingConfig and builds one ThemeModel per listed
 * AppTheme. Each model carries a swatch color resolved from resources, a label looked up through
 * ELContext's context, and a flag that is true only when the saved name equals that enum
 * constant's name() exactly. If the saved value matches no entry, no entry is flagged. The
 * finished list goes to a ThemeAdapter, which is also given this fragment.
 */
package com.calririx.vigil.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.adapter.ThemeAdapter;
import com.calririx.vigil.app.AppBottomSheetDialogFragment;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.constant.AppTheme;
import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.model.ThemeModel;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends AppBottomSheetDialogFragment {

	/**
	 * Created in onViewCreated once the list is complete.
	 */
	ThemeAdapter themeAdapter;
	/**
	 * Filled in onViewCreated in the order the themes are shown and passed as-is to the adapter.
	 */
	List<ThemeModel> themeModelList = new ArrayList<>();
	RecyclerView rv_theme;

	/**
	 * Takes no arguments, since the fragment reads everything it needs from SettingConfig and
	 * resources when its view is built.
	 */
	public static ThemeFragment newInstance() {
		return new ThemeFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the dialog fragment adds the inflated view itself.
		return inflater.inflate(AppResources.layout.fragment_theme, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rv_theme = view.findViewById(AppResources.id.rv_theme);
		// Saved theme name, compared with each entry's enum name() below. It must not be null,
		// because equals is called on it directly.
		String theme = SettingConfig.getInstance(requireActivity()).theme;
		// Each entry pairs an AppTheme with its swatch color, its label and whether it is current.
		// For example, with a saved value of "Red" only the Red entry gets true, and every other
		// entry gets false.
		themeModelList.add(new ThemeModel(AppTheme.DefaultTheme, ContextCompat.getColor(getContext(), AppResources.color.colorPrimary), ELContext.getContext().getString(
				AppResources.string.ph_defaulttheme), theme.equals(AppTheme.DefaultTheme.name())));
		// Black uses the pureBlack color while LightBlack uses the black color resource, so the
		// two swatches are drawn differently.
		themeModelList.add(new ThemeModel(AppTheme.Black, ContextCompat.getColor(getContext(), AppResources.color.pureBlack), ELContext.getContext().getString(AppResources.string.ph_black),
		                                  theme.equals(AppTheme.Black.name())));
		themeModelList.add(new ThemeModel(AppTheme.LightBlack, ContextCompat.getColor(getContext(), AppResources.color.black), ELContext.getContext().getString(AppResources.string.ph_lightblack),
		                                  theme.equals(AppTheme.LightBlack.name())));
		// From here on, each entry uses the 500 shade of its material color as the swatch.
		themeModelList.add(new ThemeModel(AppTheme.Red, ContextCompat.getColor(getContext(), AppResources.color.md_red_500), ELContext.getContext().getString(AppResources.string.ph_red),
		                                  theme.equals(AppTheme.Red.name())));
		themeModelList.add(new ThemeModel(AppTheme.Pink, ContextCompat.getColor(getContext(), AppResources.color.md_pink_500), ELContext.getContext().getString(AppResources.string.ph_pink),
		                                  theme.equals(AppTheme.Pink.name())));
		themeModelList.add(new ThemeModel(AppTheme.Purple, ContextCompat.getColor(getContext(), AppResources.color.md_purple_500), ELContext.getContext().getString(AppResources.string.ph_purple),
		                                  theme.equals(AppTheme.Purple.name())));
		themeModelList.add(new ThemeModel(AppTheme.DeepPurple, ContextCompat.getColor(getContext(), AppResources.color.md_deep_purple_500),
		                                  ELContext.getContext().getString(AppResources.string.ph_deeppurple), theme.equals(AppTheme.DeepPurple.name())));
		themeModelList.add(new ThemeModel(AppTheme.Indigo, ContextCompat.getColor(getContext(), AppResources.color.md_indigo_500), ELContext.getContext().getString(AppResources.string.ph_indigo),
		                                  theme.equals(AppTheme.Indigo.name())));
		themeModelList.add(new ThemeModel(AppTheme.Blue, ContextCompat.getColor(getContext(), AppResources.color.md_blue_500), ELContext.getContext().getString(AppResources.string.ph_blue),
		                                  theme.equals(AppTheme.Blue.name())));
		themeModelList.add(new ThemeModel(AppTheme.LightBlue, ContextCompat.getColor(getContext(), AppResources.color.md_light_blue_500),
		                                  ELContext.getContext().getString(AppResources.string.ph_lightblue), theme.equals(AppTheme.LightBlue.name())));
		themeModelList.add(new ThemeModel(AppTheme.Cyan, ContextCompat.getColor(getContext(), AppResources.color.md_cyan_500), ELContext.getContext().getString(AppResources.string.ph_cyan),
		                                  theme.equals(AppTheme.Cyan.name())));
		themeModelList.add(new ThemeModel(AppTheme.Teal, ContextCompat.getColor(getContext(), AppResources.color.md_teal_500), ELContext.getContext().getString(AppResources.string.ph_teal),
		                                  theme.equals(AppTheme.Teal.name())));
		themeModelList.add(new ThemeModel(AppTheme.Green, ContextCompat.getColor(getContext(), AppResources.color.md_green_500), ELContext.getContext().getString(AppResources.string.ph_green),
		                                  theme.equals(AppTheme.Green.name())));
		themeModelList.add(new ThemeModel(AppTheme.LightGreen, ContextCompat.getColor(getContext(), AppResources.color.md_light_green_500),
		                                  ELContext.getContext().getString(AppResources.string.ph_lightgreen), theme.equals(AppTheme.LightGreen.name())));
		themeModelList.add(new ThemeModel(AppTheme.Lime, ContextCompat.getColor(getContext(), AppResources.color.md_lime_500), ELContext.getContext().getString(AppResources.string.ph_lime),
		                                  theme.equals(AppTheme.Lime.name())));
		themeModelList.add(new ThemeModel(AppTheme.Yellow, ContextCompat.getColor(getContext(), AppResources.color.md_yellow_500), ELContext.getContext().getString(AppResources.string.ph_yellow),
		                                  theme.equals(AppTheme.Yellow.name())));
		themeModelList.add(new ThemeModel(AppTheme.Amber, ContextCompat.getColor(getContext(), AppResources.color.md_amber_500), ELContext.getContext().getString(AppResources.string.ph_amber),
		                                  theme.equals(AppTheme.Amber.name())));
		themeModelList.add(new ThemeModel(AppTheme.Orange, ContextCompat.getColor(getContext(), AppResources.color.md_orange_500), ELContext.getContext().getString(AppResources.string.ph_orange),
		                                  theme.equals(AppTheme.Orange.name())));
		themeModelList.add(new ThemeModel(AppTheme.DeepOrange, ContextCompat.getColor(getContext(), AppResources.color.md_deep_orange_500),
		                                  ELContext.getContext().getString(AppResources.string.ph_deeporange), theme.equals(AppTheme.DeepOrange.name())));
		themeModelList.add(new ThemeModel(AppTheme.Brown, ContextCompat.getColor(getContext(), AppResources.color.md_brown_500), ELContext.getContext().getString(AppResources.string.ph_brown),
		                                  theme.equals(AppTheme.Brown.name())));
		// BlueGrey is the last entry, so it appears at the bottom of the list.
		themeModelList.add(new ThemeModel(AppTheme.BlueGrey, ContextCompat.getColor(getContext(), AppResources.color.md_blue_grey_500),
		                                  ELContext.getContext().getString(AppResources.string.ph_bluegrey), theme.equals(AppTheme.BlueGrey.name())));
		// The RecyclerView's own size does not depend on its content, so adapter changes need not
		// trigger a full relayout.
		rv_theme.setHasFixedSize(true);
		// LinearLayoutManager's default vertical orientation gives one theme per row.
		rv_theme.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The adapter is built only after all entries are added, so it sees the full list from the
		// first bind.
		themeAdapter = new ThemeAdapter(this, themeModelList);
		rv_theme.setAdapter(themeAdapter);
	}
}
