// Stand-in for a deserialization strategy (strategies.DecodingStrategy): reads a value from a decoder.
package strategies;

import decoding.ValueDecoder;

public interface DecodingStrategy {
    Object deserialize(ValueDecoder decoder);
}
