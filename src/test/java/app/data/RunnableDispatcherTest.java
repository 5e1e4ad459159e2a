/*
 * Tests RunnableDispatcher, which on run acts on its constructor target according to the kind
 * number. Kind 13 resets a local audio gallery page, the other listed kinds call into their own
 * targets, and any unhandled kind treats the target as the presenter.
 */
package app.data;

import static org.junit.Assert.*;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.*;
import com.calririx.vigil.helper.AppProgress;
import com.calririx.vigil.ui.activity.audio.AudioGalleryActivity;
import com.calririx.vigil.ui.fragment.audio.AudioLocalFragment;
import com.google.firebase.firestore.*;
import com.vungle.ads.internal.presenter.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class RunnableDispatcherTest {
    /** Kind 13 runs the local audio page's reset after a delete-all: the progress closes, the page empties. */
    @Test
    public void kind13ResetsTheLocalAudioPage() {
        String uid = TestSupport.readyUser().getUid();
        // One local audio document for the signed-in user, so the local page starts with one row.
        FirebaseFirestore.getInstance().collection("USERS_DATA").document(uid).collection("AUDIOS").document("a")
                .set(Map.of("fileName", "a", "filePath", "/sdcard/a", "localFile", true, "createdTime", new Date()));
        FragmentActivity activity = Robolectric.buildActivity(AudioGalleryActivity.class).setup().get();
        // Lets pending main-thread work and data loads finish before the fragment is looked up.
        TestSupport.idle();
        // The local page is found by the tag "f0"; its list must show the one document before the
        // reset.
        AudioLocalFragment local = (AudioLocalFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView list = local.requireView().findViewById(AppResources.id.rv_gallery);
        assertEquals(1, list.getAdapter().getItemCount());
        // A progress dialog is shown first so the test can see the reset close it.
        AppProgress.getInstance().showProgress(activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        new RunnableDispatcher(local, 13).run();
        assertFalse(progress.isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Other kinds act on their own target, unknown ones (negatives too) on the presenter; a mismatched target fails. */
    @Test
    public void otherKindsReachTheirTargets() {
        List<String> ran = new ArrayList<>();
        // Each target records its name when run; the list shows that kinds 0, 12, 15 and 17 each
        // invoked their own target once, in order.
        new RunnableDispatcher((kotlin.jvm.functions.Function0<Object>) () -> ran.add("function"), 0).run();
        new RunnableDispatcher(new com.airbnb.lottie.H_2(() -> ran.add("lottie")), 12).run();
        new RunnableDispatcher((ListenerRegistration) () -> ran.add("removed"), 15).run();
        new RunnableDispatcher(new com.vungle.ads.internal.b(() -> ran.add("vungle")), 17).run();
        assertEquals(List.of("function", "lottie", "removed", "vungle"), ran);
        f presenter = new f();
        // Kind -1 matches no handled kind, so the presenter path runs and closes it.
        new RunnableDispatcher(presenter, -1).run();
        assertTrue(presenter.closed);
        // Kind 15 expects a ListenerRegistration, so a String target throws once run casts it.
        assertThrows(ClassCastException.class, () -> new RunnableDispatcher("text", 15).run());
    }
}
