package com.calririx.vigil.ui.activity;

import com.google.android.gms.tasks.OnCanceledListener;

/**
 * Reports a cancelled guest sign-in to LoginActivity.
 */
public final class GuestCanceledListener implements OnCanceledListener {
    @Override
    public void onCanceled() {
        LoginActivity.onGuestLoginCanceled();
    }
}
