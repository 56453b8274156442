package com.htc.xps.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.Message$Datatype;
import com.squareup.wire.Message$Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Policy for one app: an app id, an end time and its category items.
 */
public final class HandsetAppPolicyItem extends Message {
  
  public static final String DEFAULT_APP_ID = "";
  public static final Long DEFAULT_END_TIME = 0L;
  public static final List<HandsetAppCategoryItem> DEFAULT_CATEGORY_ITEM = Collections.emptyList();
  
  @ProtoField(tag = 1, type = Message$Datatype.STRING)
  public final String app_id;
  
  /**
   * The end time is an INT64 held as a nullable Long; its unit is not fixed here.
   */
  @ProtoField(tag = 2, type = Message$Datatype.INT64)
  public final Long end_time;
  
  @ProtoField(tag = 3, label = Message$Label.REPEATED)
  public final List<HandsetAppCategoryItem> category_item;
  
  HandsetAppPolicyItem(HandsetAppPolicyItem$Builder builder) {
    this(builder.app_id, builder.end_time, builder.category_item);
    setBuilder(builder);
  }
  
  public HandsetAppPolicyItem(String app_id, Long end_time,
      List<HandsetAppCategoryItem> category_item) {
    this.app_id = app_id;
    this.end_time = end_time;
    // Copied into an immutable list, so the message's contents cannot change after construction.
    this.category_item = immutableCopyOf(category_item);
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof HandsetAppPolicyItem))
      return false;
    HandsetAppPolicyItem other = (HandsetAppPolicyItem) o;
    return equals(app_id, other.app_id) && equals(end_time, other.end_time)
        && equals(category_item, other.category_item);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = app_id != null ? app_id.hashCode() : 0;
      result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
      // As in the other repeated fields, a null list contributes 1 rather than 0 to the hash.
      result = result * 37 + (category_item != null ? category_item.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }
  
}
