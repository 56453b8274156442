package com.htc.xps.pomelo.log;

import com.squareup.wire.Message$Builder;

import java.util.List;

/**
 * Builder for HandsetLogPKT.
 */
public final class HandsetLogPKT$Builder extends Message$Builder<HandsetLogPKT> {
  
  public String version;
  public DeviceInfo device_info;
  public List<LogPayload> payload;
  public Integer lookup;
  public Integer check_sum;
  
  public HandsetLogPKT$Builder() {
  }
  
  public HandsetLogPKT$Builder(HandsetLogPKT message) {
    super(message);
    if (message == null)
      return;
    this.version = message.version;
    // device_info is shared by reference, not copied; DeviceInfo is immutable, so sharing it is
    // harmless.
    this.device_info = message.device_info;
    // Only the list is copied; the LogPayload elements inside it are shared.
    this.payload = HandsetLogPKT.copyOf(message.payload);
    this.lookup = message.lookup;
    this.check_sum = message.check_sum;
  }
  
  public HandsetLogPKT$Builder version(String version) {
    this.version = version;
    return this;
  }
  
  public HandsetLogPKT$Builder device_info(DeviceInfo device_info) {
    this.device_info = device_info;
    return this;
  }
  
  public HandsetLogPKT$Builder payload(List<LogPayload> payload) {
    // Lists holding null payloads are rejected; assign the field directly to bypass this.
    this.payload = checkForNulls(payload);
    return this;
  }
  
  public HandsetLogPKT$Builder lookup(Integer lookup) {
    this.lookup = lookup;
    return this;
  }
  
  public HandsetLogPKT$Builder check_sum(Integer check_sum) {
    this.check_sum = check_sum;
    return this;
  }
  
  @Override
  public HandsetLogPKT build() {
    return new HandsetLogPKT(this);
  }
  
}
