package com.htc.studio.bdi.log.schema;

import com.squareup.wire.Message;

/**
 * Mutable builder for Timestamp. Unset fields remain null in the built message.
 */
public final class Timestamp$Builder extends Message.Builder<Timestamp>
{
    public Long ts;
    
    public Integer tz;
    
    @Override
    public Timestamp build()
    {
        return new Timestamp(this);
    }
    
    public Timestamp$Builder () {}
    
    /**
     * Copies ts and tz from an existing message. Passing null leaves both unset.
     */
    public Timestamp$Builder (Timestamp paramTimestamp)
    {
        super(paramTimestamp);
        if (paramTimestamp != null)
        {
            this.ts = paramTimestamp.ts;
            this.tz = paramTimestamp.tz;
        }
    }
    
    public Timestamp$Builder ts(Long paramLong)
    {
        this.ts = paramLong;
        return this;
        
    }
    
    public Timestamp$Builder tz(Integer paramInteger)
    {
        this.tz = paramInteger;
        return this;
        
    }
}
