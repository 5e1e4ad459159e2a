package androidx.camera.core.processing;

import static org.junit.Assert.*;

import com.calririx.vigil.TestSupport;
import com.google.android.gms.ads.*;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.zipoapps.premiumhelper.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.*;

import j3.A_2;

@RunWith(RobolectricTestRunner.class)
public class ProcessingTaskTest {
    /** A consent manager noting what it sees at each of its steps. */
    static class Manager extends A_2 {
        final List<String> steps = new ArrayList<>();

        @Override public void f(d request) { steps.add("f " + (request.a != null ? request.a.a : null) + " " + f); }
        @Override public void d() { steps.add("d " + f); }
    }

    /** A failed consent update is logged, stored on the request, handed on, the flag cleared before d(), the callback last. */
    @Test
    public void consentFailureIsHandledInOrder() {
        Manager manager = new Manager();
        manager.f = true;
        A_2.d request = new A_2.d();
        U0.e_2 error = new U0.e_2(3, "boom");
        new ProcessingTask(request, manager, (kotlin.jvm.functions.Function0<Object>) () -> manager.steps.add("callback"), 0)
                .onConsentInfoUpdateFailure(error);
        assertEquals(List.of("f boom true", "d false", "callback"), manager.steps);
        assertSame(error, request.a.b);
        assertEquals("Consent info request error: 3 -  boom", ShadowLog.getLogsForTag("A").get(0).msg);

        Manager alone = new Manager();
        new ProcessingTask(new A_2.d(), alone, null, 0).onConsentInfoUpdateFailure(new U0.e_2(1, null));
        assertEquals(List.of("f null false", "d false"), alone.steps);
    }

    /** A paid interstitial impression is reported with its ad unit and the serving adapter. */
    @Test
    public void onPaidEventReportsTheServingAdapter() {
        TestSupport.freshInstall();
        new ProcessingTask(new s3.d(d.a_2.a().j), "unit-2", new InterstitialAd(new ResponseInfo("com.example.Adapter")), 0)
                .onPaidEvent(new AdValue(900, "EUR"));
        assertTrue(ShadowLog.getLogsForTag("PremiumHelper").stream()
                .anyMatch(item -> item.msg.startsWith("Paid impression: unit-2 ") && item.msg.endsWith(" com.example.Adapter")));
    }
}
