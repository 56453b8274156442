/*
 * Describes one policy entry as an immutable Wire protobuf message: a management group id, a
 * policy group id and a repeated list of per-app policy items. A nested Builder gathers the three
 * values. Its build() passes the Builder to the package-private constructor, which delegates to
 * the public constructor and then calls setBuilder. equals and hashCode use the same three fields
 * in order, and hashCode is cached in the inherited field.
 */
package com.htc.xps.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HandsetPolicyItem extends Message {

    /**
     * Both id defaults are the empty string, but the constructor stores whatever it receives, so
     * an id never set on the Builder stays null instead of taking this value.
     */
    public static final String DEFAULT_MGMT_GROUP_ID = "";
    public static final String DEFAULT_POLICY_GROUP_ID = "";
    public static final List<HandsetAppPolicyItem> DEFAULT_APP_POLICY_ITEM = Collections.emptyList();

    /**
     * Tags 1 to 3 identify these fields in encoded form, so renumbering them would stop previously
     * encoded entries from decoding into the same fields.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String mgmt_group_id;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String policy_group_id;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public final List<HandsetAppPolicyItem> app_policy_item;

    /**
     * setBuilder is called only after the delegated constructor has assigned the fields.
     */
    HandsetPolicyItem(Builder builder) {
        this(builder.mgmt_group_id, builder.policy_group_id, builder.app_policy_item);
        setBuilder(builder);
    }

    public HandsetPolicyItem(String mgmt_group_id, String policy_group_id, List<HandsetAppPolicyItem> app_policy_item) {
        this.mgmt_group_id = mgmt_group_id;
        this.policy_group_id = policy_group_id;
        // The two ids are kept as given; only the list is wrapped by immutableCopyOf.
        this.app_policy_item = immutableCopyOf(app_policy_item);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandsetPolicyItem)) return false;
        HandsetPolicyItem o = (HandsetPolicyItem) other;
        return equals(mgmt_group_id, o.mgmt_group_id)
                && equals(policy_group_id, o.policy_group_id)
                && equals(app_policy_item, o.app_policy_item);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // For example, both ids null give 0, then 0*37 = 0, and a null list adds 1, so the
            // cached result is 1.
            result = mgmt_group_id != null ? mgmt_group_id.hashCode() : 0;
            result = result * 37 + (policy_group_id != null ? policy_group_id.hashCode() : 0);
            result = result * 37 + (app_policy_item != null ? app_policy_item.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<HandsetPolicyItem> {

        public String mgmt_group_id;
        public String policy_group_id;
        public List<HandsetAppPolicyItem> app_policy_item;

        public Builder() {
        }

        /**
         * A null message yields an empty builder because of the early return; otherwise the
         * strings are assigned directly and the list is taken through copyOf.
         */
        public Builder(HandsetPolicyItem message) {
            super(message);
            if (message == null) return;
            mgmt_group_id = message.mgmt_group_id;
            policy_group_id = message.policy_group_id;
            app_policy_item = HandsetPolicyItem.copyOf(message.app_policy_item);
        }

        public Builder mgmt_group_id(String mgmt_group_id) {
            this.mgmt_group_id = mgmt_group_id;
            return this;
        }

        public Builder policy_group_id(String policy_group_id) {
            this.policy_group_id = policy_group_id;
            return this;
        }

        public Builder app_policy_item(List<HandsetAppPolicyItem> app_policy_item) {
            // Unlike the string setters, the list is passed through checkForNulls before it is
            // stored.
            this.app_policy_item = checkForNulls(app_policy_item);
            return this;
        }

        @Override
        public HandsetPolicyItem build() {
            return new HandsetPolicyItem(this);
        }
    }
}
