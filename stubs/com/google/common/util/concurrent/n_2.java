// Stand-in for an obfuscated listenable future type (com.google.common.util.concurrent.n_2; Guava has no such class).
package com.google.common.util.concurrent;

public interface n_2 extends ListenableFuture<Object> {
}
