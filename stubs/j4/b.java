// Stand-in for a disposable slot helper (j4.b): set puts a disposable into the slot and disposes the one it replaces.
package j4;

import java.util.concurrent.atomic.AtomicReference;

public class b {
    public static boolean set(AtomicReference<Object> slot, a_2 disposable) {
        Object previous = slot.getAndSet(disposable);
        if (previous instanceof a_2) ((a_2) previous).dispose();
        return true;
    }
}
