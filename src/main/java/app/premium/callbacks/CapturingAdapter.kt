/*
 * Wraps the single object held in source and implements many unrelated callback interfaces. Each
 * method casts source to the one type it needs and forwards to that object or to a static helper,
 * passing along the call's own arguments. An instance works only through the interface that
 * matches what source holds, and any other method fails with ClassCastException at its cast.
 * Nothing besides source is stored, and no call order is required.
 */
package app.premium.callbacks

import T2.x_2

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.View
import android.view.ViewConfiguration

import androidx.camera.core.impl.utils.futures.Futures
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Supplier
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.source.BundledExtractorsAdapter
import androidx.media3.exoplayer.video.VideoFrameReleaseHelper
import androidx.media3.extractor.ExtractorsFactory
import androidx.preference.Preference

import com.calririx.vigil.ui.fragment.video.VideoFragment
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.zipoapps.permissions.MultiplePermissionsRequester
import com.zipoapps.premiumhelper.util.y

import l0.h_2

// Holds one captured object and serves whichever of these callbacks it was created for.
class CapturingAdapter(@JvmField val source: Any) :
    Preference.OnPreferenceClickListener,
    x_2.b,
    CallbackToFutureAdapter.Resolver<Any?>,
    Supplier<Any?>,
    InputConnectionCompat.OnCommitContentListener,
    RequirementsWatcher.Listener,
    ProgressiveMediaExtractor.Factory,
    com.zipoapps.permissions.f.c_2<Any?>,
    SuccessContinuation<Any?, Any?>,
    T2.c_2.g,
    n0.a_2.a_3<Any?>
{
    /**
     * The list is source itself, cast and returned as it stands.
     */
    override fun a(): List<*> = source as List<*>

    /**
     * Passes the captured future and the completer to Futures.a. Whatever that returns becomes the
     * resolver's tag, which CallbackToFutureAdapter uses to describe the future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? = Futures.a((source as ListenableFuture<*>), completer)

    override fun b(requester: Any?) {
        VideoFragment.onPermissionsResult(source as VideoFragment, requester as MultiplePermissionsRequester)
    }

    /**
     * Each call builds a new BundledExtractorsAdapter over the captured ExtractorsFactory, and
     * playerId is not used.
     */
    override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor = BundledExtractorsAdapter((source as ExtractorsFactory))

    /**
     * Feeds every entry of target.b.v() to target.c.b with the constant 1, then returns null
     * because the result carries no value.
     */
    override fun execute(): Any? {
        val target = source as h_2
        for (entry in target.b.v()) {
            target.c.b(entry, 1)
        }
        return null
    }

    /**
     * Forwards the captured fetch response and the incoming container, cast to ConfigContainer, to
     * ConfigFetchHandler.c and returns its task.
     */
    override fun then(container: Any?): Task<Any?> = ConfigFetchHandler.c((source as ConfigFetchHandler.FetchResponse), container as ConfigContainer)

    override fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, requirements: Int) {
        source as DownloadManager
    }

    fun onDefaultDisplayChanged(defaultDisplay: Display?) {
        source as VideoFrameReleaseHelper
    }

    /**
     * The velocity is read from the captured ViewConfiguration on every get and is never cached
     * here.
     */
    override fun get(): Any? = (source as ViewConfiguration).scaledMaximumFlingVelocity

    /**
     * Wraps the committed content's description and URI in a one-item ClipData and marks it as
     * coming from the input method. It then carries over the link URI and extras and offers the
     * result to the view. performReceiveContent returns the part left unhandled, so true means the
     * view consumed all of it.
     */
    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean = ViewCompat.performReceiveContent((source as View), ContentInfoCompat.Builder(ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri)), ContentInfoCompat.SOURCE_INPUT_METHOD).setLinkUri(inputContentInfo.linkUri).setExtras(opts).build()) == null

    override fun onPreferenceClick(preference: Preference): Boolean {
        com.zipoapps.premiumhelper.c_2.a()
        (source as Context).let { if (it is Activity) it else null }?.let {
            y.o(it, com.zipoapps.premiumhelper.d.a_2.a().i.g(A3.b.z_2))
        }
        return true
    }
}
