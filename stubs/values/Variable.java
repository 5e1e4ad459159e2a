// Stand-in for a variable (values.Variable): its current value.
package values;

public interface Variable {
    Object getValue();
}
