// Stand-in for an obfuscated pair of an entry source (b) and an entry sink (c) (l0.h_2); CapturingAdapter.execute
// hands each entry of b.v() to c.b(entry, 1).
package l0;

public class h_2 {
    public interface Entries {
        Iterable<?> v();
    }

    public interface Sink {
        void b(Object entry, int count);
    }

    public final Entries b;
    public final Sink c;

    public h_2(Entries b, Sink c) {
        this.b = b;
        this.c = c;
    }
}
