/*
 * Fragment base that marks the host BaseActivity's dialogVisible flag true on attach and false
 * when its view is destroyed. It also offers a rounded Material confirmation dialog: the delete
 * button runs the caller's Runnable and the cancel button cancels through CancelClickListener.
 */
package com.calririx.vigil.app;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.ui.activity.BaseActivity;

public class BaseFragment extends Fragment {

    @Override
    public void onAttach(@NonNull Context context) {
        // The cast requires the host to be a BaseActivity.
        final BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null)
            baseActivity.dialogVisible = true;
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // The flag is reset in onDestroyView rather than on detach. A fragment on the back stack
        // whose view is gone therefore counts as not visible while it is still attached.
        final BaseActivity baseActivity = (BaseActivity)getActivity();
        if (baseActivity != null)
            baseActivity.dialogVisible = false;
        super.onDestroyView();
    }

    /**
     * Static, so the shared listener can cancel any dialog without holding a fragment; the button
     * index is ignored.
     */
    public static void cancelDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    /**
     * requireContext throws if the fragment is detached, and the catch reports that instead of
     * crashing. The Runnable runs on the main thread when the delete button is tapped.
     */
    public void deleteConfirmationDialog(String titleText, Runnable runnable) {
        try {
            MaterialAlertDialogBuilder deleteBuilder = new MaterialAlertDialogBuilder(requireContext(), AppResources.style.ThemeOverlay_MaterialAlertDialog_Rounded);
            deleteBuilder.setTitle(ELContext.getContext().getString(AppResources.string.ph_confirmation));
            deleteBuilder.setMessage(titleText);
            deleteBuilder.setPositiveButton(ELContext.getContext().getString(AppResources.string.ph_delete), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    runnable.run();
                }
            });
            deleteBuilder.setNegativeButton(ELContext.getContext().getString(AppResources.string.ph_cancel), new CancelClickListener());
            deleteBuilder.create().show();

        } catch (Exception e) {
            AppException.getInstance().catchException(e);
        }
    }
}
