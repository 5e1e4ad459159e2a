// Stand-in for an obfuscated value check (c0.e_2): d tells whether a value is valid.
package c0;

public interface e_2<T> {
    boolean d(T value);
}
