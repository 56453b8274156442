package com.htc.xps.pomelo.log;

import a.d;

import com.squareup.wire.Message$Builder;

public final class LogPayload$Builder extends Message$Builder<LogPayload> {

    public String app_id;
    public String category;
    public Long timestamp;
    public String data;
    public d attachment;

    public LogPayload$Builder() {
    }

    /**
     * Copies every field as a reference; nothing here is a list, so no copy is made. A null
     * message gives an empty builder.
     */
    public LogPayload$Builder(LogPayload message) {
        super(message);
        if (message == null) return;
        app_id = message.app_id;
        category = message.category;
        timestamp = message.timestamp;
        data = message.data;
        attachment = message.attachment;
    }

    /**
     * App ID
     */
    public LogPayload$Builder app_id(String app_id) {
        this.app_id = app_id;
        return this;
    }

    /**
     * Log category
     */
    public LogPayload$Builder category(String category) {
        this.category = category;
        return this;
    }

    /**
     * Time stamp
     */
    public LogPayload$Builder timestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Data as text
     */
    public LogPayload$Builder data(String data) {
        this.data = data;
        return this;
    }

    /**
     * Binary data
     */
    public LogPayload$Builder attachment(d attachment) {
        // No check is made on attachment; null leaves the field absent.
        this.attachment = attachment;
        return this;
    }

    @Override
    public LogPayload build() {
        // build() can be called again after further setters, giving a new payload each time.
        return new LogPayload(this);
    }
}
