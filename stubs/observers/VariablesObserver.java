// Stand-in for an observer of variables (observers.VariablesObserver); the Kotlin files name it as a type only.
package observers;

public interface VariablesObserver {
}
