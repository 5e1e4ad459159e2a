// Stand-in for an obfuscated callback holder (T2.x_2); CapturingAdapter implements its interface b, which adds no member.
package T2;

public class x_2 {
    public interface b {
    }
}
