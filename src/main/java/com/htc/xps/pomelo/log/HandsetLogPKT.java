/*
 * Top-level log packet: a version string, a nested DeviceInfo, a repeated list of LogPayload
 * entries and two integers, serialized as a protobuf message. The Builder collects these values,
 * and the constructor freezes the payload list with an unmodifiable copy. equals and hashCode
 * recurse into DeviceInfo and into each payload's own equality. DeviceInfo is held by reference,
 * and its fields are all final.
 */
package com.htc.xps.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HandsetLogPKT extends Message {
  
  /**
   * Although this default is non-empty, the constructor still does not apply it; a version left
   * unset stays null.
   */
  public static final String DEFAULT_VERSION = "1.0";
  public static final List<LogPayload> DEFAULT_PAYLOAD = Collections.emptyList();
  /**
   * As with version, this default only serves readers; an unset lookup is stored as null.
   */
  public static final Integer DEFAULT_LOOKUP = 1;
  public static final Integer DEFAULT_CHECK_SUM = 0;
  
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String version;
  
  @ProtoField(tag = 2)
  public final DeviceInfo device_info;
  
  /**
   * Tags jump from 2 to 11, 21 and 22. Decoding matches fields by tag number, so the existing
   * numbers must not change; tags up to 15 fit a one-byte key, while 21 and 22 need two bytes.
   */
  @ProtoField(tag = 11, label = Message.Label.REPEATED)
  public final List<LogPayload> payload;
  
  @ProtoField(tag = 21, type = Message.Datatype.INT32)
  public final Integer lookup;
  
  /**
   * SINT32 zigzag-encodes the value, so a negative check sum such as -1 is written as 1 instead of
   * taking ten bytes.
   */
  @ProtoField(tag = 22, type = Message.Datatype.SINT32)
  public final Integer check_sum;
  
  HandsetLogPKT(Builder builder) {
    this(builder.version, builder.device_info, builder.payload, builder.lookup, builder.check_sum);
    setBuilder(builder);
  }
  
  public HandsetLogPKT(String version, DeviceInfo device_info, List<LogPayload> payload,
      Integer lookup, Integer check_sum) {
    this.version = version;
    this.device_info = device_info;
    this.payload = immutableCopyOf(payload);
    this.lookup = lookup;
    this.check_sum = check_sum;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof HandsetLogPKT))
      return false;
    HandsetLogPKT other = (HandsetLogPKT) o;
    return equals(version, other.version) && equals(device_info, other.device_info)
        && equals(payload, other.payload) && equals(lookup, other.lookup)
        && equals(check_sum, other.check_sum);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = version != null ? version.hashCode() : 0;
      // Delegates to DeviceInfo's own cached hash, so the device fields are hashed once per
      // DeviceInfo instance.
      result = result * 37 + (device_info != null ? device_info.hashCode() : 0);
      result = result * 37 + (payload != null ? payload.hashCode() : 1);
      result = result * 37 + (lookup != null ? lookup.hashCode() : 0);
      result = result * 37 + (check_sum != null ? check_sum.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<HandsetLogPKT> {
  
    public String version;
    public DeviceInfo device_info;
    public List<LogPayload> payload;
    public Integer lookup;
    public Integer check_sum;
  
    public Builder() {
    }
  
    public Builder(HandsetLogPKT message) {
      super(message);
      if (message == null)
        return;
      this.version = message.version;
      // The builder shares the same DeviceInfo instance, and only the payload list is copied.
      this.device_info = message.device_info;
      this.payload = HandsetLogPKT.copyOf(message.payload);
      this.lookup = message.lookup;
      this.check_sum = message.check_sum;
    }
  
    public Builder version(String version) {
      this.version = version;
      return this;
    }
  
    public Builder device_info(DeviceInfo device_info) {
      this.device_info = device_info;
      return this;
    }
  
    public Builder payload(List<LogPayload> payload) {
      // checkForNulls rejects a payload list that contains a null element.
      this.payload = checkForNulls(payload);
      return this;
    }
  
    public Builder lookup(Integer lookup) {
      this.lookup = lookup;
      return this;
    }
  
    public Builder check_sum(Integer check_sum) {
      this.check_sum = check_sum;
      return this;
    }
  
    @Override
    public HandsetLogPKT build() {
      return new HandsetLogPKT(this);
    }
  
  }
}
