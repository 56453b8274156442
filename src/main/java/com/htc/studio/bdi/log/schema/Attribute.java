package com.htc.studio.bdi.log.schema;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire protobuf message with two optional string fields. A null field means it is unset, not equal
 * to the empty-string default.
 */
public final class Attribute extends Message
{
    
    public static final String DEFAULT_LABEL = "";
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String label;
    public static final String DEFAULT_EXTRA = "";
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String extra;
    
    Attribute (Attribute$Builder paramBuilder)
    {
        this(paramBuilder.label, paramBuilder.extra);
        // Called after the fields are set so the base Message can keep what the builder carried.
        setBuilder(paramBuilder);
    }
    
    public Attribute (String label, String extra)
    {
        this.label = label;
        this.extra = extra;
    }
    
    @Override
    public boolean equals (Object paramObject)
    {
        if (paramObject == this)
            return true;
        if (!(paramObject instanceof Attribute))
            return false;
        Attribute localAttribute = (Attribute) paramObject;
        // Uses the null-tolerant equals from Message, so two unset fields compare equal.
        if ((equals(this.label, localAttribute.label))
                && (equals(this.extra, localAttribute.extra)))
            return true;
        else
            return false;
    }
    
    @Override
    public int hashCode ()
    {
        // The hash is cached in the inherited field, and 0 means "not yet computed". A message
        // whose true hash is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i == 0)
        {
            if (this.label != null)
                i = this.label.hashCode();
            else
                i = 0;
            // Example: label hash 5, extra hash 2 gives 5*37+2 = 187.
            int j = i * 37;
            if (this.extra != null)
                i = this.extra.hashCode();
            else
                i = 0;
            i = j + i;
            this.hashCode = i;
        }
        return i;
    }
}
