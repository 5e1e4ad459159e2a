/*
 * Shows the video gallery as two swipeable pages supplied by VideoGalleryTabAdapter, with
 * TabLayoutMediator keeping the tab strip and the ViewPager2 in step.
 */
package com.calririx.vigil.ui.activity.video;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.adapter.video.VideoGalleryTabAdapter;
import com.calririx.vigil.ui.activity.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Video gallery: Local and Cloud tabs, the mirror of AudioGalleryActivity.
 */
public class VideoGalleryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_video_gallery);
        ViewPager2 view_pager = findViewById(AppResources.id.view_pager);
        TabLayout tab_layout = findViewById(AppResources.id.tab_layout);
        view_pager.setAdapter(new VideoGalleryTabAdapter(getSupportFragmentManager(), getLifecycle()));
        // Position 0 is labelled Local and any other position Cloud, matching the adapter's page
        // order; without attach() the tabs would not follow the pager.
        new TabLayoutMediator(tab_layout, view_pager, (tab, position) ->
                tab.setText(position == 0 ? AppResources.string.ph_local : AppResources.string.ph_cloud)).attach();
    }
}
