// Stand-in for a one-argument function interface (G2.h_2).
package G2;

public interface h_2 {
    Object apply(Object value);
}
