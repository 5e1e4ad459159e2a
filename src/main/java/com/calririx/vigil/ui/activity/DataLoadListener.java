/*
 * Firebase Auth completion callback that forwards the finished task, with its activity, to a
 * static LoginActivity handler chosen by kind. Kind 0 routes to the guest handler, and every other
 * kind is ignored.
 */
package com.calririx.vigil.ui.activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

/**
 * Hands a finished sign-in task back to the LoginActivity selected by kind (0: guest sign-in).
 */
public final class DataLoadListener implements OnCompleteListener<AuthResult> {
    public final LoginActivity activity;
    public final int kind;

    public DataLoadListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        if (kind == 0) {
            LoginActivity.onGuestLoginComplete(activity, task);
        }
    }
}
