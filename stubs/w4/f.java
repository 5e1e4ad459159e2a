// Stand-in for the coroutine context type (w4.f) that MultiEventAdapter adds to the dispatcher.
package w4;

import kotlin.coroutines.CoroutineContext;

public interface f extends CoroutineContext {
}
