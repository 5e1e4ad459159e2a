package com.calririx.vigil.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.app.AppException;

/**
 * One modal, non-cancelable progress dialog. Showing it again while it is up reuses it, and
 * tv_percentage is the text of the dialog shown last.
 */
public class AppProgress {
    private static AppProgress instance;
    public static TextView tv_percentage;
    private Dialog dialog;

    private AppProgress() {
    }

    public static AppProgress getInstance() {
        if (instance == null) {
            instance = new AppProgress();
        }
        return instance;
    }

    public void showProgress(Activity activity) {
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            return;
        }
        hideProgress();
        dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.layout.progress_layout);
        dialog.setCancelable(false);
        tv_percentage = dialog.findViewById(AppResources.id.tv_percentage);
        dialog.show();
    }

    public void hideProgress() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
        }
        dialog = null;
    }
}
