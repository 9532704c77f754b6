/*
 * ValueEncoder that writes one bare value into a ValueEncoderContext. Kind 0 casts the value to
 * String. Any other kind unboxes a Boolean, so a value of the wrong type throws
 * ClassCastException.
 */
package json;

import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import java.io.IOException;

public final class BuiltinValueEncoder implements ValueEncoder {
  // 0 writes strings, anything else writes booleans.
  public final int kind;

  public BuiltinValueEncoder(int kind) {
    this.kind = kind;
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    switch (this.kind) {
      case 0:
        ((ValueEncoderContext) context).add((String) value);
        break;
      default:
        ((ValueEncoderContext) context).add(((Boolean) value).booleanValue());
        break;
    }
  }
}
