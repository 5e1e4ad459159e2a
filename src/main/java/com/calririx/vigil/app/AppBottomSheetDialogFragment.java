/*
 * Bottom sheet base that sets the host BaseActivity's dialogVisible flag to true when its dialog
 * is created and back to false when it is dismissed. The activity can read that flag to tell that
 * a sheet is open.
 */
package com.calririx.vigil.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calririx.vigil.ui.activity.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AppBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The cast requires the host to be a BaseActivity, and any other host throws
        // ClassCastException. The null check covers a fragment that is no longer attached.
        final BaseActivity baseActivity = (BaseActivity)getActivity();
        if (baseActivity != null)
            baseActivity.dialogVisible = true;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        final BaseActivity baseActivity = (BaseActivity)getActivity();
        if (baseActivity != null)
            baseActivity.dialogVisible = false;
        super.onDismiss(dialog);
    }
}
