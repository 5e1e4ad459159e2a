package app.data;

import static org.junit.Assert.*;

import android.app.Dialog;

import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calririx.vigil.*;
import com.calririx.vigil.helper.AppProgress;
import com.calririx.vigil.ui.activity.audio.AudioGalleryActivity;
import com.calririx.vigil.ui.activity.video.VideoGalleryActivity;
import com.calririx.vigil.ui.fragment.audio.AudioLocalFragment;
import com.calririx.vigil.ui.fragment.video.VideoCloudFragment;
import com.google.firebase.firestore.*;
import com.vungle.ads.internal.presenter.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class RunnableDispatcherTest {
    /** A gallery page showing two records of a ready user (USERS_DATA/{uid}/{collection}, with flag set). */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(Class<? extends FragmentActivity> gallery, int position, String collection, String flag) {
        String uid = TestSupport.readyUser().getUid();
        for (String name : new String[]{"a", "b"}) {
            FirebaseFirestore.getInstance().collection("USERS_DATA").document(uid).collection(collection).document(name)
                    .set(Map.of("fileName", name, "filePath", "/sdcard/" + name, flag, true, "createdTime", new Date()));
        }
        FragmentActivity activity = Robolectric.buildActivity(gallery).setup().get();
        ((ViewPager2) activity.findViewById(AppResources.id.view_pager)).setCurrentItem(position, false);
        TestSupport.idle();
        T page = (T) activity.getSupportFragmentManager().findFragmentByTag("f" + position);
        assertEquals(2, rows(page));
        return page;
    }

    private static int rows(Fragment page) {
        return ((RecyclerView) page.requireView().findViewById(AppResources.id.rv_gallery)).getAdapter().getItemCount();
    }

    /** Delete-all on the cloud videos page posts kind 14, which empties the page. */
    @Test
    public void cloudDeleteAllEmptiesThePage() {
        VideoCloudFragment cloud = page(VideoGalleryActivity.class, 1, "VIDEOS", "cloudUploaded");
        cloud.deleteAllFiles();
        assertEquals(2, rows(cloud));
        TestSupport.idle();
        assertEquals(0, rows(cloud));
    }

    /** Kind 13 runs the local audio page's reset after a delete-all: the progress closes, the page empties. */
    @Test
    public void kind13ResetsTheLocalAudioPage() {
        AudioLocalFragment local = page(AudioGalleryActivity.class, 0, "AUDIOS", "localFile");
        AppProgress.getInstance().showProgress(local.requireActivity());
        Dialog progress = ShadowDialog.getLatestDialog();
        new RunnableDispatcher(local, 13).run();
        assertFalse(progress.isShowing());
        assertEquals(0, rows(local));
    }

    /** Other kinds act on their own target; above 17 or below 0 the presenter's; a mismatched target fails. */
    @Test
    public void otherKindsReachTheirTargets() {
        List<String> ran = new ArrayList<>();
        new RunnableDispatcher((kotlin.jvm.functions.Function0<Object>) () -> ran.add("function"), 0).run();
        new RunnableDispatcher(new com.airbnb.lottie.H_2(() -> ran.add("lottie")), 12).run();
        new RunnableDispatcher((ListenerRegistration) () -> ran.add("removed"), 15).run();
        new RunnableDispatcher(new com.vungle.ads.internal.b(() -> ran.add("vungle")), 17).run();
        assertEquals(List.of("function", "lottie", "removed", "vungle"), ran);
        f above = new f(), below = new f();
        new RunnableDispatcher(above, 18).run();
        new RunnableDispatcher(below, -1).run();
        assertTrue(above.closed && below.closed);
        assertThrows(ClassCastException.class, () -> new RunnableDispatcher("text", 15).run());
    }
}
