/*
 * Serializes Java values to JSON through android.util.JsonWriter. The class serves as both the
 * field context handed to ObjectEncoders and the bare-value context handed to ValueEncoders.
 * writeValue chooses a strategy by runtime type and recurses into arrays, collections and maps.
 * writeField writes a name, applies the null rule, then delegates to writeValue. Registered
 * encoders call back into the add methods while this class writes the enclosing braces, so encoder
 * output and bracketing interleave on the one writer.
 */
package json;

import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import android.util.Base64;
import android.util.JsonWriter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class JsonEncoderContext implements ObjectEncoderContext, ValueEncoderContext {
  public final JsonWriter writer;
  public final Map objectEncoders;
  public final Map valueEncoders;
  public final ObjectEncoder fallbackEncoder;
  public final boolean ignoreNullValues;
  public final boolean open;

  /**
   * Shares the parent's JsonWriter and settings, so anything either context writes lands in the
   * same JSON stream.
   */
  private JsonEncoderContext(@NonNull JsonEncoderContext parent) {
    this.open = true;
    this.writer = parent.writer;
    this.objectEncoders = parent.objectEncoders;
    this.valueEncoders = parent.valueEncoders;
    this.fallbackEncoder = parent.fallbackEncoder;
    this.ignoreNullValues = parent.ignoreNullValues;
  }

  /**
   * The Writer is wrapped in a new JsonWriter, while the encoder maps are stored by reference, so
   * later changes to JsonConfig's maps are visible here.
   */
  public JsonEncoderContext(
      @NonNull Writer writer,
      @NonNull Map<Class<?>, ObjectEncoder> objectEncoders,
      @NonNull Map<Class<?>, ValueEncoder> valueEncoders,
      ObjectEncoder fallbackEncoder,
      boolean ignoreNullValues) {
    this.open = true;
    this.writer = new JsonWriter(writer);
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
    this.ignoreNullValues = ignoreNullValues;
  }

  /**
   * Primitive field adders write the name and then the value directly; they cannot be null, so the
   * null rule never applies.
   */
  @Override
  public ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, int value) throws IOException {
    String name = fieldDescriptor.name;
    ensureOpen();
    JsonWriter jsonWriter = this.writer;
    jsonWriter.name(name);
    ensureOpen();
    jsonWriter.value(value);
    return this;
  }

  @Override
  public ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, long value) throws IOException {
    String name = fieldDescriptor.name;
    ensureOpen();
    JsonWriter jsonWriter = this.writer;
    jsonWriter.name(name);
    ensureOpen();
    jsonWriter.value(value);
    return this;
  }

  /**
   * Bare-value adders used by ValueEncoders write at the writer's current position, with no field
   * name of their own.
   */
  @Override
  public ValueEncoderContext add(String value) throws IOException {
    ensureOpen();
    this.writer.value(value);
    return this;
  }

  @Override
  public ValueEncoderContext add(boolean value) throws IOException {
    ensureOpen();
    this.writer.value(value);
    return this;
  }

  @Override
  public ObjectEncoderContext add(
      @NonNull FieldDescriptor fieldDescriptor, boolean value) throws IOException {
    String name = fieldDescriptor.name;
    ensureOpen();
    JsonWriter jsonWriter = this.writer;
    jsonWriter.name(name);
    ensureOpen();
    jsonWriter.value(value);
    return this;
  }

  /**
   * Object-valued fields go through writeField, so they follow the same null rule and nested
   * dispatch as map entries.
   */
  @Override
  public ObjectEncoderContext add(
      @NonNull FieldDescriptor fieldDescriptor, @Nullable Object value) throws IOException {
    String name = fieldDescriptor.name;
    writeField(value, name);
    return this;
  }

  /**
   * Order matters here: Number is tested before the registries, so an encoder registered for a
   * Number subclass is never reached. Registries are consulted only after arrays, collections and
   * maps.
   */
  @NonNull
  public final JsonEncoderContext writeValue(@Nullable Object value) throws IOException {
    JsonWriter jsonWriter = this.writer;
    if (value == null) {
      jsonWriter.nullValue();
    } else if (value instanceof Number) {
      jsonWriter.value((Number) value);
    } else if (value.getClass().isArray()) {
      // A byte array becomes one Base64 string with flag 2 (Base64.NO_WRAP), not a JSON array; for
      // example, bytes {1,2,3} are written as "AQID".
      if (value instanceof byte[]) {
        byte[] bytes = (byte[]) value;
        ensureOpen();
        jsonWriter.value(Base64.encodeToString(bytes, 2));
      } else {
        jsonWriter.beginArray();
        if (value instanceof int[]) {
          for (int item : (int[]) value) {
            jsonWriter.value(item);
          }
        } else if (value instanceof long[]) {
          for (long item : (long[]) value) {
            ensureOpen();
            jsonWriter.value(item);
          }
        } else if (value instanceof double[]) {
          for (double item : (double[]) value) {
            jsonWriter.value(item);
          }
        } else if (value instanceof boolean[]) {
          for (boolean item : (boolean[]) value) {
            jsonWriter.value(item);
          }
        } else if (value instanceof Number[]) {
          for (Number item : (Number[]) value) {
            writeValue(item);
          }
        } else {
          for (Object item : (Object[]) value) {
            writeValue(item);
          }
        }
        jsonWriter.endArray();
      }
    } else if (value instanceof Collection) {
      Collection<?> collection = (Collection<?>) value;
      jsonWriter.beginArray();
      Iterator<?> it = collection.iterator();
      while (it.hasNext()) {
        Object next = it.next();
        writeValue(next);
      }
      jsonWriter.endArray();
    } else if (value instanceof Map) {
      Map<?, ?> map = (Map) value;
      jsonWriter.beginObject();
      Iterator it2 = map.entrySet().iterator();
      while (it2.hasNext()) {
        Map.Entry entry = (Map.Entry) it2.next();
        Object key = entry.getKey();
        try {
          String name = (String) key;
          writeField(entry.getValue(), name);
        } catch (ClassCastException e) {
          throw new EncodingException(
              String.format(
                  "Only String keys are currently supported in maps, got %s of type %s instead.",
                  key, key.getClass()),
              e);
        }
      }
      jsonWriter.endObject();
    } else {
      ObjectEncoder objectEncoder =
          (ObjectEncoder) this.objectEncoders.get(value.getClass());
      if (objectEncoder != null) {
        jsonWriter.beginObject();
        objectEncoder.encode(value, this);
        jsonWriter.endObject();
      } else {
        ValueEncoder valueEncoder =
            (ValueEncoder) this.valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
          valueEncoder.encode(value, this);
        } else if (value instanceof Enum) {
          String name = ((Enum) value).name();
          ensureOpen();
          jsonWriter.value(name);
        } else {
          jsonWriter.beginObject();
          this.fallbackEncoder.encode(value, this);
          jsonWriter.endObject();
        }
      }
    }
    return this;
  }

  /**
   * Example: a field "a" holding null writes "a":null when ignoreNullValues is false, and writes
   * nothing when it is true.
   */
  @NonNull
  public final JsonEncoderContext writeField(@Nullable Object value, @NonNull String name) throws IOException {
    if (this.ignoreNullValues) {
      // Null fields are skipped entirely, name included.
      if (value != null) {
        ensureOpen();
        this.writer.name(name);
        writeValue(value);
      }
      return this;
    } else {
      ensureOpen();
      this.writer.name(name);
      if (value == null) {
        this.writer.nullValue();
        return this;
      } else {
        writeValue(value);
        return this;
      }
    }
  }

  /**
   * Runs before writes; it throws only when open is false.
   */
  public final void ensureOpen() {
    if (!this.open) {
      throw new IllegalStateException(
          "Parent context used since this context was created. Cannot use this context anymore.");
    }
  }
}
