// Stand-in for the flow-to-Observable subscribe function (L3.f); nothing reads what it is made with.
package L3;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;

public class f {
    public f(int a, CoroutineContext b, Flow<?> c) {
    }
}
