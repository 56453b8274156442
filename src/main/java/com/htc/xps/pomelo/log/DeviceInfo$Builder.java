package com.htc.xps.pomelo.log;

import com.squareup.wire.Message$Builder;

/**
 * Mutable builder for DeviceInfo; fields are public and may be set directly or through the chained
 * setters.
 */
public final class DeviceInfo$Builder extends Message$Builder<DeviceInfo> {
  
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
  
  public DeviceInfo$Builder() {
  }
  
  /**
   * Copies every field from message. A null message leaves all fields null, and build() then gives
   * a message with no fields set.
   */
  public DeviceInfo$Builder(DeviceInfo message) {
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
  
  public DeviceInfo$Builder region(String region) {
    this.region = region;
    return this;
  }
  
  public DeviceInfo$Builder city(String city) {
    this.city = city;
    return this;
  }
  
  /**
   * A null time_zone means the field is absent, which differs from an explicit 0.
   */
  public DeviceInfo$Builder time_zone(Integer time_zone) {
    this.time_zone = time_zone;
    return this;
  }
  
  public DeviceInfo$Builder model_id(String model_id) {
    this.model_id = model_id;
    return this;
  }
  
  public DeviceInfo$Builder device_id(String device_id) {
    this.device_id = device_id;
    return this;
  }
  
  public DeviceInfo$Builder device_SN(String device_SN) {
    this.device_SN = device_SN;
    return this;
  }
  
  public DeviceInfo$Builder cid(String cid) {
    this.cid = cid;
    return this;
  }
  
  public DeviceInfo$Builder rom_version(String rom_version) {
    this.rom_version = rom_version;
    return this;
  }
  
  public DeviceInfo$Builder sense_version(String sense_version) {
    this.sense_version = sense_version;
    return this;
  }
  
  public DeviceInfo$Builder privacy_statement_version(String privacy_statement_version) {
    this.privacy_statement_version = privacy_statement_version;
    return this;
  }
  
  @Override
  public DeviceInfo build() {
    return new DeviceInfo(this);
  }
  
}
