/*
 * Checks ProcessingRunnable by the kind number given last to its constructor. Kind 1 forwards a
 * completed load to a MediaSourceEventListener through an EventDispatcher. Other kinds hand text
 * and a payload on to the objects given first.
 */
package androidx.camera.core.processing;

import static org.junit.Assert.*;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.*;

import org.junit.Test;

import java.util.*;

public class ProcessingRunnableTest {
    /** Kind 1 tells the listener of a completed load for the dispatcher's window and period. */
    @Test
    public void kind1ReportsTheCompletedLoad() {
        MediaSource.MediaPeriodId period = new MediaSource.MediaPeriodId(new Object());
        LoadEventInfo info = new LoadEventInfo(1, new DataSpec(Uri.parse("file:///a.mp4")), 0);
        MediaLoadData data = new MediaLoadData(C.DATA_TYPE_MEDIA);
        List<Object> seen = new ArrayList<>();
        MediaSourceEventListener listener = new MediaSourceEventListener() {
            @Override public void onLoadCompleted(int window, MediaSource.MediaPeriodId id, LoadEventInfo i, MediaLoadData d) {
                Collections.addAll(seen, window, id, i, d);
            }
        };
        // withParameters(2, period) fixes the window index 2 and the period id that the listener
        // must receive along with the same load info and data objects.
        new ProcessingRunnable(new MediaSourceEventListener.EventDispatcher().withParameters(2, period), listener, info, data, 1).run();
        assertEquals(List.of(2, period, info, data), seen);
    }

    /** Any other kind, negatives too, hands text and payload on; the fields are cast only when run. */
    @Test
    public void otherKindsHandThePayloadOn() {
        // The first two constructor arguments are inspected afterwards through the fields read in
        // the assertions; kind -1 takes the same path as any kind other than 1.
        kotlin.jvm.internal.y ref = new kotlin.jvm.internal.y();
        com.yandex.mobile.ads.impl.xx owner = new com.yandex.mobile.ads.impl.xx();
        T1.c_2 payload = new T1.c_2();
        new ProcessingRunnable(ref, owner, "text", payload, -1).run();
        assertSame(payload, ref.a);
        assertEquals("text", owner.lastText);
        // With kind 1, four strings stand where a dispatcher, listener, load info and data are
        // expected; construction still succeeds and the failure comes from run.
        assertThrows(ClassCastException.class, new ProcessingRunnable("a", "b", "c", "d", 1)::run);
    }
}
