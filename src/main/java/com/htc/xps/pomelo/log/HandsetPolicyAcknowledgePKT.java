/*
 * Defines an immutable Wire protobuf message that pairs a version string and device information
 * with a repeated list of acknowledge items. A nested Builder collects the same three values
 * through chained setters. Its build() hands the Builder to the package-private constructor, which
 * delegates to the public constructor and then registers the builder. equals and hashCode compare
 * and hash the three fields in declaration order, and hashCode keeps its result in the inherited
 * hashCode field.
 */
package com.htc.xps.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HandsetPolicyAcknowledgePKT extends Message {

    /**
     * The constructors never substitute this default, so a message built without a version carries
     * null and readers must fall back to "1.0" themselves.
     */
    public static final String DEFAULT_VERSION = "1.0";
    public static final List<HandsetPolicyAcknowledgeItem> DEFAULT_ACK = Collections.emptyList();

    /**
     * Version number
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String version;

    /**
     * Device information
     */
    @ProtoField(tag = 2)
    public final DeviceInfo device_info;

    /**
     * Ack items
     */
    @ProtoField(tag = 11, label = Message.Label.REPEATED)
    public final List<HandsetPolicyAcknowledgeItem> ack;

    /**
     * Java requires this(...) to be the first statement, so setBuilder runs only after all three
     * fields are assigned.
     */
    HandsetPolicyAcknowledgePKT(Builder builder) {
        this(builder.version, builder.device_info, builder.ack);
        setBuilder(builder);
    }

    public HandsetPolicyAcknowledgePKT(String version, DeviceInfo device_info, List<HandsetPolicyAcknowledgeItem> ack) {
        this.version = version;
        this.device_info = device_info;
        // Only the list goes through immutableCopyOf; version and device_info are stored as given.
        this.ack = immutableCopyOf(ack);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandsetPolicyAcknowledgePKT)) return false;
        HandsetPolicyAcknowledgePKT o = (HandsetPolicyAcknowledgePKT) other;
        return equals(version, o.version)
                && equals(device_info, o.device_info)
                && equals(ack, o.ack);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks the cache as empty. For example, version "1.0" hashes to 48563, a null
        // device_info gives 48563*37 = 1796831, and an empty ack list (List hashCode 1) gives
        // 1796831*37 + 1 = 66482748.
        if (result == 0) {
            result = version != null ? version.hashCode() : 0;
            result = result * 37 + (device_info != null ? device_info.hashCode() : 0);
            // A null list adds 1 rather than the 0 used for null scalar fields.
            result = result * 37 + (ack != null ? ack.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<HandsetPolicyAcknowledgePKT> {

        public String version;
        public DeviceInfo device_info;
        public List<HandsetPolicyAcknowledgeItem> ack;

        public Builder() {
        }

        /**
         * A null message leaves every field null because of the early return; otherwise the list
         * is taken through copyOf while the other two fields are assigned directly.
         */
        public Builder(HandsetPolicyAcknowledgePKT message) {
            super(message);
            if (message == null) return;
            version = message.version;
            device_info = message.device_info;
            ack = HandsetPolicyAcknowledgePKT.copyOf(message.ack);
        }

        /**
         * Version number
         */
        public Builder version(String version) {
            this.version = version;
            return this;
        }

        /**
         * Device information
         */
        public Builder device_info(DeviceInfo device_info) {
            this.device_info = device_info;
            return this;
        }

        /**
         * Ack items
         */
        public Builder ack(List<HandsetPolicyAcknowledgeItem> ack) {
            // Unlike the scalar setters, this one passes the list through checkForNulls before
            // storing it.
            this.ack = checkForNulls(ack);
            return this;
        }

        @Override
        public HandsetPolicyAcknowledgePKT build() {
            return new HandsetPolicyAcknowledgePKT(this);
        }
    }
}
