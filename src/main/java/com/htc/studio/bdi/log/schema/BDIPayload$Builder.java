package com.htc.studio.bdi.log.schema;

import com.squareup.wire.Message;

import java.util.List;

/**
 * Mutable builder for BDIPayload. build() passes the fields straight to the message constructor.
 */
public final class BDIPayload$Builder extends Message.Builder<BDIPayload>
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
    public BDIPayload$Builder () {}
    
    public BDIPayload$Builder (BDIPayload paramBDIPayload)
    {
        super(paramBDIPayload);
        if (paramBDIPayload != null)
        {
            this.record = paramBDIPayload.record;
            this.send = paramBDIPayload.send;
            // The list is copied so that editing the builder does not affect the source message.
            this.attr = paramBDIPayload.attr == null ? null : new java.util.ArrayList<Attribute>(paramBDIPayload.attr);
            this.event = paramBDIPayload.event;
        }
    }
    
    public BDIPayload$Builder attr(List<Attribute> paramList)
    {
        // Rejects lists containing null elements. A repeated field cannot carry null entries.
        this.attr = checkForNulls(paramList);
        return this;
        
    }
    
    public BDIPayload$Builder event(Event paramEvent)
    {
        this.event = paramEvent;
        return this;
        
    }
    
    public BDIPayload$Builder record(Timestamp paramTimestamp)
    {
        this.record = paramTimestamp;
        return this;
        
    }
    
    public BDIPayload$Builder send(Timestamp paramTimestamp)
    {
        this.send = paramTimestamp;
        return this;
        
    }
    
}
