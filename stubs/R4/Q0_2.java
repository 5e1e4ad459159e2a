// Stand-in for kotlinx-coroutines' internal cancellation-handler interface (R4.Q0_2).
package R4;

public interface Q0_2 {
    void b(W4.w_2<?> segment, int index);

    void c(Throwable cause);
}
