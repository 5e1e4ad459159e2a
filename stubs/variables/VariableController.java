// Stand-in for a variable controller (variables.VariableController): looks up, watches and subscribes to variables.
package variables;

import java.util.List;

import callbacks.VariableCallback;
import disposables.Disposable;
import observers.VariablesObserver;
import values.Variable;

public interface VariableController {
    Variable getVariable(String name);

    void addCallback(VariableCallback callback);

    Disposable subscribe(List<String> names, VariablesObserver observer);
}
