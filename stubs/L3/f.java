// Stand-in for the flow-to-Observable subscribe function (L3.f): its kind, coroutine context and flow.
package L3;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;

public class f {
    public final int a;
    public final CoroutineContext b;
    public final Flow<?> c;

    public f(int a, CoroutineContext b, Flow<?> c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
