/*
 * Turns one value into a JSON string by running a new JsonEncoderContext over a StringWriter,
 * using the config's maps, fallback and null flag.
 */
package json;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringWriter;

public final class JsonConverter {
  public final JsonConfig config;

  public JsonConverter(JsonConfig config) {
    this.config = config;
  }

  public final String encode(@Nullable Object object) {
    StringWriter stringWriter = new StringWriter();

    // Any IOException thrown during encoding is swallowed, so the caller receives whatever text
    // was written before the failure.
    try {
      JsonEncoderContext encoder =
          new JsonEncoderContext(
              stringWriter,
              this.config.objectEncoders,
              this.config.valueEncoders,
              this.config.fallbackEncoder,
              this.config.ignoreNullValues);
      encoder.writeValue(object);
      encoder.ensureOpen();
      encoder.writer.flush();
    } catch (IOException ignored) {
    }

    return stringWriter.toString();
  }
}
