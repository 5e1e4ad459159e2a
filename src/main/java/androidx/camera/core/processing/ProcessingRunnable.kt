/*
 * Bundles four untyped arguments with a kind code into one Runnable, so one class can serve as
 * several deferred calls; run() casts the arguments back to the types the chosen call needs and
 * forwards them. Kind 0 goes to DefaultSurfaceProcessor.i, kind 1 reports a completed load to a
 * media source listener, and any other kind goes to xx.e.
 */
package androidx.camera.core.processing

import androidx.camera.core.DynamicRange
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener

import com.yandex.mobile.ads.impl.xx

import kotlin.jvm.internal.y

// Shared implementation of several small tasks, selected by kind.
class ProcessingRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val shaderProvider = third as ShaderProvider
                val completer = fourth as CallbackToFutureAdapter.Completer<*>
                DefaultSurfaceProcessor.i(first as DefaultSurfaceProcessor, second as DynamicRange, shaderProvider, completer)
            }
            1 -> {
                // The dispatcher in first supplies both the window index and the media period id,
                // so first must be an EventDispatcher and second the listener to notify; a wrong
                // order fails with ClassCastException only when run() executes.
                val loadEventInfo = third as LoadEventInfo
                val mediaLoadData = fourth as MediaLoadData
                (second as MediaSourceEventListener).onLoadCompleted(
                    (first as MediaSourceEventListener.EventDispatcher).windowIndex,
                    first.mediaPeriodId,
                    loadEventInfo,
                    mediaLoadData,
                )
            }
            else -> {
                val text = third as String
                val payload = fourth as T1.c_2
                xx.e(first as y, second as xx, text, payload)
            }
        }
    }
}
