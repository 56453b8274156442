/*
 * Describes a policy for one app as a protobuf message: an app id, an int64 end time, and
 * HandsetAppCategoryItem entries that each carry DataPair lists, giving three levels of nesting.
 * The constructor freezes the category list with an unmodifiable copy. The Builder null-checks
 * list elements when they are set and copies the list out again when seeded from a message.
 */
package com.htc.xps.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HandsetAppPolicyItem extends Message {
  
  public static final String DEFAULT_APP_ID = "";
  public static final Long DEFAULT_END_TIME = 0L;
  public static final List<HandsetAppCategoryItem> DEFAULT_CATEGORY_ITEM = Collections.emptyList();
  
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String app_id;
  
  @ProtoField(tag = 2, type = Message.Datatype.INT64)
  public final Long end_time;
  
  @ProtoField(tag = 3, label = Message.Label.REPEATED)
  public final List<HandsetAppCategoryItem> category_item;
  
  HandsetAppPolicyItem(Builder builder) {
    this(builder.app_id, builder.end_time, builder.category_item);
    setBuilder(builder);
  }
  
  public HandsetAppPolicyItem(String app_id, Long end_time,
      List<HandsetAppCategoryItem> category_item) {
    this.app_id = app_id;
    this.end_time = end_time;
    this.category_item = immutableCopyOf(category_item);
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof HandsetAppPolicyItem))
      return false;
    HandsetAppPolicyItem other = (HandsetAppPolicyItem) o;
    // List equality calls each HandsetAppCategoryItem's own equals, so the comparison reaches down
    // to the DataPair fields at the bottom.
    return equals(app_id, other.app_id) && equals(end_time, other.end_time)
        && equals(category_item, other.category_item);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = app_id != null ? app_id.hashCode() : 0;
      result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
      // A null list adds 1, the same value an empty List hashes to.
      result = result * 37 + (category_item != null ? category_item.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<HandsetAppPolicyItem> {
  
    public String app_id;
    public Long end_time;
    public List<HandsetAppCategoryItem> category_item;
  
    public Builder() {
    }
  
    public Builder(HandsetAppPolicyItem message) {
      super(message);
      if (message == null)
        return;
      this.app_id = message.app_id;
      this.end_time = message.end_time;
      // Gives the builder its own list, separate from the message's unmodifiable one, so the
      // builder can be edited without touching the source message.
      this.category_item = HandsetAppPolicyItem.copyOf(message.category_item);
    }
  
    public Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }
  
    public Builder end_time(Long end_time) {
      this.end_time = end_time;
      return this;
    }
  
    public Builder category_item(List<HandsetAppCategoryItem> category_item) {
      this.category_item = checkForNulls(category_item);
      return this;
    }
  
    @Override
    public HandsetAppPolicyItem build() {
      return new HandsetAppPolicyItem(this);
    }
  
  }
}
