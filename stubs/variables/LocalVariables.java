// Stand-in for local variables (variables.LocalVariables): the values by name, and the observer told of each lookup.
package variables;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import values.Variable;

public class LocalVariables {
    public final Map<String, Variable> values;
    public final Function1<String, Unit> requestObserver;

    public LocalVariables(Map<String, Variable> values, Function1<String, Unit> requestObserver) {
        this.values = values;
        this.requestObserver = requestObserver;
    }
}
