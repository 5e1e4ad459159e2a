/*
 * Runs one of many deferred actions chosen by kind, casting target to the type that action needs.
 * This lets one Runnable class serve lambdas, view updates, camera surface cleanup, database and
 * live-data callbacks, fragment resets and listener removal. The code that builds it must pair
 * kind and target correctly. A mismatch is not caught at construction and fails with
 * ClassCastException only when run() executes.
 */
package app.data

import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ComputableLiveData
import androidx.profileinstaller.ProfileInstaller
import androidx.room.AutoCloser
import androidx.room.QueryInterceptorStatement
import androidx.room.RoomTrackingLiveData
import com.airbnb.lottie.H_2
import com.calririx.vigil.ui.fragment.audio.AudioLocalFragment
import com.calririx.vigil.ui.fragment.video.VideoCloudFragment
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.core.FirestoreClient
import com.vungle.ads.internal.b

@Suppress("UNCHECKED_CAST")
class RunnableDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Kind 0 invokes a no-argument lambda and discards its result.
            0 -> (target as () -> Any?).invoke()
            1 -> (target as Toolbar).invalidateMenu()
            2 -> (target as SurfaceOutput).close()
            // Several kinds pass target to a helper on its class instead of calling a method on
            // the instance.
            3 -> SurfaceEdge.e(target as SurfaceEdge)
            4 -> (target as DeferrableSurface).decrementUseCount()
            5 -> BufferedAudioStream.f(target as BufferedAudioStream)
            6 -> (target as ContentLoadingProgressBar).show()
            7 -> (target as ComputableLiveData<*>).invalidate()
            8 -> ProfileInstaller.writeProfile(target as Context)
            9 -> AutoCloser.b(target as AutoCloser)
            10 -> QueryInterceptorStatement.b(target as QueryInterceptorStatement)
            11 -> RoomTrackingLiveData.a(target as RoomTrackingLiveData<*>)
            12 -> (target as H_2).d()
            13 -> AudioLocalFragment.runResetAfterDeleteAll(target as AudioLocalFragment)
            14 -> VideoCloudFragment.runResetAfterDeleteAll(target as VideoCloudFragment)
            15 -> (target as ListenerRegistration).remove()
            16 -> FirestoreClient.p(target as FirestoreClient)
            // Any kind above 17 or below 0 takes the else branch, so an unexpected kind still
            // casts target there.
            17 -> b.a.f(target as b)
            else -> com.vungle.ads.internal.presenter.f.e(target as com.vungle.ads.internal.presenter.f)
        }
    }
}
