/*
 * Bundles three untyped arguments with a kind code into one object that implements several
 * unrelated callback interfaces, and each override casts the arguments back to the types its call
 * needs. attachCompleter forwards to DefaultSurfaceProcessor.g, invoke picks between two analytics
 * calls, and the other overrides handle an activity creation, a consent info failure and a paid ad
 * event. Only invoke reads kind, so the other overrides rely on the caller passing the matching
 * arguments.
 */
package androidx.camera.core.processing

import android.app.Activity

import androidx.camera.core.DynamicRange
import androidx.concurrent.futures.CallbackToFutureAdapter

import com.applovin.exoplayer2.a.a_2
import com.applovin.exoplayer2.c.h_2
import com.applovin.exoplayer2.h.m_2
import com.applovin.exoplayer2.l.p_2
import com.applovin.exoplayer2.v_2
import com.applovin.impl.sdk.o_2
import com.applovin.mediation.MaxDebuggerWaterfallKeywordsActivity
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd

import j3.A_2

import s3.d

// Shared implementation of several small callbacks, selected by kind.
public class ProcessingTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : CallbackToFutureAdapter.Resolver<Any?>, p_2.a_2<Any?>, com.applovin.impl.sdk.utils.b.a_2,
    U0.c_2.a_2, OnPaidEventListener {

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val dynamicRange = second as DynamicRange
        val shaderProvider = third as ShaderProvider
        return DefaultSurfaceProcessor.g(first as DefaultSurfaceProcessor, dynamicRange, shaderProvider, completer)
    }

    /**
     * Kind 1 forwards a format to a_2.C; every other kind, including 0, forwards media data to
     * a_2.U, so an unlisted kind takes the second path.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            1 -> {
                val format = third as h_2
                val analyticsListener = listener as com.applovin.exoplayer2.a.b
                a_2.C(first as com.applovin.exoplayer2.a.b.a_2, second as v_2, format, analyticsListener)
            }
            else -> {
                val mediaData = third as m_2
                val analyticsListener = listener as com.applovin.exoplayer2.a.b
                a_2.U(
                    first as com.applovin.exoplayer2.a.b.a_2,
                    second as com.applovin.exoplayer2.h.j_2,
                    mediaData,
                    analyticsListener,
                )
            }
        }
    }

    override fun onActivityCreated(activity: Activity) {
        val sdk = third as o_2
        val keywordsActivity = activity as MaxDebuggerWaterfallKeywordsActivity
        com.applovin.impl.mediation.debugger.ui.a.c_2.c(
            first as com.applovin.impl.mediation.debugger.b.a.a_2,
            second as com.applovin.impl.mediation.debugger.ui.d.a_2,
            sdk,
            keywordsActivity,
        )
    }

    /**
     * The failure is stored on the pending request before the consent manager receives it, then
     * the manager's f flag is cleared and d() is called; the optional callback in third runs last,
     * after the manager state is updated.
     */
    override fun onConsentInfoUpdateFailure(error: U0.e_2) {
        val logger = u5.a_2.f("A")
        val message = error.b
        logger.c("Consent info request error: " + error.a + " -  " + message)
        val failure = A_2.a_2(message, error)
        val request = first as A_2.d
        request.a = failure
        val consentManager = second as A_2
        consentManager.f(request)
        consentManager.f = false
        consentManager.d()
        val callback = third as (() -> Any?)?
        callback?.invoke()
    }

    /**
     * Reads the mediation adapter class name from the ad's response info when the event arrives
     * and reports it with the ad unit id and paid value.
     */
    override fun onPaidEvent(value: AdValue) {
        val owner = first as d
        val adUnitId = second as String
        val ad = third as InterstitialAd
        val mediationAdapterClassName = ad.responseInfo.mediationAdapterClassName
        owner.e.k(adUnitId, value, mediationAdapterClassName)
    }
}
