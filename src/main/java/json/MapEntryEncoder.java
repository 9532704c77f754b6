/*
 * ObjectEncoder whose behaviour is chosen by kind. Kind 1 writes a Map.Entry as two fields using
 * ProtobufDataEncoderContext's key and value descriptors. Every other kind throws
 * EncodingException naming the value's canonical class name, and JsonConfig uses kind 0 as its
 * fallback.
 */
package json;

import encoders.EncodingException;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import proto.ProtobufDataEncoderContext;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoder {
  // Selects the behaviour: 1 writes a map entry as key/value fields, anything else rejects the type.
  public final int kind;

  public MapEntryEncoder(int kind) {
    this.kind = kind;
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    switch (this.kind) {
      case 0:
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
      case 1:
        // The value must be a Map.Entry and the context an ObjectEncoderContext, or these casts
        // throw ClassCastException. Both key and value go through the Object overload of add.
        Map.Entry entry = (Map.Entry) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        objectEncoderContext.add(ProtobufDataEncoderContext.MAP_KEY_DESC, entry.getKey());
        objectEncoderContext.add(ProtobufDataEncoderContext.MAP_VALUE_DESC, entry.getValue());
        break;
      default:
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
  }
}
