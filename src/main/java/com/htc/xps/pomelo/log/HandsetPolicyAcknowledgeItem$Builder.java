package com.htc.xps.pomelo.log;

import com.squareup.wire.Message$Builder;

/**
 * Builder for HandsetPolicyAcknowledgeItem; its fields mirror the message, with no validation.
 */
public final class HandsetPolicyAcknowledgeItem$Builder extends
                                                        Message$Builder<HandsetPolicyAcknowledgeItem> {
  
  public String mgmt_group_id;
  public String policy_group_id;
  public HandsetPolicyAcknowledgeItem$AckStatus status;
  
  public HandsetPolicyAcknowledgeItem$Builder() {
  }
  
  /**
   * A null message yields an empty builder; otherwise all three fields are copied by reference.
   */
  public HandsetPolicyAcknowledgeItem$Builder(HandsetPolicyAcknowledgeItem message) {
    super(message);
    if (message == null)
      return;
    this.mgmt_group_id = message.mgmt_group_id;
    this.policy_group_id = message.policy_group_id;
    this.status = message.status;
  }
  
  public HandsetPolicyAcknowledgeItem$Builder mgmt_group_id(String mgmt_group_id) {
    this.mgmt_group_id = mgmt_group_id;
    return this;
  }
  
  public HandsetPolicyAcknowledgeItem$Builder policy_group_id(String policy_group_id) {
    this.policy_group_id = policy_group_id;
    return this;
  }
  
  /**
   * Passing null clears the status, so the built message has the field absent.
   */
  public HandsetPolicyAcknowledgeItem$Builder status(HandsetPolicyAcknowledgeItem$AckStatus status) {
    this.status = status;
    return this;
  }
  
  @Override
  public HandsetPolicyAcknowledgeItem build() {
    return new HandsetPolicyAcknowledgeItem(this);
  }
  
}
