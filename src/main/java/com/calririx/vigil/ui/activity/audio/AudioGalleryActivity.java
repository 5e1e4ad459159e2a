/*
 * Shows the audio gallery as two swipeable pages supplied by AudioGalleryTabAdapter, with
 * TabLayoutMediator keeping the tab strip and the ViewPager2 in step.
 */
package com.calririx.vigil.ui.activity.audio;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.adapter.audio.AudioGalleryTabAdapter;
import com.calririx.vigil.ui.activity.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Audio gallery: Local and Cloud tabs.
 */
public class AudioGalleryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_gallery);
        ViewPager2 view_pager = findViewById(AppResources.id.view_pager);
        TabLayout tab_layout = findViewById(AppResources.id.tab_layout);
        view_pager.setAdapter(new AudioGalleryTabAdapter(getSupportFragmentManager(), getLifecycle()));
        // Position 0 is labelled Local and any other position Cloud, so the labels follow the
        // adapter's page order; attach() is what links the tabs to the pager.
        new TabLayoutMediator(tab_layout, view_pager, (tab, position) ->
                tab.setText(position == 0 ? AppResources.string.ph_local : AppResources.string.ph_cloud)).attach();
    }
}
