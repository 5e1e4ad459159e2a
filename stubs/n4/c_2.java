// Stand-in for the Rx-like Observable observed on a scheduler (n4.c_2); nothing reads its source, scheduler or buffer size.
package n4;

import java.util.concurrent.Executor;

public class c_2<T> extends e4.d<T> {
    public c_2(e4.d<T> a, Executor b, int c) {
    }
}
