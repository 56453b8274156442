package com.htc.xps.pomelo.log;

import com.squareup.wire.Message$Builder;

import java.util.List;

/**
 * Mutable staging for HandsetPolicyAcknowledgePKT. Each build() makes a new message, and the
 * builder can still be changed afterwards.
 */
public final class HandsetPolicyAcknowledgePKT$Builder extends Message$Builder<HandsetPolicyAcknowledgePKT> {

    public String version;
    public DeviceInfo device_info;
    public List<HandsetPolicyAcknowledgeItem> ack;

    public HandsetPolicyAcknowledgePKT$Builder() {
    }

    public HandsetPolicyAcknowledgePKT$Builder(HandsetPolicyAcknowledgePKT message) {
        super(message);
        // A null message gives an empty builder with every field null.
        if (message == null) return;
        version = message.version;
        device_info = message.device_info;
        // copyOf gives the builder a list of its own, separate from the message's.
        ack = HandsetPolicyAcknowledgePKT.copyOf(message.ack);
    }

    /**
     * Version number
     */
    public HandsetPolicyAcknowledgePKT$Builder version(String version) {
        this.version = version;
        return this;
    }

    /**
     * Device information
     */
    public HandsetPolicyAcknowledgePKT$Builder device_info(DeviceInfo device_info) {
        this.device_info = device_info;
        return this;
    }

    /**
     * Ack items
     */
    public HandsetPolicyAcknowledgePKT$Builder ack(List<HandsetPolicyAcknowledgeItem> ack) {
        // checkForNulls screens the list for null elements when it is set, not at build().
        this.ack = checkForNulls(ack);
        return this;
    }

    @Override
    public HandsetPolicyAcknowledgePKT build() {
        return new HandsetPolicyAcknowledgePKT(this);
    }
}
