/*
 * Carries a device's request for policies as an immutable Wire protobuf message holding a version
 * string, device information and a last-update time as a 64-bit integer. The nested Builder
 * collects these three values. Its build() passes the Builder to the package-private constructor,
 * which delegates to the public one and then calls setBuilder. No field is a list, so each value
 * is stored as given, and equals and hashCode use the fields in declaration order.
 */
package com.htc.xps.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HandsetPolicyRequestPKT extends Message {

    public static final String DEFAULT_VERSION = "1.0";
    /**
     * The default is a boxed Long of 0, but the constructor does not substitute it, so a request
     * built without last_update carries null.
     */
    public static final Long DEFAULT_LAST_UPDATE = 0L;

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
     * last update time
     */
    @ProtoField(tag = 11, type = Message.Datatype.INT64)
    public final Long last_update;

    /**
     * Java forces the delegated constructor to run first, so the builder is registered after the
     * fields are set.
     */
    HandsetPolicyRequestPKT(Builder builder) {
        this(builder.version, builder.device_info, builder.last_update);
        setBuilder(builder);
    }

    public HandsetPolicyRequestPKT(String version, DeviceInfo device_info, Long last_update) {
        this.version = version;
        this.device_info = device_info;
        this.last_update = last_update;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandsetPolicyRequestPKT)) return false;
        HandsetPolicyRequestPKT o = (HandsetPolicyRequestPKT) other;
        return equals(version, o.version)
                && equals(device_info, o.device_info)
                && equals(last_update, o.last_update);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Here a null in any field adds 0, so a request with all three fields null hashes to 0 and
        // the value is recomputed on every call.
        if (result == 0) {
            result = version != null ? version.hashCode() : 0;
            result = result * 37 + (device_info != null ? device_info.hashCode() : 0);
            // A Long hashes as (int)(value ^ (value >>> 32)), so last_update 5 with version and
            // device_info null gives (0*37 + 0)*37 + 5 = 5.
            result = result * 37 + (last_update != null ? last_update.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<HandsetPolicyRequestPKT> {

        public String version;
        public DeviceInfo device_info;
        public Long last_update;

        public Builder() {
        }

        /**
         * A null message leaves all three fields null; otherwise each field is copied by
         * reference, since none of them is a list.
         */
        public Builder(HandsetPolicyRequestPKT message) {
            super(message);
            if (message == null) return;
            version = message.version;
            device_info = message.device_info;
            last_update = message.last_update;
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
         * last update time
         */
        public Builder last_update(Long last_update) {
            this.last_update = last_update;
            return this;
        }

        @Override
        public HandsetPolicyRequestPKT build() {
            return new HandsetPolicyRequestPKT(this);
        }
    }
}
