package com.htc.studio.bdi.log.schema;

import com.squareup.wire.Message;

/**
 * Mutable builder for Attribute. Setters do no validation, and fields left null stay unset in the
 * built message.
 */
public final class Attribute$Builder extends Message.Builder<Attribute>
{
    public String label;
    
    public String extra;
    
    @Override
    public Attribute build()
    {
        return new Attribute(this);
    }
    
    public Attribute$Builder () {
    }
    
    /**
     * Copies both fields from an existing message. Passing null gives an empty builder.
     */
    public Attribute$Builder (Attribute paramAttribute)
    {
        super(paramAttribute);
        if (paramAttribute != null)
        {
            this.label = paramAttribute.label;
            this.extra = paramAttribute.extra;
        }
    }
    
    public Attribute$Builder extra(String paramString)
    {
        this.extra = paramString;
        return this;
        
    }
    
    public Attribute$Builder label(String paramString)
    {
        this.label = paramString;
        return this;
        
    }
    
    
}
