/*
 * Wire protobuf message bundling a record Timestamp (tag 2), a send Timestamp (tag 3), a repeated
 * list of Attribute entries (tag 22) and an Event (tag 30). The Builder gathers these through
 * chained setters, and build() hands itself to the package-private constructor, which stores the
 * list through Wire's immutableCopyOf. Equality compares all four fields null-safely, and hashCode
 * folds them together with multiplier 37 and caches the result.
 */
package com.htc.studio.bdi.log.schema;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class BDIPayload extends Message
{
    
    @ProtoField(tag = 2)
    public final Timestamp record;
    
    @ProtoField(tag = 3)
    public final Timestamp send;
    
    public static final List<Attribute> DEFAULT_ATTR = Collections.emptyList();
    @ProtoField(label = Message.Label.REPEATED, tag = 22)
    public final List<Attribute> attr;
    
    @ProtoField(tag = 30)
    public final Event event;
    
    BDIPayload (Builder builder)
    {
        this(builder.record, builder.send, builder.attr,
                builder.event);
        // Lets the Wire base class keep builder-held state such as unknown fields.
        setBuilder(builder);
    }
    
    public BDIPayload (Timestamp record, Timestamp send,
            List<Attribute> attr, Event event)
    {
        this.record = record;
        this.send = send;
        this.attr = immutableCopyOf(attr);
        this.event = event;
    }
    
    @Override
    public boolean equals (Object other)
    {
        if (other == this)
            return true;
        if (!(other instanceof BDIPayload))
            return false;
        else
        {
            BDIPayload that = (BDIPayload) other;
            if ((equals(this.record, that.record))
                    && (equals(this.send, that.send))
                    && (equals(this.attr, that.attr))
                    && (equals(this.event, that.event)))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public int hashCode ()
    {
        int i = this.hashCode;
        // Zero means not yet computed, so the hash is recalculated whenever the combined value
        // happens to be 0.
        if (i == 0)
        {
            
            if (this.record != null)
                i = this.record.hashCode();
            else
                i = 0;
            int j = i * 37;
            if (this.send != null)
                i = this.send.hashCode();
            else
                i = 0;
            i = j + i;
            int k = i * 37;
            // A null attr contributes 1 rather than 0, the same value List.hashCode gives an empty
            // list. With every field null the hash is ((0*37+0)*37+1)*37+0 = 37.
            if (this.attr != null)
                i = this.attr.hashCode();
            else
                i = 1;
            i = k + i;
            int l = i * 37;
            if (this.event != null)
                i = this.event.hashCode();
            else
                i = 0;
            i = l + i;
            this.hashCode = i;
        }
        return i;
    }

    public static final class Builder extends Message.Builder<BDIPayload>
    {
        public Timestamp record;
    
        public Timestamp send;
    
        public List<Attribute> attr;
    
        public Event event;
    
        @Override
        public BDIPayload build()
        {
            return new BDIPayload(this);
        }
        public Builder () {}
    
        public Builder (BDIPayload message)
        {
            super(message);
            if (message != null)
            {
                this.record = message.record;
                this.send = message.send;
                // Copies the list into a new ArrayList so edits made through the builder never
                // reach the message's own list; a null list stays null.
                this.attr = message.attr == null ? null : new java.util.ArrayList<Attribute>(message.attr);
                this.event = message.event;
            }
        }
    
        public Builder attr(List<Attribute> attr)
        {
            // checkForNulls is Wire's builder check against null elements in a repeated field,
            // applied before the list is stored.
            this.attr = checkForNulls(attr);
            return this;
        
        }
    
        public Builder event(Event event)
        {
            this.event = event;
            return this;
        
        }
    
        public Builder record(Timestamp record)
        {
            this.record = record;
            return this;
        
        }
    
        public Builder send(Timestamp send)
        {
            this.send = send;
            return this;
        
        }
    
    }
}
