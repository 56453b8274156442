/*
 * Groups a category name with a repeated list of DataPair entries as a protobuf message. The
 * constructor stores an unmodifiable copy of the list, so later edits to the caller's or the
 * builder's list do not reach the message. A Builder seeded from a message gets its own copy of
 * that list.
 */
package com.htc.xps.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HandsetAppCategoryItem extends Message {
  
  public static final String DEFAULT_CATEGORY = "";
  /**
   * Shared empty list that serves as the default for the repeated field.
   */
  public static final List<DataPair> DEFAULT_ITEM = Collections.emptyList();
  
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String category;
  
  @ProtoField(tag = 2, label = Message.Label.REPEATED)
  public final List<DataPair> item;
  
  HandsetAppCategoryItem(Builder builder) {
    this(builder.category, builder.item);
    setBuilder(builder);
  }
  
  public HandsetAppCategoryItem(String category, List<DataPair> item) {
    this.category = category;
    this.item = immutableCopyOf(item);
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof HandsetAppCategoryItem))
      return false;
    HandsetAppCategoryItem other = (HandsetAppCategoryItem) o;
    return equals(category, other.category) && equals(item, other.item);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = category != null ? category.hashCode() : 0;
      // A null list adds 1, which is also what an empty List's hashCode returns, so null and empty
      // lists hash the same.
      result = result * 37 + (item != null ? item.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<HandsetAppCategoryItem> {
  
    public String category;
    public List<DataPair> item;
  
    public Builder() {
    }
  
    public Builder(HandsetAppCategoryItem message) {
      super(message);
      if (message == null)
        return;
      this.category = message.category;
      this.item = HandsetAppCategoryItem.copyOf(message.item);
    }
  
    public Builder category(String category) {
      this.category = category;
      return this;
    }
  
    public Builder item(List<DataPair> item) {
      // checkForNulls rejects a list that holds a null element, so every DataPair handed to the
      // message through this setter is non-null.
      this.item = checkForNulls(item);
      return this;
    }
  
    @Override
    public HandsetAppCategoryItem build() {
      return new HandsetAppCategoryItem(this);
    }
  
  }
}
