// Stand-in for the state markers of a registration (coroutine.state.c_2): a, the open state a new instance starts in
// (null, its field's initial value); b, completed; c, cancelled.
package coroutine.state;

public class c_2 {
    public static final Object a = null;
    public static final Object b = new Object();
    public static final Object c = new Object();
}
