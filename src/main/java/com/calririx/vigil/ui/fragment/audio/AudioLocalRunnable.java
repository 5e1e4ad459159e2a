/*
 * Main-thread task posted after a single device-and-cloud delete; kind 0 hides the shared progress
 * dialog, and any other kind does nothing.
 */
package com.calririx.vigil.ui.fragment.audio;

import com.calririx.vigil.helper.AppProgress;

public final class AudioLocalRunnable implements Runnable {

    public final int kind;

    public AudioLocalRunnable(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AppProgress.getInstance().hideProgress();
                return;

            default: {
                return;
            }
        }
    }
}
