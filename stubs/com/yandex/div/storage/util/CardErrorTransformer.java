// Stand-in for DivKit's CardErrorTransformer (div-storage is not served): a card error transformer, and a_2, the
// composite of several, which CardErrorSetup makes with none.
package com.yandex.div.storage.util;

public interface CardErrorTransformer {
    final class a_2 implements CardErrorTransformer {
    }
}
