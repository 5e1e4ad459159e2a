// Stand-in for kotlinx-coroutines' GlobalScope holder (R4.i0_2.c).
package R4;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

public class i0_2 {
    public static final CoroutineScope c = GlobalScope.INSTANCE;
}
