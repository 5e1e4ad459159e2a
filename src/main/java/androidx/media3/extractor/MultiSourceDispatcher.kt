/*
 * Gathers many unrelated one-line callbacks and factories behind one class, with kind choosing
 * between alternatives in the methods that have more than one. The extractor factories return FLV
 * or MP3 extractors, the bundle restorer picks one of three parsers, and d() applies a sign check
 * whose type depends on kind. The companion holds static helpers for summing size terms, tagging
 * protobuf field descriptors and building strings, and none of them reads instance state.
 */
package androidx.media3.extractor

import G2.h_2
import G2.o_2

import android.content.Context
import android.os.Bundle

import androidx.media3.extractor.flv.FlvExtractor
import androidx.media3.extractor.mp3.Mp3Extractor

import com.applovin.exoplayer2.ab
import com.applovin.exoplayer2.am
import com.applovin.exoplayer2.az
import com.applovin.exoplayer2.e.l_2
import com.applovin.exoplayer2.g_2
import com.applovin.impl.sdk.y
import com.calririx.vigil.helper.PermissionHelper
import com.google.android.gms.internal.ads.zzgxd
import com.google.android.gms.internal.measurement.zzjl
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.database.collection.ImmutableSortedMap
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.firestore.util.Listener
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.monetization.ads.exo.drm.g
import com.yandex.mobile.ads.impl.xn
import com.zipoapps.permissions.PermissionRequester
import com.zipoapps.permissions.f

import java.lang.reflect.Constructor

// Shared implementation of several small callbacks, selected by kind.
class MultiSourceDispatcher(val kind: Int) :
    ExtractorsFactory,
    g_2.a_2<g_2>,
    l_2,
    f.a_2<PermissionRequester, Boolean>,
    LibraryVersionComponent.VersionExtractor<Context>,
    ImmutableSortedMap.Builder.KeyTranslator<Any?, Any?>,
    Listener<String?>,
    Continuation<Any?, Any?>,
    c0.e_2<Any?>,
    xn,
    g.b,
    o_2,
    h_2 {

    override fun a(value: Any?) {
        (value as com.monetization.ads.exo.drm.f.a_2).a()
    }

    override fun a(requester: PermissionRequester, granted: Boolean) {
        PermissionHelper.onPermissionResult(requester, granted)
    }

    override fun apply(value: Any?): Any? {
        return (value as MessagingClientEventExtension).toByteArray()
    }

    override fun createExtractors(): Array<Extractor> {
        return when (kind) {
            1 -> FlvExtractor.FACTORY.createExtractors()
            else -> Mp3Extractor.FACTORY.createExtractors()
        }
    }

    override fun createAppLovinExtractors(): Array<com.applovin.exoplayer2.e.h_2> {
        return when (kind) {
            6 -> com.applovin.exoplayer2.e.b.b.d()
            else -> com.applovin.exoplayer2.e.i.c_2.b()
        }
    }

    /**
     * Only kind 25 differs: it expects a Double and requires a strictly positive value, so 0.0 is
     * rejected, while every other kind casts to Long and accepts zero, so 0L passes. A value of
     * the wrong boxed type throws ClassCastException instead of returning false.
     */
    override fun d(value: Any?): Boolean {
        return when (kind) {
            22 -> (value as Long) >= 0L
            23 -> (value as Long) >= 0L
            24 -> (value as Long) >= 0L
            25 -> (value as Double) > 0.0
            26 -> (value as Long) >= 0L
            27 -> (value as Long) >= 0L
            else -> (value as Long) >= 0L
        }
    }

    override fun extract(context: Context): String {
        return FirebaseCommonRegistrar.d(context)
    }

    /**
     * Kinds 3 and 4 choose their own parser; any other kind falls through to az.c, so an unlisted
     * kind never fails here.
     */
    override fun fromBundle(bundle: Bundle): g_2 {
        return when (kind) {
            3 -> ab.e_2.b(bundle)
            4 -> am.b(bundle)
            else -> az.c(bundle)
        }
    }

    /**
     * Loads the MIDI extractor by name at run time, so the call throws ClassNotFoundException when
     * that class is not on the classpath, ClassCastException from asSubclass if it is not an
     * Extractor, and NoSuchMethodException without a public no-argument constructor.
     */
    fun getConstructor(): Constructor<out Extractor>? {
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor::class.java).getConstructor()
    }

    /**
     * An empty list is invalid and a list with one or more elements is valid, whatever it holds.
     */
    override fun isValid(list: List<*>): Boolean {
        return list.size >= 1
    }

    override fun onValue(value: String?) {
        FirestoreClient.m(value)
    }

    override fun release() {
        com.monetization.ads.exo.drm.y.a()
    }

    override fun then(task: Task<Any?>): Any? {
        return Transaction.b(task)
    }

    override fun translate(key: Any?): Any? {
        return ImmutableSortedMap.Builder.a(key)
    }

    companion object {
        @JvmStatic
        fun sumAdsTerms(value: Int, first: Int, second: Int): Int {
            return zzgxd.zzD(value) + first + second
        }

        @JvmStatic
        fun buildWithProtobufTag(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
            // The tag is wrapped in a protobuf annotation and attached as a property, so the
            // returned descriptor carries that tag number.
            return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()
        }

        @JvmStatic
        fun appendAdapterDetails(
            adapter: com.applovin.impl.mediation.g,
            builder: StringBuilder,
            text: String?,
            bundle: Bundle?,
        ): String {
            // Appends to the caller's builder, so text already in it stays at the front of the
            // result; a null text or bundle is appended as the word null.
            builder.append(com.applovin.impl.mediation.g.b(adapter))
            builder.append(text)
            builder.append(bundle)
            return builder.toString()
        }

        @JvmStatic
        fun logConcatenated(first: String, second: String?, third: String?, logger: y, tag: String?) {
            logger.b(tag, StringBuilder(first).append(second).append(third).toString())
        }

        @JvmStatic
        fun sumMeasurementTerms(value: Int, first: Int, second: Int): Int {
            return zzjl.zzA(value) + first + second
        }
    }
}
