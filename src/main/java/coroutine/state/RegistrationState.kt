/*
 * Keeps a registration state in one volatile field that changes only through compare-and-set loops
 * on the shared STATE updater. Registrations collect values into an immutable list that is
 * replaced whole on each success, while c() swaps the state to the c_2.c marker unless it is
 * already c_2.b.
 */
package coroutine.state

import R4.Q0_2
import R4.i_2

import W4.w_2

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

public class RegistrationState<R> : i_2(), b<R>, Q0_2 {

    @Volatile
    private var state: Any? = null

    override fun a(value: Any?, extra: Any?): Boolean {
        return tryRegister(value) == 1
    }

    override fun b(segment: w_2<*>, index: Int) {}

    override fun c(cause: Throwable?) {
        // A concurrent change between get and compareAndSet makes the swap fail, so the loop
        // simply reads again and retries.
        while (true) {
            val current = STATE.get(this)
            if (current === c_2.b) {
                return
            }
            if (STATE.compareAndSet(this, current, c_2.c)) {
                return
            }
        }
    }

    // Returns 1 once the value is added, 2 after cancellation, 3 when the state is final.
    fun tryRegister(value: Any?): Int {
        while (true) {
            val current = STATE.get(this)
            // While the state is an R4.j_2 the loop keeps spinning until another thread replaces
            // it.
            if (current is R4.j_2) {
                continue
            }
            if (current == c_2.b || current is RegistrationState<*>.StateMarker) {
                return 3
            }
            if (current == c_2.c) {
                return 2
            }
            // From c_2.a the first value becomes a one-element list; from a list [x] a new list
            // [x, value] is built, so the old list never changes under a reader. A failed swap
            // restarts the loop.
            if (current == c_2.a) {
                val list = listOf(value)
                if (STATE.compareAndSet(this, current, list)) {
                    return 1
                }
                continue
            }
            if (current !is List<*>) {
                throw IllegalStateException("Unexpected state: $current")
            }
            val list = current + value
            if (STATE.compareAndSet(this, current, list)) {
                return 1
            }
        }
    }

    override fun invoke(cause: Throwable?) {
        c(cause)
    }

    inner class StateMarker

    companion object {
        @JvmField
        val STATE = AtomicReferenceFieldUpdater.newUpdater(
            RegistrationState::class.java,
            Any::class.java,
            "state",
        )
    }
}
