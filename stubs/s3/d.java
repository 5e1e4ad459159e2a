// Stand-in for an obfuscated ad owner (s3.d): e is the analytics that paid ad events are reported to.
package s3;

public class d {
    public final com.zipoapps.premiumhelper.d.Analytics e;

    public d(com.zipoapps.premiumhelper.d.Analytics e) {
        this.e = e;
    }
}
