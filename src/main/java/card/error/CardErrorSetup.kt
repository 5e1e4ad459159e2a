/*
 * Builds the card error transformer on first use: with no external transformer it is a logging
 * transformer alone, otherwise the external one and a logging transformer are combined, external
 * first.
 */
package card.error

import U2.d

import com.yandex.div.storage.util.CardErrorTransformer

public class CardErrorSetup(
  externalErrorTransformer: r4.a_2<out CardErrorTransformer>?,
  public val templateContainer: e3.a_2,
  public val internalLogger: d,
) {
  public val errorTransformer: CardErrorTransformer by lazy {
      if (externalErrorTransformer == null) {
        LoggingErrorTransformer(templateContainer, internalLogger)
      } else {
        CardErrorTransformer.a_2(arrayOf<CardErrorTransformer>(
          externalErrorTransformer.get(),
          LoggingErrorTransformer(templateContainer, internalLogger),
        ))
      }
  }
}
