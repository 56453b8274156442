/*
 * Describes the device that sent a log as a protobuf message of ten optional fields: location,
 * time zone, model and identifier strings, and software version strings. Values go from the
 * Builder's public fields through the package-private constructor into the full constructor, which
 * stores them in final fields. setBuilder then attaches the builder's remaining state. equals and
 * hashCode cover all ten fields in the same order, null-safely, and the hash is cached after it is
 * first computed.
 */
package com.htc.xps.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DeviceInfo extends Message {
  
  /**
   * Neither constructor applies these constants, so a field left unset on the builder stays null
   * and readers must use these values themselves.
   */
  public static final String DEFAULT_REGION = "";
  public static final String DEFAULT_CITY = "";
  public static final Integer DEFAULT_TIME_ZONE = 0;
  public static final String DEFAULT_MODEL_ID = "";
  public static final String DEFAULT_DEVICE_ID = "";
  public static final String DEFAULT_DEVICE_SN = "";
  public static final String DEFAULT_CID = "";
  public static final String DEFAULT_ROM_VERSION = "";
  public static final String DEFAULT_SENSE_VERSION = "";
  public static final String DEFAULT_PRIVACY_STATEMENT_VERSION = "";
  
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String region;
  
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String city;
  
  /**
   * SINT32 uses zigzag encoding, so negative offsets stay short on the wire: -1 is written as 1
   * and -2 as 3, whereas a plain int32 spends ten bytes on any negative value.
   */
  @ProtoField(tag = 3, type = Message.Datatype.SINT32)
  public final Integer time_zone;
  
  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String model_id;
  
  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public final String device_id;
  
  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public final String device_SN;
  
  @ProtoField(tag = 7, type = Message.Datatype.STRING)
  public final String cid;
  
  @ProtoField(tag = 8, type = Message.Datatype.STRING)
  public final String rom_version;
  
  @ProtoField(tag = 9, type = Message.Datatype.STRING)
  public final String sense_version;
  
  @ProtoField(tag = 10, type = Message.Datatype.STRING)
  public final String privacy_statement_version;
  
  /**
   * The argument order must match the public constructor's parameter list exactly; most parameters
   * are String, so a swapped pair would still compile and put data in the wrong field.
   */
  DeviceInfo(Builder builder) {
    this(builder.region, builder.city, builder.time_zone, builder.model_id, builder.device_id,
        builder.device_SN, builder.cid, builder.rom_version, builder.sense_version,
        builder.privacy_statement_version);
    setBuilder(builder);
  }
  
  public DeviceInfo(String region, String city, Integer time_zone, String model_id,
      String device_id, String device_SN, String cid, String rom_version, String sense_version,
      String privacy_statement_version) {
    this.region = region;
    this.city = city;
    this.time_zone = time_zone;
    this.model_id = model_id;
    this.device_id = device_id;
    this.device_SN = device_SN;
    this.cid = cid;
    this.rom_version = rom_version;
    this.sense_version = sense_version;
    this.privacy_statement_version = privacy_statement_version;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof DeviceInfo))
      return false;
    DeviceInfo other = (DeviceInfo) o;
    // Each field goes through the inherited null-safe helper, so two messages that both leave the
    // same field null still compare equal.
    return equals(region, other.region) && equals(city, other.city)
        && equals(time_zone, other.time_zone) && equals(model_id, other.model_id)
        && equals(device_id, other.device_id) && equals(device_SN, other.device_SN)
        && equals(cid, other.cid) && equals(rom_version, other.rom_version)
        && equals(sense_version, other.sense_version)
        && equals(privacy_statement_version, other.privacy_statement_version);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    // The running result is multiplied by 37 before each field is added, so field order matters
    // and reordering these lines changes every hash; a null field adds 0.
    if (result == 0) {
      result = region != null ? region.hashCode() : 0;
      result = result * 37 + (city != null ? city.hashCode() : 0);
      result = result * 37 + (time_zone != null ? time_zone.hashCode() : 0);
      result = result * 37 + (model_id != null ? model_id.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (device_SN != null ? device_SN.hashCode() : 0);
      result = result * 37 + (cid != null ? cid.hashCode() : 0);
      result = result * 37 + (rom_version != null ? rom_version.hashCode() : 0);
      result = result * 37 + (sense_version != null ? sense_version.hashCode() : 0);
      result =
          result * 37 + (privacy_statement_version != null ? privacy_statement_version.hashCode()
              : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<DeviceInfo> {
  
    public String region;
    public String city;
    public Integer time_zone;
    public String model_id;
    public String device_id;
    public String device_SN;
    public String cid;
    public String rom_version;
    public String sense_version;
    public String privacy_statement_version;
  
    public Builder() {
    }
  
    /**
     * Seeding from an existing message lets a caller change one field and build a new instance
     * while the original, whose fields are final, stays unchanged; a null message leaves every
     * builder field null.
     */
    public Builder(DeviceInfo message) {
      super(message);
      if (message == null)
        return;
      this.region = message.region;
      this.city = message.city;
      this.time_zone = message.time_zone;
      this.model_id = message.model_id;
      this.device_id = message.device_id;
      this.device_SN = message.device_SN;
      this.cid = message.cid;
      this.rom_version = message.rom_version;
      this.sense_version = message.sense_version;
      this.privacy_statement_version = message.privacy_statement_version;
    }
  
    public Builder region(String region) {
      this.region = region;
      return this;
    }
  
    public Builder city(String city) {
      this.city = city;
      return this;
    }
  
    /**
     * Setters return the builder for chaining and do no validation; passing null clears the field.
     */
    public Builder time_zone(Integer time_zone) {
      this.time_zone = time_zone;
      return this;
    }
  
    public Builder model_id(String model_id) {
      this.model_id = model_id;
      return this;
    }
  
    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }
  
    public Builder device_SN(String device_SN) {
      this.device_SN = device_SN;
      return this;
    }
  
    public Builder cid(String cid) {
      this.cid = cid;
      return this;
    }
  
    public Builder rom_version(String rom_version) {
      this.rom_version = rom_version;
      return this;
    }
  
    public Builder sense_version(String sense_version) {
      this.sense_version = sense_version;
      return this;
    }
  
    public Builder privacy_statement_version(String privacy_statement_version) {
      this.privacy_statement_version = privacy_statement_version;
      return this;
    }
  
    @Override
    public DeviceInfo build() {
      return new DeviceInfo(this);
    }
  
  }
}
