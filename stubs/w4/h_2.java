// Stand-in for the empty coroutine context holder (w4.h_2.c = EmptyCoroutineContext).
package w4;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class h_2 {
    public static final CoroutineContext c = EmptyCoroutineContext.INSTANCE;
}
