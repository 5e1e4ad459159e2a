/*
 * Stateless button listener that cancels its dialog through BaseFragment.cancelDialog, so any
 * cancel listener set on that dialog fires.
 */
package com.calririx.vigil.app;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseFragment.cancelDialog(dialog, which);
    }

}
