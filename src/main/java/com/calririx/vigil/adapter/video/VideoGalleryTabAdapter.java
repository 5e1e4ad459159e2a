/*
 * Gives a ViewPager2 exactly two fixed video gallery pages through FragmentStateAdapter, building
 * a new fragment each time the pager asks for a position.
 */
package com.calririx.vigil.adapter.video;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.calririx.vigil.ui.fragment.video.VideoCloudFragment;
import com.calririx.vigil.ui.fragment.video.VideoLocalFragment;

/**
 * Hosts the two video gallery tabs: 0 local, 1 cloud.
 */
public class VideoGalleryTabAdapter extends FragmentStateAdapter {

    public VideoGalleryTabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Every position other than 0 maps to the cloud page, so the count and this test must
        // change together.
        return position == 0 ? new VideoLocalFragment() : new VideoCloudFragment();
    }
}
