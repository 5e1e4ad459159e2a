/*
 * Bundles many single-method callbacks into one class, where target is the object each callback
 * works on and caseId picks a branch when one interface method serves several uses. Methods with
 * one behaviour ignore caseId; methods that switch on caseId send any unlisted id to their else
 * branch. Every branch casts target to the type it expects, so a mismatched target and caseId
 * fails with ClassCastException. Only the permission path of onActivityResult changes state,
 * namely fields of the requester it receives.
 */
package app.premium.callbacks

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Size
import android.view.View

import androidx.activity.result.ActivityResultCallback
import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart
import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.resolutionselector.ResolutionFilter
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentResultListener
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.preference.Preference

import com.applovin.exoplayer2.l.p_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Transaction
import com.vungle.ads.F_2
import com.vungle.ads.internal.h_2
import com.zipoapps.permissions.MultiplePermissionsRequester
import com.zipoapps.premiumhelper.util.x_2
import com.zipoapps.premiumhelper.util.y

import java.util.concurrent.CountDownLatch

// Several small callbacks in one class; caseId selects the one an instance serves.
@Suppress("UNCHECKED_CAST")
class DispatchingCallback(@JvmField val target: Any, @JvmField val caseId: Int) :
    Preference.OnPreferenceClickListener,
    ActivityResultCallback<Any?>,
    CallbackToFutureAdapter.Resolver<Any?>,
    ResolutionFilter,
    FragmentResultListener,
    ListenerSet.Event<Any?>,
    Consumer<Any?>,
    p_2.a_2<Any>,
    com.applovin.exoplayer2.e.a_2.d,
    SuccessContinuation<Any?, Any?>,
    BreadcrumbSource,
    Continuation<Any?, Any?>,
    h_2.b,
    T2.c_2.g,
    n0.a_2.a_3<Any?>
{
    override fun a(): List<*> = target as List<*>

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Case 0 calls c_2.a() and, when target is an Activity, y.o. Any other id treats target as
        // a settings object and launches its d with c.D, but only when c and D are non-null. Both
        // branches return true.
        return when (caseId) {
            0 -> {
                com.zipoapps.premiumhelper.c_2.a()
                (target as Context).let { if (it is Activity) it else null }?.let {
                    y.o(it, com.zipoapps.premiumhelper.d.a_2.a().i.g(A3.b.y_2))
                }
                true
            }
            else -> {
                (target as com.zipoapps.premiumhelper.ui.settings.b).let {
                    it.c?.D?.let { value -> it.d.launch(value) }
                }
                true
            }
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Ids 3, 4, 6 and 7 each pick a camera helper, and every other id goes to AudioSource.a
        // with target cast to AudioSource.
        return when (caseId) {
            3 -> WaitForRepeatingRequestStart.b((target as WaitForRepeatingRequestStart), completer)
            4 -> Camera2CameraControl.f((target as Camera2CameraControl), completer)
            6 -> CameraRepository.b((target as CameraRepository), completer)
            7 -> DeferrableSurface.a((target as DeferrableSurface), completer)
            else -> AudioSource.a((target as AudioSource), completer)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // Ids 16, 17 and 18 are listed, and every other id takes the core Transaction branch.
        return when (caseId) {
            16 -> Utils.c((target as CountDownLatch), task)
            17 -> CollectionReference.d((target as DocumentReference), task)
            18 -> Transaction.a((target as Transaction), task)
            else -> com.google.firebase.firestore.core.Transaction.a((target as com.google.firebase.firestore.core.Transaction), task)
        }
    }

    override fun execute(): Any? = (target as m0.d).r()

    /**
     * Returns the list ImageAnalysis.d builds from the captured Size, the candidate sizes and the
     * rotation.
     */
    override fun filter(
        sizes: List<Size>,
        rotation: Int,
    ): List<Size> = ImageAnalysis.d((target as Size), sizes, rotation)

    /**
     * target must be a two-argument function; the request key and bundle reach it unchanged.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) = (target as (String, Bundle) -> Unit).invoke(requestKey, result)

    override fun onActivityResult(result: Any?) {
        // Id 2 hands the raw result to a function target, and every other id expects a map from
        // permission to granted flag with a MultiplePermissionsRequester as target.
        when (caseId) {
            2 -> (target as (Any?) -> Unit).invoke(result)
            else -> {
                val map = result as Map<String, Boolean>
                // A single refused permission takes the denied path; otherwise each requested permission is recorded as granted.
                val denied = map.values.isNotEmpty() && !map.values.all { it }
                (target as MultiplePermissionsRequester).let {
                    if (denied) {
                        val permissions = map.keys.toTypedArray<String>()
                        // When f.b returns true for the requester's c and these permissions, h is
                        // skipped and only d is reset.
                        if (com.zipoapps.permissions.f.b(it.c, permissions)) {
                            it.d = false
                            return
                        }
                        // h receives the requester, the whole map and the negation of d, read
                        // before d is cleared below.
                        it.h?.invoke(it, map, !it.d)
                        // Each of the three exits sets d to false, so the next result is handled
                        // from the same starting state.
                        it.d = false
                        return
                    }
                    // On the granted path f_3 runs first, then every entry of e is passed to x_2.a
                    // together with "true".
                    it.f_3?.invoke(it)
                    com.zipoapps.premiumhelper.d.a_2.a().k_3
                    for (permission in it.e) {
                        x_2.a(permission, "true")
                    }
                    it.d = false
                }
            }
        }
    }

    override fun invoke(listener: Any) {
        when (caseId) {
            // Id 10 delivers the captured MediaMetadata to a media3 Player.Listener. Every other
            // id passes target and the listener, cast to the AppLovin player types, to a_2.P.
            10 -> (listener as Player.Listener).onMediaMetadataChanged((target as MediaMetadata))
            else -> com.applovin.exoplayer2.a.a_2.P((target as com.applovin.exoplayer2.a.b.a_2), (listener as com.applovin.exoplayer2.a.b))
        }
    }

    /**
     * Forwards the captured proxy and the handler, which may be null, to AnalyticsDeferredProxy.c.
     */
    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler?) = AnalyticsDeferredProxy.c((target as AnalyticsDeferredProxy), handler)

    /**
     * The token must be an AppCheckToken; it and the captured DefaultFirebaseAppCheck go to
     * DefaultFirebaseAppCheck.c, whose task is returned.
     */
    override fun then(token: Any?): Task<Any?> = DefaultFirebaseAppCheck.c((target as DefaultFirebaseAppCheck), token as AppCheckToken)

    override fun onImpression(view: View) {
        // Passes the captured F_2 and the view to F_2.a.
        F_2.a((target as F_2), view)
    }

    /**
     * Converts by calling a on the captured p_2 with timeUs and returns its result.
     */
    override fun timeUsToTargetTime(timeUs: Long) = (target as com.applovin.exoplayer2.e.p_2).a(timeUs)

    override fun accept(cuesWithTiming: Any) { target as SubtitleExtractor; cuesWithTiming as CuesWithTiming }
}
