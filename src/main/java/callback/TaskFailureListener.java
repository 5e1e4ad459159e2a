package callback;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import logging.ErrorLogger;

/**
 * Reports a failed task. kind names the task (1: guest sign-in, whose completion listener already
 * updates the screen).
 */
public final class TaskFailureListener implements OnFailureListener {
    public final int kind;

    public TaskFailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        ErrorLogger.logError(e, "Task " + kind + " failed");
    }
}
