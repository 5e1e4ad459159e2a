// Stand-in for the Rx-like Observable made from a subscribe function (n4.b), and its emitter type (n4.b.a_2).
package n4;

import java.util.concurrent.atomic.AtomicReference;

public class b<T> extends e4.d<T> {
    public b(L3.f a) {
    }

    /** The emitter: holds what cancels its source. */
    public static class a_2 extends AtomicReference<Object> {
    }
}
