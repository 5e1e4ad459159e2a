// Stand-in for the premium helper's rate dialog configuration (g), its builder (g.a_2), its style (g.b, g.b.a_2)
// and its support e-mails (g.c_2).
package com.zipoapps.premiumhelper.ui.rate;

import A3.b.e_2;

public class g {
    public final e_2 a;
    public final h_2.b b_4;
    public final b c;
    public final c_2 d;
    /** Sessions before the dialog, and the dialog limit. */
    public final Integer e, f;

    public g(e_2 a, h_2.b b_4, b c, c_2 d, Integer f, Integer e) {
        this.a = a;
        this.b_4 = b_4;
        this.c = c;
        this.d = d;
        this.f = f;
        this.e = e;
    }

    public static final class a_2 {
        public e_2 a;
        public h_2.b b;
        public g.b c;
        public String d, e;
        public Integer f, g;
    }

    /** The dialog's style; the stand-in shows no dialog, so it keeps none of it. */
    public static final class b {
        public b(int a, Integer b, Integer c, Integer d, Integer e, Integer f) {
        }

        public static final class a_2 {
            public Integer a, b, c, d, e, f;
        }
    }

    public static final class c_2 {
        public final String a, b_4;

        public c_2(String a, String b_4) {
            this.a = a;
            this.b_4 = b_4;
        }
    }
}
