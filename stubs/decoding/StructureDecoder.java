// Stand-in for a serialization decoder's structure side (decoding.StructureDecoder): reads elements by index.
package decoding;

import descriptors.Descriptor;
import plugin.GeneratedDescriptor;
import strategies.DecodingStrategy;
import strategies.ValueSerializer;

public interface StructureDecoder {
    long decodeLongElement(Descriptor descriptor, int index);
    byte decodeByteElement(GeneratedDescriptor descriptor, int index);
    ValueDecoder decodeInlineElement(GeneratedDescriptor descriptor, int index);
    int decodeIntElement(Descriptor descriptor, int index);
    float decodeFloatElement(Descriptor descriptor, int index);
    boolean decodeBooleanElement(Descriptor descriptor, int index);
    void endStructure(Descriptor descriptor);
    double decodeDoubleElement(Descriptor descriptor, int index);
    String decodeStringElement(Descriptor descriptor, int index);
    char decodeCharElement(GeneratedDescriptor descriptor, int index);
    short decodeShortElement(GeneratedDescriptor descriptor, int index);
    Object decodeNullableSerializableElement(Descriptor descriptor, int index, ValueSerializer deserializer, Object previousValue);
    Object decodeSerializableElement(Descriptor descriptor, int index, DecodingStrategy deserializer, Object previousValue);
}
