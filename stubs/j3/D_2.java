// Stand-in for the full-screen ad content callback type (j3.D_2); the stand-in shows no ad, so nothing calls it.
package j3;

public interface D_2 {
}
