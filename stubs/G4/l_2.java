// Stand-in for an obfuscated one-argument function type (G4.l_2): a Kotlin Function1.
package G4;

import kotlin.jvm.functions.Function1;

public interface l_2<P, R> extends Function1<P, R> {
}
