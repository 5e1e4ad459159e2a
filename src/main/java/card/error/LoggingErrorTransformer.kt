/*
 * Declares a card error transformer built from a template container and an internal logger.
 */
package card.error

import U2.d

import com.yandex.div.storage.util.CardErrorTransformer

public class LoggingErrorTransformer(
  templateContainer: e3.a_2,
  internalLogger: d,
) : CardErrorTransformer
