/*
 * Shares one Handler bound to the main looper and checks whether the caller is running on that
 * looper's thread.
 */
package app.data

import android.os.Handler
import android.os.Looper

object MainThread {

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun isOnMainThread(): Boolean {
        return Thread.currentThread() == Looper.getMainLooper().thread
    }
}
