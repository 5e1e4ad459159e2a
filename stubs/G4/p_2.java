// Stand-in for an obfuscated two-argument function type (G4.p_2): a Kotlin Function2.
package G4;

import kotlin.jvm.functions.Function2;

public interface p_2<A, B, R> extends Function2<A, B, R> {
}
