package com.htc.xps.pomelo.log;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class HandsetPolicyResponsePKT$Builder extends Message$Builder<HandsetPolicyResponsePKT> {

    public HandsetPolicyResponsePKT$PolicyStatus status;
    public Long update_timestamp;
    public List<HandsetPolicyItem> policy;

    public HandsetPolicyResponsePKT$Builder() {
    }

    /**
     * A null message gives an empty builder. Otherwise the policy list goes through copyOf, so the
     * builder holds its own list.
     */
    public HandsetPolicyResponsePKT$Builder(HandsetPolicyResponsePKT message) {
        super(message);
        if (message == null) return;
        status = message.status;
        update_timestamp = message.update_timestamp;
        policy = HandsetPolicyResponsePKT.copyOf(message.policy);
    }

    /**
     * Policy status
     */
    public HandsetPolicyResponsePKT$Builder status(HandsetPolicyResponsePKT$PolicyStatus status) {
        this.status = status;
        return this;
    }

    /**
     * Last Update Time
     */
    public HandsetPolicyResponsePKT$Builder update_timestamp(Long update_timestamp) {
        this.update_timestamp = update_timestamp;
        return this;
    }

    /**
     * Policy Detail
     */
    public HandsetPolicyResponsePKT$Builder policy(List<HandsetPolicyItem> policy) {
        // checkForNulls screens the list for null elements as it is set.
        this.policy = checkForNulls(policy);
        return this;
    }

    @Override
    public HandsetPolicyResponsePKT build() {
        return new HandsetPolicyResponsePKT(this);
    }
}
