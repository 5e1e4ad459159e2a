// Stand-in for an obfuscated select-instance interface (coroutine.state.b): a tries to select a value.
package coroutine.state;

public interface b<R> {
    boolean a(Object value, Object extra);
}
