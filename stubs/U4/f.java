// Stand-in for an obfuscated value source (U4.f, in the place of a flow): sends its values to an emitter.
package U4;

public interface f {
    void a(n4.b.a_2 emitter);
}
