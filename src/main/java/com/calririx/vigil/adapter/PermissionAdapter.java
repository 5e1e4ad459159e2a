/*
 * Feeds a ViewPager2 one page per entry of a caller-supplied list. getItemCount follows the list
 * size, and createFragment builds each page from the model at the requested index through
 * PermissionFragment.newInstance.
 */
package com.calririx.vigil.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.calririx.vigil.model.PermissionModel;
import com.calririx.vigil.ui.fragment.PermissionFragment;

import java.util.List;

/**
 * One PermissionFragment page per PermissionModel, in list order.
 */
public class PermissionAdapter extends FragmentStateAdapter {

    /**
     * Kept by reference from the constructor, so changes the caller makes to this list alter the
     * page count and content the adapter reports.
     */
    private final List<PermissionModel> permissionModelList;

    public PermissionAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<PermissionModel> permissionModelList) {
        super(fragmentManager, lifecycle);
        this.permissionModelList = permissionModelList;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero pages, and createFragment is then never asked for a position.
        return permissionModelList.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // position runs from 0 to size minus 1, as bounded by getItemCount, so the page order is
        // the list order.
        return PermissionFragment.newInstance(permissionModelList.get(position));
    }
}
