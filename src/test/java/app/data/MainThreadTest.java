package app.data;

import static org.junit.Assert.*;

import com.calririx.vigil.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainThreadTest {
    /** Work posted from a worker runs on the main thread, the only one that counts as main. */
    @Test
    public void postsToTheMainThread() throws Exception {
        List<Boolean> onMain = Collections.synchronizedList(new ArrayList<>());
        Thread worker = new Thread(() -> {
            onMain.add(MainThread.isOnMainThread());
            MainThread.mainHandler.post(() -> onMain.add(MainThread.isOnMainThread()));
        });
        worker.start();
        worker.join();
        TestSupport.idle();
        assertEquals(List.of(false, true), onMain);
    }
}
