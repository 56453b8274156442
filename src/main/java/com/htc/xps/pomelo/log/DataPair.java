/*
 * Holds one string key and one string value as a protobuf message mapped with Wire annotations,
 * built directly or through the nested Builder. The builder path passes the builder's fields to
 * the public constructor and then hands the builder to setBuilder. equals and hashCode compare
 * both fields null-safely, and the hash is cached in the inherited field.
 */
package com.htc.xps.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DataPair extends Message {
  
  /**
   * Neither constructor applies these defaults, so an unset key or value stays null and readers
   * must substitute the default themselves.
   */
  public static final String DEFAULT_KEY = "";
  public static final String DEFAULT_VALUE = "";
  
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String key;
  
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String value;
  
  DataPair(Builder builder) {
    this(builder.key, builder.value);
    setBuilder(builder);
  }
  
  public DataPair(String key, String value) {
    this.key = key;
    this.value = value;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof DataPair))
      return false;
    DataPair other = (DataPair) o;
    return equals(key, other.key) && equals(value, other.value);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero means the hash has not been computed yet, so a pair whose hash really is 0 is
    // recomputed on every call. Example: key "a" (97) and value "b" (98) give 97*37+98 = 3687.
    if (result == 0) {
      result = key != null ? key.hashCode() : 0;
      result = result * 37 + (value != null ? value.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<DataPair> {
  
    public String key;
    public String value;
  
    public Builder() {
    }
  
    public Builder(DataPair message) {
      super(message);
      if (message == null)
        return;
      this.key = message.key;
      this.value = message.value;
    }
  
    public Builder key(String key) {
      this.key = key;
      return this;
    }
  
    public Builder value(String value) {
      this.value = value;
      return this;
    }
  
    @Override
    public DataPair build() {
      return new DataPair(this);
    }
  
  }
}
