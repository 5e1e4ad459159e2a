// Stand-in for an obfuscated Kotlin object reference (kotlin.jvm.internal.y, in the place of Ref.ObjectRef; not in kotlin-stdlib).
// Java, because Kotlin sources may not declare classes in the kotlin package.
package kotlin.jvm.internal;

public class y {
    public Object a;
}
