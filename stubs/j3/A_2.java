// Stand-in for the consent manager (j3.A_2): its request (d), its failure (a_2), its flag (f) and the calls that
// end a request (f(d), d()). The stand-in has no consent form, so these only log.
package j3;

public class A_2 {
    public boolean f;

    public void f(d request) {
        u5.a_2.a("Consent request done: %s", request.a == null ? "ok" : request.a.a);
    }

    public void d() {
        u5.a_2.a("Consent flow done");
    }

    public static class a_2 {
        public final String a;
        public final U0.e_2 b;

        public a_2(String a, U0.e_2 b) {
            this.a = a;
            this.b = b;
        }
    }

    public static class d {
        public a_2 a;
    }
}
