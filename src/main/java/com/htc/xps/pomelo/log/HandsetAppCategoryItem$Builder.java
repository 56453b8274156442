package com.htc.xps.pomelo.log;

import com.squareup.wire.Message$Builder;

import java.util.List;

/**
 * Builder for HandsetAppCategoryItem.
 */
public final class HandsetAppCategoryItem$Builder extends Message$Builder<HandsetAppCategoryItem> {
  
  public String category;
  public List<DataPair> item;
  
  public HandsetAppCategoryItem$Builder() {
  }
  
  public HandsetAppCategoryItem$Builder(HandsetAppCategoryItem message) {
    super(message);
    if (message == null)
      return;
    this.category = message.category;
    // The list is copied so that edits made through the builder cannot reach the immutable source
    // message.
    this.item = HandsetAppCategoryItem.copyOf(message.item);
  }
  
  public HandsetAppCategoryItem$Builder category(String category) {
    this.category = category;
    return this;
  }
  
  public HandsetAppCategoryItem$Builder item(List<DataPair> item) {
    // checkForNulls rejects lists that contain null elements; a null list itself just leaves the
    // field unset.
    this.item = checkForNulls(item);
    return this;
  }
  
  @Override
  public HandsetAppCategoryItem build() {
    return new HandsetAppCategoryItem(this);
  }
  
}
