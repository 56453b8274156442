package com.htc.studio.bdi.log.schema;

import com.squareup.wire.Message;

/**
 * Mutable builder for Event. Each setter returns this so calls can be chained.
 */
public final class Event$Builder extends Message.Builder<Event>
{
    public String category;
    
    public String action;
    
    public String label;
    
    public Long value;
    
    @Override
    public Event build()
    {
        return new Event(this);
    }
    
    /**
     * Passing null gives a builder with every field unset.
     */
    public Event$Builder (Event paramEvent)
    {
        super(paramEvent);
        if (paramEvent != null)
        {
            this.category = paramEvent.category;
            this.action = paramEvent.action;
            this.label = paramEvent.label;
            this.value = paramEvent.value;
        }
    }
    
    public Event$Builder action(String paramString)
    {
        this.action = paramString;
        return this;
        
    }
    
    public Event$Builder () {}
    
    public Event$Builder category(String paramString)
    {
        this.category = paramString;
        return this;
        
    }
    
    public Event$Builder label(String paramString)
    {
        this.label = paramString;
        return this;
        
    }
    
    public Event$Builder value(Long paramLong)
    {
        this.value = paramLong;
        return this;
        
    }
}
