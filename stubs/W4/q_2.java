// Stand-in for kotlinx-coroutines' main dispatcher holder (W4.q_2.a = Dispatchers.Main).
package W4;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public class q_2 {
    public static final MainCoroutineDispatcher a = Dispatchers.getMain();
}
