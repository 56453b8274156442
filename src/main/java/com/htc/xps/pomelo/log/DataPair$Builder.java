package com.htc.xps.pomelo.log;

import com.squareup.wire.Message$Builder;

/**
 * Mutable builder for DataPair; its setters do no validation, so null leaves a field unset.
 */
public final class DataPair$Builder extends Message$Builder<DataPair> {
  
  public String key;
  public String value;
  
  public DataPair$Builder() {
  }
  
  /**
   * A null message gives an empty builder instead of throwing.
   */
  public DataPair$Builder(DataPair message) {
    super(message);
    if (message == null)
      return;
    this.key = message.key;
    this.value = message.value;
  }
  
  public DataPair$Builder key(String key) {
    this.key = key;
    return this;
  }
  
  public DataPair$Builder value(String value) {
    this.value = value;
    return this;
  }
  
  @Override
  public DataPair build() {
    return new DataPair(this);
  }
  
}
