package com.htc.studio.bdi.log.schema;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Wire payload message. Tags 2, 3, 22 and 30 are the wire identifiers, so renumbering them breaks
 * compatibility with encoded data.
 */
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
    
    BDIPayload (BDIPayload$Builder paramBuilder)
    {
        this(paramBuilder.record, paramBuilder.send, paramBuilder.attr,
                paramBuilder.event);
        setBuilder(paramBuilder);
    }
    
    public BDIPayload (Timestamp paramRecord, Timestamp paramSend,
            List<Attribute> paramAttr, Event paramEvent)
    {
        this.record = paramRecord;
        this.send = paramSend;
        // The list is stored as an immutable copy, so later changes to the caller's list do not
        // reach this message.
        this.attr = immutableCopyOf(paramAttr);
        this.event = paramEvent;
    }
    
    @Override
    public boolean equals (Object paramObject)
    {
        if (paramObject == this)
            return true;
        if (!(paramObject instanceof BDIPayload))
            return false;
        else
        {
            BDIPayload localBDIPayload = (BDIPayload) paramObject;
            // attr is compared as a List, so element order matters for equality.
            if ((equals(this.record, localBDIPayload.record))
                    && (equals(this.send, localBDIPayload.send))
                    && (equals(this.attr, localBDIPayload.attr))
                    && (equals(this.event, localBDIPayload.event)))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public int hashCode ()
    {
        // The hash is cached lazily, with 0 meaning "not yet computed".
        int i = this.hashCode;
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
            // A null list contributes 1 rather than 0, so a null attr and an empty list hash
            // differently. An empty List also hashes to 1, however.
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
}
