/*
 * Wraps one log record as an immutable Wire protobuf message: an app id, a category, a 64-bit
 * timestamp, text data and a binary attachment held as an okio ByteString. The nested Builder has
 * a chained setter for each of the five values. Its build() passes the Builder to the
 * package-private constructor, which delegates to the public constructor and then calls
 * setBuilder. No field is a list, so each value is stored as given and the Builder's copy
 * constructor copies references. equals and hashCode cover all five fields in declaration order.
 */
package com.htc.xps.pomelo.log;

import okio.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LogPayload extends Message {

    /**
     * The constructor never substitutes these defaults. An unset field stays null on the built
     * payload, and readers that need the empty string, 0 or ByteString.EMPTY must apply these
     * constants themselves.
     */
    public static final String DEFAULT_APP_ID = "";
    public static final String DEFAULT_CATEGORY = "";
    public static final String DEFAULT_DATA = "";
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final ByteString DEFAULT_ATTACHMENT = ByteString.EMPTY;

    /**
     * App ID
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String app_id;

    /**
     * Log category
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String category;

    /**
     * Time stamp
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long timestamp;

    /**
     * Data as text
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String data;

    /**
     * Binary data
     */
    @ProtoField(tag = 12, type = Message.Datatype.BYTES)
    public final ByteString attachment;

    /**
     * The delegated constructor assigns all five fields before setBuilder runs, because Java
     * requires this(...) to come first.
     */
    LogPayload(Builder builder) {
        this(builder.app_id, builder.category, builder.timestamp, builder.data, builder.attachment);
        setBuilder(builder);
    }

    /**
     * Text and binary content travel in separate fields, tags 11 and 12. Both may be set on one
     * payload, since nothing here checks that only one is present.
     */
    public LogPayload(String app_id, String category, Long timestamp, String data, ByteString attachment) {
        this.app_id = app_id;
        this.category = category;
        this.timestamp = timestamp;
        this.data = data;
        this.attachment = attachment;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LogPayload)) return false;
        LogPayload o = (LogPayload) other;
        // The class is final, so the instanceof test admits only LogPayload. The fields are then
        // compared in declaration order, and the first mismatch ends the check.
        return equals(app_id, o.app_id)
                && equals(category, o.category)
                && equals(timestamp, o.timestamp)
                && equals(data, o.data)
                && equals(attachment, o.attachment);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero doubles as the not-yet-computed marker, so a payload with all five fields null
        // hashes to 0 and is recomputed on every call.
        if (result == 0) {
            result = app_id != null ? app_id.hashCode() : 0;
            result = result * 37 + (category != null ? category.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (data != null ? data.hashCode() : 0);
            // For example, with only app_id "a" set (hashCode 97) and the rest null, the steps
            // give 97*37 = 3589, then 132793, 4913341 and finally 181793617, which stays within
            // int range and is cached.
            result = result * 37 + (attachment != null ? attachment.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<LogPayload> {

        public String app_id;
        public String category;
        public Long timestamp;
        public String data;
        public ByteString attachment;

        public Builder() {
        }

        /**
         * A null message returns with every field null. Otherwise the attachment reference is
         * shared with the source, which okio's immutable ByteString permits.
         */
        public Builder(LogPayload message) {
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
        public Builder app_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        /**
         * Log category
         */
        public Builder category(String category) {
            this.category = category;
            return this;
        }

        /**
         * Time stamp
         */
        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Data as text
         */
        public Builder data(String data) {
            this.data = data;
            return this;
        }

        /**
         * Binary data
         */
        public Builder attachment(ByteString attachment) {
            // The ByteString is stored as given; a null attachment stays null and hashes as 0.
            this.attachment = attachment;
            return this;
        }

        @Override
        public LogPayload build() {
            return new LogPayload(this);
        }
    }
}
