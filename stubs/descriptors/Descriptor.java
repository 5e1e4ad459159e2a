// Stand-in for a serial descriptor (descriptors.Descriptor): whether the described value may be null.
package descriptors;

public interface Descriptor {
    boolean isNullable();
}
