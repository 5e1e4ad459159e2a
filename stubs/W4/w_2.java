// Stand-in for kotlinx-coroutines' internal segment type (W4.w_2).
package W4;

public class w_2<S> {
}
