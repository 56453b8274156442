package com.htc.xps.pomelo.log;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class HandsetPolicyItem$Builder extends Message$Builder<HandsetPolicyItem> {

    public String mgmt_group_id;
    public String policy_group_id;
    public List<HandsetAppPolicyItem> app_policy_item;

    public HandsetPolicyItem$Builder() {
    }

    /**
     * Seeds the builder from an existing item, so one field can be changed and the rest kept. A
     * null item gives an empty builder.
     */
    public HandsetPolicyItem$Builder(HandsetPolicyItem message) {
        super(message);
        if (message == null) return;
        mgmt_group_id = message.mgmt_group_id;
        policy_group_id = message.policy_group_id;
        app_policy_item = HandsetPolicyItem.copyOf(message.app_policy_item);
    }

    public HandsetPolicyItem$Builder mgmt_group_id(String mgmt_group_id) {
        this.mgmt_group_id = mgmt_group_id;
        return this;
    }

    public HandsetPolicyItem$Builder policy_group_id(String policy_group_id) {
        this.policy_group_id = policy_group_id;
        return this;
    }

    public HandsetPolicyItem$Builder app_policy_item(List<HandsetAppPolicyItem> app_policy_item) {
        // Null elements are screened here by checkForNulls rather than at build().
        this.app_policy_item = checkForNulls(app_policy_item);
        return this;
    }

    @Override
    public HandsetPolicyItem build() {
        return new HandsetPolicyItem(this);
    }
}
