/*
 * Tests MultiSourceDispatcher, whose constructor kind picks what d and createExtractors do, and
 * its static helpers for size sums, protobuf tags and building text.
 */
package androidx.media3.extractor;

import static org.junit.Assert.*;

import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.mp3.Mp3Extractor;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.Protobuf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MultiSourceDispatcherTest {
    /** d: kind 25 wants a positive Double, every other kind a non-negative Long, another type fails; isValid: non-empty. */
    @Test
    public void dChecksByKind() {
        // Kind 25 example: 0.0 fails because the check needs a strictly positive Double, 0.5
        // passes, and a Long argument throws.
        MultiSourceDispatcher doubles = new MultiSourceDispatcher(25);
        assertFalse(doubles.d(0.0));
        assertTrue(doubles.d(0.5));
        assertThrows(ClassCastException.class, () -> doubles.d(1L));
        // Each listed kind, including 0, takes the Long branch: 0 passes as non-negative and -1
        // fails.
        for (int kind : new int[]{22, 23, 24, 26, 27, 0}) {
            MultiSourceDispatcher longs = new MultiSourceDispatcher(kind);
            assertTrue(longs.d(0L));
            assertFalse(longs.d(-1L));
            assertThrows(ClassCastException.class, () -> longs.d(1.0));
        }
        assertFalse(doubles.isValid(Collections.emptyList()));
        // A one-element list holding null still counts as valid, since only emptiness is checked.
        assertTrue(doubles.isValid(Collections.singletonList(null)));
    }

    /** Kind 1 gives the FLV extractor, any other kind the MP3 one. */
    @Test
    public void createExtractorsByKind() {
        assertTrue(new MultiSourceDispatcher(1).createExtractors()[0] instanceof FlvExtractor);
        assertTrue(new MultiSourceDispatcher(0).createExtractors()[0] instanceof Mp3Extractor);
    }

    /** The sums add the value's encoded size (5 bytes for a negative int) to both terms, wrapping on overflow; the text helpers. */
    @Test
    public void sumsAndTextHelpers() {
        assertEquals(10, MultiSourceDispatcher.sumAdsTerms(-1, 2, 3));
        // The expected result lies below zero, showing that the int sum wraps past
        // Integer.MAX_VALUE instead of throwing or saturating.
        assertEquals(Integer.MIN_VALUE + 1, MultiSourceDispatcher.sumMeasurementTerms(0, Integer.MAX_VALUE, 1));
        // The tag passed in can be read back from the Protobuf property of the built descriptor.
        assertEquals(7, MultiSourceDispatcher.buildWithProtobufTag(7, FieldDescriptor.builder("name")).getProperty(Protobuf.class).tag());

        StringBuilder builder = new StringBuilder("pre:");
        // appendAdapterDetails writes into the given builder and returns the builder's whole text,
        // so the prefix "pre:" is kept; the two null arguments append as "null".
        String text = MultiSourceDispatcher.appendAdapterDetails(new com.applovin.impl.mediation.g("Tag"), builder, null, null);
        assertEquals("pre:MediationAdapterWrapper{adapterTag='Tag'}nullnull", text);
        assertEquals(text, builder.toString());

        List<String> logged = new ArrayList<>();
        // The pieces are joined with null written as "null", and the tag and joined message go to
        // the logger's b method once.
        MultiSourceDispatcher.logConcatenated("a", null, "c", new com.applovin.impl.sdk.y() {
            @Override public void b(String tag, String message) { logged.add(tag + ":" + message); }
        }, "T");
        assertEquals(List.of("T:anullc"), logged);
    }
}
