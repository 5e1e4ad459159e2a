// Stand-in for kotlinx-coroutines' CoroutineStart holder (R4.H_2.ATOMIC).
package R4;

import kotlinx.coroutines.CoroutineStart;

public class H_2 {
    public static final CoroutineStart ATOMIC = CoroutineStart.ATOMIC;
}
