/*
 * Exercises ViewPropertyHolder in three roles. As a variable lookup, it tries a local map before a
 * controller and reports each looked-up name to an observer. As a view property delegate, an
 * assignment requests layout only when the stored value changes. As a holder of two providers, its
 * get builds a fresh BackendRegistry. Each test builds its own holders, so no state passes between
 * tests.
 */
package app.data;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.reflect.KProperty;
import transport.*;
import values.Variable;
import variables.*;

@RunWith(RobolectricTestRunner.class)
public class ViewPropertyHolderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The delegate methods take a KProperty argument, so a property reference is built by hand to
     * call them from Java.
     */
    private final KProperty<?> property = new PropertyReference0Impl(View.class, "value", "getValue()Ljava/lang/Object;", 0);

    /** The observer hears of each lookup first; a local value wins over the controller's; a missing one reads null. */
    @Test
    public void getVariablePrefersTheLocalValue() {
        VariableController controller = new VariableController() {
            // The controller answers null for "missing" and delegate-<name> otherwise, so its
            // answers can be told apart from the local "local".
            @Override public Variable getVariable(String name) { return name.equals("missing") ? null : () -> "delegate-" + name; }
            @Override public void addCallback(callbacks.VariableCallback callback) { }
            @Override public disposables.Disposable subscribe(List<String> names, observers.VariablesObserver observer) { return null; }
        };
        List<String> requested = new ArrayList<>();
        Variable local = () -> "local";
        ViewPropertyHolder holder = new ViewPropertyHolder(controller, new LocalVariables(Map.of("x", local),
                name -> { requested.add(name); return Unit.INSTANCE; }));
        assertSame(local, holder.getVariable("x"));
        assertEquals("delegate-d", holder.get("d"));
        assertNull(holder.get("missing"));
        assertEquals(List.of("x", "d", "missing"), requested);
    }

    /** An assignment requests one layout only if the value changes; a transform may replace the value unless it gives null. */
    @Test
    public void setValueRequestsLayoutOnlyOnChange() {
        int[] layouts = {0};
        View view = new View(context) {
            @Override public void requestLayout() {
                layouts[0]++;
                super.requestLayout();
            }
        };
        // The counter is reset so only layout requests made through the holders are counted.
        layouts[0] = 0;
        // Starts at 1 with no transform: assigning 1 is no change (0 layouts), and assigning 2 is
        // one change (1 layout).
        ViewPropertyHolder plain = new ViewPropertyHolder(1, null);
        plain.setValue(view, property, 1);
        assertEquals(0, layouts[0]);
        plain.setValue(view, property, 2);
        assertEquals(2, plain.getValue(view, property));
        assertEquals(1, layouts[0]);

        // The initial a! equals the transform of a, so "a" changes nothing. "b" becomes b! (layout
        // 2). 5 maps to null, so the raw 5 is kept (layout 3).
        ViewPropertyHolder transformed = new ViewPropertyHolder("a!", (Function1<Object, Object>) v -> v.equals(5) ? null : v + "!");
        transformed.setValue(view, property, "a");
        assertEquals(1, layouts[0]);
        transformed.setValue(view, property, "b");
        assertEquals("b!", transformed.getValue(view, property));
        transformed.setValue(view, property, 5);
        assertEquals(5, transformed.getValue(view, property));
        assertEquals(3, layouts[0]);
    }

    /** get() builds a new registry from the two providers on every call. */
    @Test
    public void getBuildsANewRegistryEachCall() {
        ContextFactory factory = new ContextFactory() {
        };
        ViewPropertyHolder holder = new ViewPropertyHolder((inject.Provider) () -> context, (inject.Provider) () -> factory);
        BackendRegistry registry = (BackendRegistry) holder.get();
        assertSame(context, registry.context);
        assertSame(factory, registry.contextFactory);
        assertNotSame(registry, holder.get());
    }
}
