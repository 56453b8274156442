/*
 * Wire protobuf message holding two optional strings, label (tag 1) and extra (tag 2). The nested
 * Builder collects values through chained setters, and build() hands itself to the package-private
 * constructor. Equality compares both fields null-safely, and the hash is cached after first use.
 */
package com.htc.studio.bdi.log.schema;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Attribute extends Message
{
    
    public static final String DEFAULT_LABEL = "";
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String label;
    public static final String DEFAULT_EXTRA = "";
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String extra;
    
    Attribute (Builder builder)
    {
        this(builder.label, builder.extra);
        // setBuilder lets the Wire base class keep builder-held state such as unknown fields.
        setBuilder(builder);
    }
    
    /**
     * Fields are stored as passed, so an unset field stays null rather than taking DEFAULT_LABEL
     * or DEFAULT_EXTRA.
     */
    public Attribute (String label, String extra)
    {
        this.label = label;
        this.extra = extra;
    }
    
    @Override
    public boolean equals (Object other)
    {
        if (other == this)
            return true;
        if (!(other instanceof Attribute))
            return false;
        Attribute that = (Attribute) other;
        if ((equals(this.label, that.label))
                && (equals(this.extra, that.extra)))
            return true;
        else
            return false;
    }
    
    @Override
    public int hashCode ()
    {
        int i = this.hashCode;
        // Zero marks an uncomputed hash, so one that really is 0 is recomputed on each call. Label
        // "a" (97) with a null extra gives 97*37+0 = 3589.
        if (i == 0)
        {
            if (this.label != null)
                i = this.label.hashCode();
            else
                i = 0;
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

    public static final class Builder extends Message.Builder<Attribute>
    {
        public String label;
    
        public String extra;
    
        @Override
        public Attribute build()
        {
            return new Attribute(this);
        }
    
        public Builder () {
        }
    
        public Builder (Attribute message)
        {
            super(message);
            // A null message leaves both fields unset.
            if (message != null)
            {
                this.label = message.label;
                this.extra = message.extra;
            }
        }
    
        public Builder extra(String extra)
        {
            this.extra = extra;
            return this;
        
        }
    
        public Builder label(String label)
        {
            this.label = label;
            return this;
        
        }
    
    
    }
}
