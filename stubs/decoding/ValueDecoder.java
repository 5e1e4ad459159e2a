// Stand-in for a serialization decoder's value side (decoding.ValueDecoder): reads single values.
package decoding;

import descriptors.Descriptor;
import strategies.DecodingStrategy;

public interface ValueDecoder {
    boolean decodeNotNullMark();
    String decodeString();
    boolean decodeBoolean();
    char decodeChar();
    double decodeDouble();
    float decodeFloat();
    int decodeEnum(Descriptor enumDescriptor);
    byte decodeByte();
    short decodeShort();
    long decodeLong();
    int decodeInt();
    ValueDecoder decodeInline(Descriptor descriptor);
    StructureDecoder beginStructure(Descriptor descriptor);
    Object decodeSerializableValue(DecodingStrategy deserializer);
}
