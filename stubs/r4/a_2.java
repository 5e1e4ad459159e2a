// Stand-in for an obfuscated provider (r4.a_2): gives its value.
package r4;

public interface a_2<T> {
    T get();
}
