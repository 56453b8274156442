package com.htc.xps.pomelo.log;

import com.squareup.wire.Message$Builder;

import java.util.List;

/**
 * Builder for HandsetAppPolicyItem; public fields allow direct assignment that bypasses the null
 * check.
 */
public final class HandsetAppPolicyItem$Builder extends Message$Builder<HandsetAppPolicyItem> {
  
  public String app_id;
  public Long end_time;
  public List<HandsetAppCategoryItem> category_item;
  
  public HandsetAppPolicyItem$Builder() {
  }
  
  public HandsetAppPolicyItem$Builder(HandsetAppPolicyItem message) {
    super(message);
    if (message == null)
      return;
    this.app_id = message.app_id;
    this.end_time = message.end_time;
    // The copy keeps the builder's list separate from the message's immutable one.
    this.category_item = HandsetAppPolicyItem.copyOf(message.category_item);
  }
  
  public HandsetAppPolicyItem$Builder app_id(String app_id) {
    this.app_id = app_id;
    return this;
  }
  
  public HandsetAppPolicyItem$Builder end_time(Long end_time) {
    this.end_time = end_time;
    return this;
  }
  
  public HandsetAppPolicyItem$Builder category_item(List<HandsetAppCategoryItem> category_item) {
    // Null elements in the list are rejected here rather than at build time.
    this.category_item = checkForNulls(category_item);
    return this;
  }
  
  @Override
  public HandsetAppPolicyItem build() {
    return new HandsetAppPolicyItem(this);
  }
  
}
