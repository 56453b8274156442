package com.htc.xps.pomelo.log;

import com.squareup.wire.Message$Builder;

public final class HandsetPolicyRequestPKT$Builder extends Message$Builder<HandsetPolicyRequestPKT> {

    public String version;
    public DeviceInfo device_info;
    public Long last_update;

    public HandsetPolicyRequestPKT$Builder() {
    }

    /**
     * Copies all three fields as they are; none is a list, so no separate copy is made. A null
     * message leaves the builder empty.
     */
    public HandsetPolicyRequestPKT$Builder(HandsetPolicyRequestPKT message) {
        super(message);
        if (message == null) return;
        version = message.version;
        device_info = message.device_info;
        last_update = message.last_update;
    }

    /**
     * Version number
     */
    public HandsetPolicyRequestPKT$Builder version(String version) {
        this.version = version;
        return this;
    }

    /**
     * Device information
     */
    public HandsetPolicyRequestPKT$Builder device_info(DeviceInfo device_info) {
        this.device_info = device_info;
        return this;
    }

    /**
     * last update time
     */
    public HandsetPolicyRequestPKT$Builder last_update(Long last_update) {
        // null is accepted and leaves the field absent, which is distinct from 0.
        this.last_update = last_update;
        return this;
    }

    @Override
    public HandsetPolicyRequestPKT build() {
        return new HandsetPolicyRequestPKT(this);
    }
}
