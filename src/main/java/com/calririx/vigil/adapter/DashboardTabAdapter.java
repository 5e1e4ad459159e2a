/*
 * Supplies a ViewPager2 with exactly two fixed pages through FragmentStateAdapter: getItemCount
 * always reports 2, and createFragment builds a new fragment whenever the pager asks for a
 * position.
 */
package com.calririx.vigil.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.calririx.vigil.ui.fragment.audio.AudioFragment;
import com.calririx.vigil.ui.fragment.video.VideoFragment;

/**
 * Hosts the two dashboard tabs: 0 video, 1 audio.
 */
public class DashboardTabAdapter extends FragmentStateAdapter {

    public DashboardTabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 yields the audio page, so raising the count without extending
        // this test would repeat that page.
        return position == 0 ? new VideoFragment() : new AudioFragment();
    }
}
