/*
 * Supplies the two pages of the audio gallery pager: position 0 creates the local-audio fragment
 * and position 1 the cloud-audio fragment.
 */
package com.calririx.vigil.adapter.audio;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.calririx.vigil.ui.fragment.audio.AudioCloudFragment;
import com.calririx.vigil.ui.fragment.audio.AudioLocalFragment;

public class AudioGalleryTabAdapter extends FragmentStateAdapter {

    public AudioGalleryTabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Only positions 0 and 1 occur because getItemCount returns 2; any other position yields
        // an empty plain Fragment.
        return switch (position) {
            case 0 -> new AudioLocalFragment();
            case 1 -> new AudioCloudFragment();
            default -> new Fragment();
        };
    }
}
