// Stand-in for a serializer (strategies.ValueSerializer): a decoding strategy with its descriptor.
package strategies;

import descriptors.Descriptor;

public interface ValueSerializer extends DecodingStrategy {
    Descriptor getDescriptor();
}
