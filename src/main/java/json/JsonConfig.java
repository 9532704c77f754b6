/*
 * Holds the encoder registries that JsonConverter passes to each JsonEncoderContext: one map from
 * class to ObjectEncoder, one from class to ValueEncoder, a fallback and the null-skipping flag.
 * Strings, Booleans and Dates start out as value encoders.
 */
package json;

import config.EncoderConfig;
import encoders.ObjectEncoder;

import java.util.Date;
import java.util.HashMap;

public final class JsonConfig implements EncoderConfig {
  // Fallback that rejects every type without a registered encoder.
  public static final MapEntryEncoder DEFAULT_ENCODER = new MapEntryEncoder(0);
  public static final BuiltinValueEncoder STRING_ENCODER = new BuiltinValueEncoder(0);
  public static final BuiltinValueEncoder BOOLEAN_ENCODER = new BuiltinValueEncoder(1);
  public static final DateEncoder DATE_ENCODER = new DateEncoder(null);
  public final HashMap objectEncoders = new HashMap();
  public final HashMap valueEncoders = new HashMap();
  public final MapEntryEncoder fallbackEncoder = DEFAULT_ENCODER;
  public boolean ignoreNullValues = false;

  public JsonConfig() {
    this.valueEncoders.put(String.class, STRING_ENCODER);
    this.objectEncoders.remove(String.class);
    this.valueEncoders.put(Boolean.class, BOOLEAN_ENCODER);
    this.objectEncoders.remove(Boolean.class);
    this.valueEncoders.put(Date.class, DATE_ENCODER);
    this.objectEncoders.remove(Date.class);
  }

  /**
   * Moves the class to the object-encoder map, so it gets braces around its fields. The call
   * returns this so registrations can be chained, and a later call for the same class replaces the
   * earlier encoder.
   */
  public final EncoderConfig registerEncoder(
      Class cls, ObjectEncoder objectEncoder) {
    this.objectEncoders.put(cls, objectEncoder);
    this.valueEncoders.remove(cls);
    return this;
  }
}
