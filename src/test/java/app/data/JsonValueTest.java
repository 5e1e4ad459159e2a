/*
 * Tests JsonValue's shared logic through Stored, a subclass that fixes the primitive reads,
 * returns one record for any lookup and keeps every record it is asked to save. It also checks the
 * text of JsonArrayValue and JsonObjectValue.
 */
package app.data;

import static org.junit.Assert.*;

import org.json.*;
import org.junit.Test;

import java.util.*;

import descriptors.Descriptor;
import kotlinx.serialization.SerializationException;
import records.AttemptRecord;
import strategies.ValueSerializer;

public class JsonValueTest {
    /** A decoder with one stored record and one Int, as a subclass that supports them has. */
    static class Stored extends JsonValue {
        /**
         * The record createEntry returns for any id; null stands for no stored record.
         */
        AttemptRecord stored;
        /**
         * Every record passed to storeEntry, in order, so tests can check what was saved and when.
         */
        final List<AttemptRecord> saved = new ArrayList<>();
        /**
         * The answer decodeNotNullMark gives; tests set it to false to make an element read as
         * absent.
         */
        boolean notNullMark = true;

        @Override public String asString() { return "stored"; }
        @Override public AttemptRecord createEntry(String id, String total) { return stored; }
        @Override public void storeEntry(AttemptRecord entry) { saved.add(entry); }
        @Override public int decodeInt() { return 7; }
        @Override public boolean decodeNotNullMark() { return notNullMark; }
    }

    /** The stored record is counted (or reset) and saved, the value gets its count; with none stored a fresh record is counted. */
    @Test
    public void recordAttemptAndResetEntry() {
        Stored decoder = new Stored();
        decoder.stored = new AttemptRecord("id", "tag", "T");
        // Starting from 2, one recordAttempt must bring both the stored record and the value to 3.
        decoder.stored.count = 2;
        AttemptRecord value = new AttemptRecord("id", "tag", "T");
        decoder.recordAttempt(value);
        assertSame(decoder.stored, decoder.saved.get(0));
        assertEquals(3, decoder.stored.count);
        assertEquals(3, value.count);
        // Each attempt stamps a time, and the value's time is not earlier than the stored
        // record's.
        assertTrue(decoder.stored.timestamp > 0 && value.timestamp >= decoder.stored.timestamp);
        decoder.resetEntry(value);
        // After the reset both counts are zero, so their sum is 0.
        assertEquals(0, decoder.stored.count + value.count);

        // With no stored record, recordAttempt builds a record from the value's id, tag and type
        // with count 1; it is the third save, after the attempt and the reset.
        decoder.stored = null;
        AttemptRecord other = new AttemptRecord("w", "tag2", "type");
        decoder.recordAttempt(other);
        AttemptRecord fresh = decoder.saved.get(2);
        assertEquals("w tag2 type 1", fresh.id + " " + fresh.tag + " " + fresh.type + " " + fresh.count);
        assertEquals(1, other.count);
    }

    /** Element reads ignore descriptor and index; a nullable element is null only for a non-nullable descriptor without the mark. */
    @Test
    public void elementDecodersReadFromThisDecoder() {
        Stored decoder = new Stored();
        Descriptor notNullable = () -> false;
        assertEquals(7, decoder.decodeIntElement(notNullable, 3));
        // The lambda gives the non-nullable descriptor only for index 4, and the decoder returns
        // itself for the inline element.
        assertSame(decoder, decoder.decodeInlineElement(index -> index == 4 ? notNullable : null, 4));
        assertEquals("decoded", decoder.decodeNullableSerializableElement(notNullable, 0, serializer(false), null));
        decoder.notNullMark = false;
        // With the mark false and a non-nullable serializer, the element decodes as null without
        // deserialize running.
        assertNull(decoder.decodeNullableSerializableElement(notNullable, 0, serializer(false), null));
        // A nullable serializer is used even when the mark is false, so deserialize still gives
        // "decoded".
        assertEquals("decoded", decoder.decodeNullableSerializableElement(notNullable, 0, serializer(true), null));
    }

    /**
     * Serializer whose descriptor reports the given nullability and whose deserialize always gives
     * "decoded", so a test can tell whether it ran.
     */
    private static ValueSerializer serializer(boolean nullable) {
        return new ValueSerializer() {
            @Override public Descriptor getDescriptor() { return () -> nullable; }
            @Override public Object deserialize(decoding.ValueDecoder decoder) { return "decoded"; }
        };
    }

    /** The JSON holders give their JSON text; typed reads fail. */
    @Test
    public void jsonHoldersGiveTheirText() throws Exception {
        JsonArrayValue array = new JsonArrayValue(new JSONArray("[1,\"a\"]"));
        assertEquals("[1,\"a\"]", array.asString());
        assertEquals("{\"k\":true}", new JsonObjectValue(new JSONObject("{\"k\":true}")).asString());
        // decodeString on an array holder throws a SerializationException whose message names the
        // class and says untyped values can't be retrieved.
        String message = assertThrows(SerializationException.class, array::decodeString).getMessage();
        assertTrue(message, message.startsWith("class app.data.JsonArrayValue") && message.endsWith("can't retrieve untyped values"));
    }
}
