// Stand-in for the "user earned reward" listener type (j3.F_2); the stand-in shows no ad, so nothing calls it.
package j3;

public interface F_2 {
}
