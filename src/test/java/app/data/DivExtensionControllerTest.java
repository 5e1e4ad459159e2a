/*
 * Tests DivExtensionController in several roles. As a holder of extension handlers, it forwards
 * the before-bind, bind and unbind notifications to handlers that match a div. Built with other
 * arguments, it also acts as a computed-once value, a character reader over a byte stream and a
 * provider. The calls list records, in order, which handler received which notification.
 */
package app.data;

import static org.junit.Assert.*;

import android.view.View;

import com.google.android.play.core.appupdate.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;

import div.DivView;
import expressions.ExpressionResolver;
import extensions.DivExtensionHandler;
import model.DivBase;

@RunWith(RobolectricTestRunner.class)
public class DivExtensionControllerTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * A div with a non-empty extension list; the other divs used have a null list or an empty
     * list.
     */
    private final DivBase withExtensions = () -> Collections.singletonList("extension");

    /**
     * Builds a handler with a fixed matches answer that records each notification as its name plus
     * the step.
     */
    private DivExtensionHandler handler(String name, boolean matches) {
        return new DivExtensionHandler() {
            @Override public boolean matches(DivBase div) { return matches; }
            @Override public void beforeBindView(DivView d, ExpressionResolver r, View v, DivBase div) { calls.add(name + ".before"); }
            @Override public void bindView(DivView d, ExpressionResolver r, View v, DivBase div) { calls.add(name + ".bind"); }
            @Override public void unbindView(DivView d, ExpressionResolver r, View v, DivBase div) { calls.add(name + ".unbind"); }
        };
    }

    /**
     * Sends the three notifications in bind order, so calls shows which handlers each one reached.
     */
    private void notifyAll(DivExtensionController controller, DivBase div) {
        View view = new View(RuntimeEnvironment.getApplication());
        ExpressionResolver resolver = new ExpressionResolver() {
        };
        controller.notifyBeforeBind(new DivView(), resolver, view, div);
        controller.notifyBind(new DivView(), resolver, view, div);
        controller.notifyUnbind(new DivView(), resolver, view, div);
    }

    /** The three notifications reach the matching handlers, only for a div that declares extensions. */
    @Test
    @SuppressWarnings("unchecked")
    public void notifiesTheMatchingHandlers() {
        DivExtensionController controller = new DivExtensionController();
        // With no handlers registered, notifying does nothing, and hasExtensions is false even for
        // a div that has extensions.
        notifyAll(controller, withExtensions);
        assertFalse(controller.hasExtensions(withExtensions));
        // get returns the live handler list, so adding to it registers handlers directly.
        List<DivExtensionHandler> handlers = (List<DivExtensionHandler>) controller.get();
        handlers.add(handler("a", true));
        handlers.add(handler("b", false));
        notifyAll(controller, () -> null);
        notifyAll(controller, Collections::emptyList);
        // Divs with a null or an empty extension list reach no handler, not even the matching one.
        assertTrue(calls.isEmpty());
        assertTrue(controller.hasExtensions(withExtensions));
        notifyAll(controller, withExtensions);
        // Handler b does not match, so it is skipped for all three notifications.
        assertEquals(List.of("a.before", "a.bind", "a.unbind"), calls);

        DivExtensionController lazy = new DivExtensionController(() -> "value");
        assertFalse(lazy.hasExtensions(() -> null));
        // For a div without extensions hasExtensions answers false without touching the supplied
        // value; with extensions it treats the supplied string as a handler list and throws.
        assertThrows(ClassCastException.class, () -> lazy.hasExtensions(withExtensions));
    }

    /** Kind 0 computes its value once; kind 5 reads characters in the default charset; other kinds give the target. */
    @Test
    public void getAndReadByKind() {
        int[] inits = {0};
        // inits counts supplier calls; the second get still giving "v1" shows the value is
        // computed only once.
        DivExtensionController lazy = new DivExtensionController(() -> "v" + (++inits[0]));
        assertEquals("v1", lazy.get());
        assertEquals("v1", lazy.get());
        assertEquals("target", new DivExtensionController("target", 3).get());
        char[] buffer = new char[8];
        // "héllo" is six UTF-8 bytes but five characters; read fills the buffer from offset 1 and
        // returns 5 of the 7 requested.
        assertEquals(5, new DivExtensionController(new ByteArrayInputStream("héllo".getBytes(StandardCharsets.UTF_8))).read(buffer, 1, 7));
        assertEquals("héllo", new String(buffer, 1, 5));
    }

    /** provide() gives a new listener registry, or fails when the module holds no context. */
    @Test
    public void provideNeedsAContext() {
        // Each provide call reads the context from the module's holder and returns a new registry.
        DivExtensionController controller = new DivExtensionController(new h_2(new h_2.Holder(RuntimeEnvironment.getApplication())), 1);
        Object first = controller.provide();
        assertTrue(first instanceof f);
        assertNotSame(first, controller.provide());
        DivExtensionController empty = new DivExtensionController(new h_2(new h_2.Holder(null)), 1);
        // A null context makes provide fail with the standard message for a null returned by a
        // non-nullable provider.
        assertEquals("Cannot return null from a non-@Nullable @Provides method", assertThrows(NullPointerException.class, empty::provide).getMessage());
    }
}
