// Stand-in for a variable change callback (callbacks.VariableCallback); the Kotlin files name it as a type only.
package callbacks;

public interface VariableCallback {
}
