// Stand-in for the premium helper's purchase result type (z3.n_2); the stand-in billing makes none.
package z3;

public class n_2 {
}
