/*
 * Acknowledges a policy as a protobuf message that pairs a management group id and a policy group
 * id with an AckStatus value. Values pass from the Builder's public fields to the constructor's
 * final fields, and setBuilder attaches the builder's remaining state. equals and hashCode cover
 * all three fields null-safely, with the hash cached after its first computation.
 */
package com.htc.xps.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HandsetPolicyAcknowledgeItem extends Message {
  
  public static final String DEFAULT_MGMT_GROUP_ID = "";
  public static final String DEFAULT_POLICY_GROUP_ID = "";
  /**
   * POLICY_DONE is only the reader-side default; the constructor does not apply it, so an unset
   * status stays null.
   */
  public static final HandsetPolicyAcknowledgeItem.AckStatus DEFAULT_STATUS =
    HandsetPolicyAcknowledgeItem.AckStatus.POLICY_DONE;
  
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String mgmt_group_id;
  
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String policy_group_id;
  
  /**
   * An ENUM field is encoded on the wire as a varint of the constant's number rather than its
   * name.
   */
  @ProtoField(tag = 3, type = Message.Datatype.ENUM)
  public final HandsetPolicyAcknowledgeItem.AckStatus status;
  
  HandsetPolicyAcknowledgeItem(Builder builder) {
    this(builder.mgmt_group_id, builder.policy_group_id, builder.status);
    setBuilder(builder);
  }
  
  public HandsetPolicyAcknowledgeItem(String mgmt_group_id, String policy_group_id,
      HandsetPolicyAcknowledgeItem.AckStatus status) {
    this.mgmt_group_id = mgmt_group_id;
    this.policy_group_id = policy_group_id;
    this.status = status;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof HandsetPolicyAcknowledgeItem))
      return false;
    HandsetPolicyAcknowledgeItem other = (HandsetPolicyAcknowledgeItem) o;
    return equals(mgmt_group_id, other.mgmt_group_id)
        && equals(policy_group_id, other.policy_group_id) && equals(status, other.status);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = mgmt_group_id != null ? mgmt_group_id.hashCode() : 0;
      result = result * 37 + (policy_group_id != null ? policy_group_id.hashCode() : 0);
      // Enum hashCode is identity-based, so equal messages can hash differently between JVM runs;
      // the cached value is valid only within one process.
      result = result * 37 + (status != null ? status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends
                                                          Message.Builder<HandsetPolicyAcknowledgeItem> {
  
    public String mgmt_group_id;
    public String policy_group_id;
    public HandsetPolicyAcknowledgeItem.AckStatus status;
  
    public Builder() {
    }
  
    /**
     * A null message leaves all three builder fields null.
     */
    public Builder(HandsetPolicyAcknowledgeItem message) {
      super(message);
      if (message == null)
        return;
      this.mgmt_group_id = message.mgmt_group_id;
      this.policy_group_id = message.policy_group_id;
      this.status = message.status;
    }
  
    public Builder mgmt_group_id(String mgmt_group_id) {
      this.mgmt_group_id = mgmt_group_id;
      return this;
    }
  
    public Builder policy_group_id(String policy_group_id) {
      this.policy_group_id = policy_group_id;
      return this;
    }
  
    /**
     * No validation is done here, and null clears the status.
     */
    public Builder status(HandsetPolicyAcknowledgeItem.AckStatus status) {
      this.status = status;
      return this;
    }
  
    @Override
    public HandsetPolicyAcknowledgeItem build() {
      return new HandsetPolicyAcknowledgeItem(this);
    }
  
  }
}
