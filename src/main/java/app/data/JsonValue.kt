/*
 * A base decoder for wrapped JSON values that refuses untyped reads. Decoding a string, boolean,
 * char, double, float or enum throws SerializationException. Byte, short, int and long decoding
 * and the factory hooks throw AbstractMethodError unless a subclass overrides them. Element calls
 * ignore the descriptor and index and forward to the matching single-value decode. beginStructure
 * and decodeInline return this, so one object acts as both value and structure decoder.
 * recordAttempt and resetEntry find a stored entry through createEntry, update it, save it with
 * storeEntry, then copy its count back onto the caller's record.
 */
package app.data

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import decoding.StructureDecoder
import decoding.ValueDecoder
import descriptors.Descriptor
import json.JsonListener
import kotlinx.serialization.SerializationException
import plugin.GeneratedDescriptor
import records.AttemptRecord
import rpc.Call
import rpc.CallDescriptor
import rpc.CallState
import sessions.Session
import strategies.DecodingStrategy
import strategies.EncodingStrategy
import strategies.ValueSerializer
import kotlin.reflect.KClass

public abstract class JsonValue() : ValueDecoder, StructureDecoder {
    public constructor(flags: Int) : this()

    /**
     * The return type Nothing lets each override below use this as its body whatever its declared
     * type; the message names the runtime class.
     */
    public open fun throwUntyped(): Nothing = throw SerializationException("${this::class} can't retrieve untyped values")

    /**
     * Always reports a value as present, so decodeNullableSerializableElement decodes instead of
     * returning null unless a subclass overrides this.
     */
    override fun decodeNotNullMark(): Boolean = true

    /**
     * Returns the canonical string form of the wrapped JSON value.
     */
    public abstract fun asString(): String

    override fun decodeString(): String = throwUntyped()
    override fun decodeBoolean(): Boolean = throwUntyped()
    override fun decodeChar(): Char = throwUntyped()
    override fun decodeDouble(): Double = throwUntyped()
    override fun decodeFloat(): Float = throwUntyped()
    override fun decodeEnum(enumDescriptor: Descriptor): Int = throwUntyped()

    /**
     * The on* hooks do nothing by default; subclasses override only the callbacks they need.
     */
    public open fun onSkippedIndex(index: Int): Unit = Unit

    public open fun onSkipLong(count: Long): Unit = Unit

    public open fun onSkipLongFinal(at: Long): Unit = Unit

    public open fun onStructureStart(length: Int): Unit = Unit

    public open fun onLongRead(value: Long): Unit = Unit

    public open fun onLongChunk(value: Long): Unit = Unit

    public open fun onNumberChunk(length: Int, from: Long): Unit = Unit

    public open fun onInit(useDefaults: CallState): Unit = Unit

    public open fun onRangeChunk(operatorLength: Int, forkLength: Long, to: Long): Unit = Unit

    // The members below are only provided by the subclasses that support them;
    // on the others a call fails like a call to an unimplemented member.
    public open fun readRawString(): String = throw AbstractMethodError()

    override fun decodeByte(): Byte = throw AbstractMethodError()

    override fun decodeShort(): Short = throw AbstractMethodError()

    override fun decodeLong(): Long = throw AbstractMethodError()

    override fun decodeInt(): Int = throw AbstractMethodError()

    public open fun createCall(
        client: CallDescriptor,
        options: io.grpc.b,
    ): Call = throw AbstractMethodError()

    public open fun attachListener(listener: JsonListener): Unit = throw AbstractMethodError()

    public open fun createValueDecoder(
        descriptor: KClass<*>,
        tag: Any?,
    ): EncodingStrategy = throw AbstractMethodError()

    public open fun createNamedDecoder(
        descriptor: KClass<*>,
        tag: String,
    ): DecodingStrategy = throw AbstractMethodError()

    public open fun createPolymorphicDecoder(
        descriptor: KClass<*>,
        keys: List<Any?>,
    ): ValueSerializer = throw AbstractMethodError()

    public open fun createEntry(
        id: String,
        tag: String,
    ): AttemptRecord? = throw AbstractMethodError()

    public open fun storeEntry(entry: AttemptRecord): Unit = throw AbstractMethodError()

    public open fun attachSession(session: Session): Unit = throw AbstractMethodError()

    public open fun notifyAdLoaded(
        loader: MaxNativeAdLoader,
        ad: MaxAd,
    ): Unit = throw AbstractMethodError()

    /**
     * Element decoding ignores descriptor and index and forwards to the plain decode, so
     * subclasses only need to override the single-value methods.
     */
    override fun decodeLongElement(descriptor: Descriptor, index: Int): Long = decodeLong()

    override fun decodeByteElement(descriptor: GeneratedDescriptor, index: Int): Byte = decodeByte()

    override fun decodeInline(descriptor: Descriptor): ValueDecoder = this

    /**
     * Returns itself, so nested structures are read by the same object and no separate decoder has
     * to be closed.
     */
    override fun beginStructure(descriptor: Descriptor): StructureDecoder = this

    /**
     * Resolves the element's own descriptor, but the default decodeInline ignores it and returns
     * this.
     */
    override fun decodeInlineElement(descriptor: GeneratedDescriptor, index: Int): ValueDecoder =
        decodeInline(descriptor.getElementDescriptor(index))

    override fun decodeIntElement(descriptor: Descriptor, index: Int): Int = decodeInt()

    override fun decodeFloatElement(descriptor: Descriptor, index: Int): Float = decodeFloat()

    override fun decodeBooleanElement(descriptor: Descriptor, index: Int): Boolean = decodeBoolean()

    /**
     * Nothing to finish, because beginStructure opened no separate decoder.
     */
    override fun endStructure(descriptor: Descriptor) = Unit

    override fun decodeDoubleElement(descriptor: Descriptor, index: Int): Double = decodeDouble()

    override fun decodeStringElement(descriptor: Descriptor, index: Int): String = decodeString()

    override fun decodeCharElement(descriptor: GeneratedDescriptor, index: Int): Char = decodeChar()

    override fun decodeShortElement(descriptor: GeneratedDescriptor, index: Int): Short = decodeShort()

    /**
     * The null branch is reached only when the descriptor is not nullable and a subclass makes
     * decodeNotNullMark return false; previousValue is ignored.
     */
    override fun decodeNullableSerializableElement(
        descriptor: Descriptor,
        index: Int,
        deserializer: ValueSerializer,
        previousValue: Any?,
    ): Any? = if (deserializer.getDescriptor().isNullable() || decodeNotNullMark()) decodeSerializableValue(deserializer) else null

    override fun decodeSerializableValue(deserializer: DecodingStrategy): Any? = deserializer.deserialize(this)

    /**
     * Descriptor, index and previousValue are ignored; the deserializer reads straight from this
     * decoder.
     */
    override fun decodeSerializableElement(
        descriptor: Descriptor,
        index: Int,
        deserializer: DecodingStrategy,
        previousValue: Any?,
    ): Any? = decodeSerializableValue(deserializer)

    /**
     * Looks up the stored entry by id and tag; the default createEntry throws AbstractMethodError,
     * so subclasses must supply createEntry and storeEntry before the two record methods work.
     */
    public open fun resolveEntry(value: AttemptRecord): AttemptRecord? {
        val tag = value.tag
        return createEntry(value.id, tag)
    }

    public open fun recordAttempt(value: AttemptRecord) {
        // With no stored entry, a fresh record is built from the caller's id, tag and type and
        // then counted.
        val resolved = resolveEntry(value) ?: AttemptRecord(value.id, value.tag, value.type)
        resolved.timestamp = System.currentTimeMillis()
        resolved.count++
        storeEntry(resolved)
        // The caller's record mirrors the saved count, e.g. a stored count of 2 becomes 3 in both;
        // its timestamp comes from a separate clock read and may differ slightly from the saved
        // one.
        val newCount = resolved.count
        value.timestamp = System.currentTimeMillis()
        value.count = newCount
    }

    /**
     * Same lookup and save flow as recordAttempt, but it sets the count to zero in both the stored
     * record and the caller's record.
     */
    public open fun resetEntry(value: AttemptRecord) {
        val resolved = resolveEntry(value) ?: AttemptRecord(value.id, value.tag, value.type)
        resolved.timestamp = System.currentTimeMillis()
        resolved.count = 0
        storeEntry(resolved)
        val newCount = resolved.count
        value.timestamp = System.currentTimeMillis()
        value.count = newCount
    }

}
