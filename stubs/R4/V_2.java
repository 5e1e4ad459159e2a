// Stand-in for kotlinx-coroutines' Dispatchers holder (R4.V_2.b_4 = Dispatchers.Unconfined).
package R4;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

public class V_2 {
    public static final CoroutineContext b_4 = Dispatchers.getUnconfined();
}
