package app.premium.callbacks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;

import androidx.viewpager2.widget.ViewPager2;

import com.calririx.vigil.*;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.activity.video.VideoGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import l0.h_2;

@RunWith(RobolectricTestRunner.class)
public class CapturingAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Gallery on the video page without storage access: once the request is granted, the gallery opens. */
    @Test
    public void grantedStorageRequestOpensTheVideoGallery() {
        TestSupport.readyUser();
        shadowOf(app).denyPermissions("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((ViewPager2) dashboard.findViewById(AppResources.id.view_pager)).setCurrentItem(0, false);
        TestSupport.idle();
        dashboard.findViewById(AppResources.id.iv_gallery).performClick();
        TestSupport.idle();
        String[] asked = shadowOf(dashboard).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        DispatchingCallbackTest.answer(dashboard, new int[asked.length]); // all PERMISSION_GRANTED (0)
        assertEquals(VideoGalleryActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    /** execute hands every entry, nulls included, to the sink once, in order, and gives null. */
    @Test
    public void executeHandsEachEntryToTheSink() {
        List<String> sunk = new ArrayList<>();
        h_2.Sink sink = (entry, count) -> sunk.add(entry + "/" + count);
        assertNull(new CapturingAdapter(new h_2(() -> Arrays.asList("a", null, "c"), sink)).execute());
        new CapturingAdapter(new h_2(Collections::emptyList, sink)).execute();
        assertEquals(List.of("a/1", "null/1", "c/1"), sunk);
    }
}
