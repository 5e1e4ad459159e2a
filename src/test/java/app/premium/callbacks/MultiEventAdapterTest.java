package app.premium.callbacks;

import static org.junit.Assert.*;

import android.database.*;

import androidx.preference.Preference;

import com.calririx.vigil.TestSupport;
import com.google.android.gms.ads.*;
import com.zipoapps.premiumhelper.ui.preferences.common.SafeClickPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.util.*;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MultiEventAdapterTest {
    private final List<String> clicks = new ArrayList<>();
    private final SafeClickPreference preference = new SafeClickPreference(RuntimeEnvironment.getApplication());
    private long clickTime;

    /** A click on the guarded preference, whose own listener answers listenerAnswer. */
    private boolean click(boolean listenerAnswer) {
        return new MultiEventAdapter(0, preference, (Preference.OnPreferenceClickListener) p -> clicks.add("click") && listenerAnswer)
                .onPreferenceClick(preference);
    }

    /** A click ago ms after the last allowed one; retried until the clock did not move during the click. */
    private boolean clickAfter(long ago, boolean listenerAnswer) {
        while (true) {
            clicks.clear();
            clickTime = System.currentTimeMillis();
            preference.c = clickTime - ago;
            boolean allowed = click(listenerAnswer);
            if (System.currentTimeMillis() == clickTime) return allowed;
        }
    }

    /** A first click reaches the listener; after that 1500 ms are enough, 1499 not; the time is kept even if the listener declines. */
    @Test
    public void clickThrottle() {
        assertTrue(click(true));
        assertTrue(preference.c > 0);

        assertFalse(clickAfter(1499, true));
        assertTrue(clicks.isEmpty());
        assertEquals(clickTime - 1499, preference.c);

        assertFalse(clickAfter(1500, false));
        assertEquals(1, clicks.size());
        assertEquals(clickTime, preference.c);
    }

    /** A paid banner impression is reported with its ad unit and the serving adapter, if any. */
    @Test
    public void onPaidEventReportsTheServingAdapter() {
        TestSupport.freshInstall();
        AdView banner = new AdView(RuntimeEnvironment.getApplication());
        MultiEventAdapter listener = new MultiEventAdapter(0, "unit-1", banner);
        listener.onPaidEvent(new AdValue(1200, "USD"));
        banner.setResponseInfo(new ResponseInfo("com.example.Adapter"));
        listener.onPaidEvent(new AdValue(1300, "USD"));
        assertEquals(List.of("null", "com.example.Adapter"), ShadowLog.getLogsForTag("PremiumHelper").stream()
                .filter(item -> item.msg.startsWith("Paid impression: unit-1 "))
                .map(item -> item.msg.substring(item.msg.lastIndexOf(' ') + 1)).collect(Collectors.toList()));
    }

    /** get() runs the query held in second on the database in first. */
    @Test
    public void getRunsTheQueryOnTheDatabase() {
        b3.d database = new b3.d();
        MatrixCursor cursor = new MatrixCursor(new String[]{"id"});
        assertSame(cursor, new MultiEventAdapter(0, database, (kotlin.jvm.functions.Function1<b3.d, Cursor>) db -> db == database ? cursor : null).get());
    }
}
