// Stand-in for DivKit's CardErrorTransformer (div-storage is not served): a card error transformer, and a_2, the
// composite of several, which CardErrorSetup makes from the external and the logging one.
package com.yandex.div.storage.util;

import java.util.List;

public interface CardErrorTransformer {
    final class a_2 implements CardErrorTransformer {
        public final List<CardErrorTransformer> transformers;

        public a_2(CardErrorTransformer[] transformers) {
            this.transformers = List.of(transformers);
        }
    }
}
