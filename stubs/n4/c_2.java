// Stand-in for the Rx-like Observable observed on a scheduler (n4.c_2): its source, scheduler and buffer size.
package n4;

import java.util.concurrent.Executor;

public class c_2<T> extends e4.d<T> {
    public final e4.d<T> a;
    public final Executor b;
    public final int c;

    public c_2(e4.d<T> a, Executor b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
