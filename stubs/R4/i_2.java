// Stand-in for kotlinx-coroutines' internal completion-handler base class (R4.i_2).
package R4;

public abstract class i_2 {
    public abstract void invoke(Throwable cause);
}
