/*
 * Carries a server's answer to a policy request as an immutable Wire protobuf message: a status
 * enum value, an update timestamp and a repeated list of policy entries. The nested Builder
 * collects these values. Its build() hands the Builder to the package-private constructor, which
 * delegates to the public constructor and then calls setBuilder. equals and hashCode cover the
 * three fields in order, and hashCode is cached in the inherited field.
 */
package com.htc.xps.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HandsetPolicyResponsePKT extends Message {

    /**
     * The default status is NEW_POLICIES and the default timestamp is 0, yet the constructor
     * stores its arguments unchanged, so an unset status or timestamp is null on the built
     * message.
     */
    public static final HandsetPolicyResponsePKT.PolicyStatus DEFAULT_STATUS = HandsetPolicyResponsePKT.PolicyStatus.NEW_POLICIES;
    public static final Long DEFAULT_UPDATE_TIMESTAMP = 0L;
    public static final List<HandsetPolicyItem> DEFAULT_POLICY = Collections.emptyList();

    /**
     * Policy status
     */
    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public final HandsetPolicyResponsePKT.PolicyStatus status;

    /**
     * Last Update Time
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long update_timestamp;

    /**
     * Policy Detail
     */
    @ProtoField(tag = 11, label = Message.Label.REPEATED)
    public final List<HandsetPolicyItem> policy;

    HandsetPolicyResponsePKT(Builder builder) {
        this(builder.status, builder.update_timestamp, builder.policy);
        setBuilder(builder);
    }

    public HandsetPolicyResponsePKT(HandsetPolicyResponsePKT.PolicyStatus status, Long update_timestamp, List<HandsetPolicyItem> policy) {
        this.status = status;
        this.update_timestamp = update_timestamp;
        // The status and timestamp are kept as given; only the list is taken through
        // immutableCopyOf.
        this.policy = immutableCopyOf(policy);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandsetPolicyResponsePKT)) return false;
        HandsetPolicyResponsePKT o = (HandsetPolicyResponsePKT) other;
        return equals(status, o.status)
                && equals(update_timestamp, o.update_timestamp)
                && equals(policy, o.policy);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // An enum's hashCode is Object's identity hash, so equal messages can produce
            // different cached values in different JVM runs; the hash is consistent only within
            // one process.
            result = status != null ? status.hashCode() : 0;
            result = result * 37 + (update_timestamp != null ? update_timestamp.hashCode() : 0);
            // For example, a null status, update_timestamp 7 and an empty policy list give 0*37 +
            // 7 = 7, then 7*37 + 1 = 260.
            result = result * 37 + (policy != null ? policy.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<HandsetPolicyResponsePKT> {

        public HandsetPolicyResponsePKT.PolicyStatus status;
        public Long update_timestamp;
        public List<HandsetPolicyItem> policy;

        public Builder() {
        }

        /**
         * A null message leaves every field null; otherwise the status and timestamp are assigned
         * directly and the list goes through copyOf.
         */
        public Builder(HandsetPolicyResponsePKT message) {
            super(message);
            if (message == null) return;
            status = message.status;
            update_timestamp = message.update_timestamp;
            policy = HandsetPolicyResponsePKT.copyOf(message.policy);
        }

        /**
         * Policy status
         */
        public Builder status(HandsetPolicyResponsePKT.PolicyStatus status) {
            this.status = status;
            return this;
        }

        /**
         * Last Update Time
         */
        public Builder update_timestamp(Long update_timestamp) {
            this.update_timestamp = update_timestamp;
            return this;
        }

        /**
         * Policy Detail
         */
        public Builder policy(List<HandsetPolicyItem> policy) {
            // Only the list setter runs its argument through checkForNulls; the status and
            // timestamp setters store their values unchecked.
            this.policy = checkForNulls(policy);
            return this;
        }

        @Override
        public HandsetPolicyResponsePKT build() {
            return new HandsetPolicyResponsePKT(this);
        }
    }
}
