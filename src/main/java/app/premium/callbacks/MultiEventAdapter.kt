/*
 * Combines callbacks whose handlers need two captured values: caseId picks the branch, and first
 * and second are cast to that branch's argument types. ListenerSet events get the listener on each
 * call and pair it with the captured event time and payload. Continuation, resolver, supplier and
 * similar methods forward first and second to static helpers along with the call's own argument.
 * onPreferenceClick keeps the only state, a click timestamp stored on the SafeClickPreference. A
 * caseId that does not match first and second fails with ClassCastException at a cast.
 */
package app.premium.callbacks

import R4.H_2
import R4.V_2
import R4.i0_2

import android.app.Activity
import android.database.Cursor

import androidx.camera.core.ImageProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.DeviceInfo
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.preference.Preference

import com.applovin.impl.sdk.o_2
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.AggregateQuery
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.yandex.mobile.ads.impl.bl0
import com.yandex.mobile.ads.impl.i91
import com.yandex.mobile.ads.impl.il1
import com.yandex.mobile.ads.impl.ip0
import com.yandex.mobile.ads.impl.mc0
import com.yandex.mobile.ads.impl.oc0
import com.yandex.mobile.ads.impl.ua
import com.yandex.mobile.ads.impl.zu
import com.zipoapps.premiumhelper.ui.preferences.common.SafeClickPreference

import java.util.Date

// Several small callbacks in one class; caseId selects the one an instance serves.
@Suppress("UNCHECKED_CAST")
class MultiEventAdapter(@JvmField val caseId: Int, @JvmField val first: Any?, @JvmField val second: Any?) :
    Preference.OnPreferenceClickListener,
    r4.a_2<Cursor>,
    CallbackToFutureAdapter.Resolver<Any?>,
    ListenerSet.Event<Any?>,
    com.applovin.impl.sdk.utils.b.a_2,
    Continuation<Any?, Any?>,
    oc0.a_2,
    bl0.a_2,
    OnPaidEventListener
{
    // Id 9 needs an AggregateQuery and a TaskCompletionSource. Every other id needs a
    // ConfigFetchHandler and a Date and forwards them with the task to ConfigFetchHandler.a.
    override fun then(task: Task<Any?>) = when (caseId) {
        9 -> AggregateQuery.a(first as AggregateQuery, second as TaskCompletionSource<*>, task)
        else -> ConfigFetchHandler.a(first as ConfigFetchHandler, second as Date, task)
    }

    override fun invoke(eventListener: Any) {
        // Ids 4 to 7 call the matching AnalyticsListener method with the event time from first and
        // the payload from second. Ids 12 to 14, and every other id, pass the event time, payload
        // and listener to zu functions, and the else branch requires second to be a String.
        when (caseId) {
            4 -> {
                val playerEventTime = first as AnalyticsListener.EventTime
                val analyticsListener = eventListener as AnalyticsListener
                val playbackException = second as PlaybackException
                analyticsListener.onPlayerError(playerEventTime, playbackException)
            }
            5 -> {
                val analyticsListener = eventListener as AnalyticsListener
                val playerEventTime = first as AnalyticsListener.EventTime
                val mediaLoadData = second as MediaLoadData
                analyticsListener.onDownstreamFormatChanged(playerEventTime, mediaLoadData)
            }
            6 -> {
                val analyticsListener = eventListener as AnalyticsListener
                val eventTime = first as AnalyticsListener.EventTime
                val deviceInfo = second as DeviceInfo
                analyticsListener.onDeviceInfoChanged(eventTime, deviceInfo)
            }
            7 -> {
                val analyticsListener = eventListener as AnalyticsListener
                val eventTime = first as AnalyticsListener.EventTime
                val audioTrackConfig = second as AudioSink.AudioTrackConfig
                analyticsListener.onAudioTrackInitialized(eventTime, audioTrackConfig)
            }
            12 -> {
                val listener = eventListener as ua
                val eventTime = first as ua.a_2
                val exception = second as Exception
                zu.f0(eventTime, exception, listener)
            }
            13 -> {
                val listener = eventListener as ua
                val eventTime = first as ua.a_2
                val details = second as i91.a_2
                zu.d0(eventTime, details, listener)
            }
            14 -> {
                val listener = eventListener as ua
                val eventTime = first as ua.a_2
                val data = second as ip0
                zu.E(eventTime, data, listener)
            }
            else -> {
                val listener = eventListener as ua
                val eventTime = first as ua.a_2
                val text = second as String
                zu.q(eventTime, text, listener)
            }
        }
    }

    // Calls the function held in second with the b3.d held in first, so that function runs again
    // on every get.
    override fun get() = (first as b3.d).let { d -> (second as (b3.d) -> Cursor).invoke(d) }

    // Forwards the captured processor, the request and the completer to InternalImageProcessor.a,
    // whose result becomes the resolver's tag.
    override fun attachCompleter(
        completer: CallbackToFutureAdapter.Completer<Any?>,
    ) = InternalImageProcessor.a(first as InternalImageProcessor, second as ImageProcessor.Request, completer)

    // Forwards the captured il1, its il1.a_2 and the incoming mc0 to il1.j.
    override fun a(
        mc: mc0,
    ) = il1.j(first as il1, second as il1.a_2, mc)

    // The activity must be a MaxDebuggerAdUnitWaterfallsListActivity; it is passed with first and
    // second to d.b.
    override fun onActivityCreated(
        activity: Activity,
    ) = com.applovin.impl.mediation.debugger.ui.a.d.b(first as com.applovin.impl.mediation.debugger.b.a.a_2, second as o_2, activity as MaxDebuggerAdUnitWaterfallsListActivity)

    // Reports first as a key, the ad value and the adapter class name, which is null when the
    // AdView has no response info.
    override fun onPaidEvent(adValue: AdValue) {
        com.zipoapps.premiumhelper.d.a_2.a()
            .j.k(first as String, adValue, (second as AdView).responseInfo?.mediationAdapterClassName)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        return (first as SafeClickPreference).let {
            val listener = second as Preference.OnPreferenceClickListener
            // A click passes only if at least 1500 ms have gone by since c. For example, with c =
            // 10000 a click at 11000 gives 1000, is refused and leaves c unchanged, while a click
            // at 11600 passes and sets c to 11600.
            if (System.currentTimeMillis() - it.c >= 1500) {
                // c is updated before the wrapped listener runs, so even a click that the listener
                // rejects restarts the interval.
                it.c = System.currentTimeMillis()
                u5.a_2.a("Preference click interval is ok, click allowed & lastClickTime updated.")
                // The wrapped listener gets the SafeClickPreference rather than the preference
                // argument, and its return value becomes this click's result.
                listener.onPreferenceClick(it)
            } else {
                u5.a_2.a("Preference click is less than 1 seconds from the last click. Click denied.")
                // A refused click returns false, so it is not reported as handled.
                false
            }
        }
    }

    // Calls R4.g.c with i0_2.c, V_2.b_4 plus first, H_2.ATOMIC and a Y4.b built from second and
    // callback. The returned value, wrapped in Y4.a_2 and then j4.a_2, is set on callback through
    // j4.b.
    fun launchJob(callback: n4.b.a_2) {
        val job = R4.g.c(i0_2.c, V_2.b_4.plus(first as w4.f), H_2.ATOMIC, Y4.b(second as U4.f, callback, null))
        val handle = Y4.a_2(job)
        j4.b.set(callback, j4.a_2(handle))
    }
}
