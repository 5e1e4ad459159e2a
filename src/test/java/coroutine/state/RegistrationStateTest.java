package coroutine.state;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.List;

public class RegistrationStateTest {
    private final RegistrationState<Object> s = new RegistrationState<>();

    private Object state(Object set) {
        if (set != null) RegistrationState.STATE.set(s, set);
        return RegistrationState.STATE.get(s);
    }

    /** A new registration is open: values are added in order (1, which a reports as true); cancelling then answers 2. */
    @Test
    public void registersUntilCancelled() {
        assertTrue(s.a("x", null));
        assertEquals(1, s.tryRegister("y"));
        assertEquals(List.of("x", "y"), state(null));
        s.c(null);
        assertSame(c_2.c, state(null));
        assertEquals(2, s.tryRegister("z"));
        assertFalse(s.a("z", null));
    }

    /** 3 once the state is final (completed, or a StateMarker); any unknown state is an error. */
    @Test
    public void tryRegisterAnswersByState() {
        state(c_2.b);
        assertEquals(3, s.tryRegister("x"));
        state(s.new StateMarker());
        assertEquals(3, s.tryRegister("x"));
        state(42);
        assertEquals("Unexpected state: 42", assertThrows(IllegalStateException.class, () -> s.tryRegister("x")).getMessage());
    }

    /** While an R4.j_2 holds the slot, tryRegister waits until another thread replaces it. */
    @Test(timeout = 10_000)
    public void waitsWhileTheSlotIsHeld() {
        state(new R4.j_2());
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            state(c_2.c);
        }).start();
        assertEquals(2, s.tryRegister("x"));
    }

    /** invoke cancels like c from the open state; the completed state stays. */
    @Test
    public void invokeCancelsAllButTheCompletedState() {
        s.invoke(new RuntimeException());
        assertSame(c_2.c, state(null));
        state(c_2.b);
        s.invoke(null);
        s.c(null);
        assertSame(c_2.b, state(null));
    }
}
