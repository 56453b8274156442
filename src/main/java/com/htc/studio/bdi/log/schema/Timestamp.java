/*
 * Wire protobuf message with two optional numbers, ts as a signed 64-bit Long (tag 1) and tz as a
 * signed 32-bit Integer (tag 2), both ZigZag-encoded as SINT types. It is built through the nested
 * Builder or the public constructor, compares both fields null-safely, and caches its hash after
 * first use.
 */
package com.htc.studio.bdi.log.schema;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Timestamp extends Message
{
    
    /**
     * Null fields are stored as given; these defaults are not applied by the constructor.
     */
    public static final Long DEFAULT_TS = Long.valueOf(0L);
    
    @ProtoField(tag = 1, type = Message.Datatype.SINT64)
    public final Long ts;
    
    public static final Integer DEFAULT_TZ = Integer.valueOf(0);
    
    @ProtoField(tag = 2, type = Message.Datatype.SINT32)
    public final Integer tz;
    
    Timestamp (Builder builder)
    {
        this(builder.ts, builder.tz);
        setBuilder(builder);
    }
    
    public Timestamp (Long ts, Integer tz)
    {
        this.ts = ts;
        this.tz = tz;
    }
    
    @Override
    public boolean equals (Object other)
    {
        if (other == this)
            return true;
        if (!(other instanceof Timestamp))
            return false;
        else
        {
            Timestamp that = (Timestamp) other;
            if ((equals(this.ts, that.ts))
                    && (equals(this.tz, that.tz)))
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
        // Zero marks an uncomputed hash. For ts 10 and tz 2 the value is 10*37+2 = 372, and a null
        // field counts as 0.
        if (i == 0)
        {
            if (this.ts != null)
                i = this.ts.hashCode();
            else
                i = 0;
            int j = i * 37;
            if (this.tz != null)
                i = this.tz.hashCode();
            else
                i = 0;
            i = j + i;
            this.hashCode = i;
        }
        return i;
    }
    

    public static final class Builder extends Message.Builder<Timestamp>
    {
        public Long ts;
    
        public Integer tz;
    
        @Override
        public Timestamp build()
        {
            return new Timestamp(this);
        }
    
        public Builder () {}
    
        /**
         * Seeds the builder from an existing Timestamp so one field can be changed; null leaves
         * both fields unset.
         */
        public Builder (Timestamp message)
        {
            super(message);
            if (message != null)
            {
                this.ts = message.ts;
                this.tz = message.tz;
            }
        }
    
        public Builder ts(Long ts)
        {
            this.ts = ts;
            return this;
        
        }
    
        public Builder tz(Integer tz)
        {
            this.tz = tz;
            return this;
        
        }
    }
}
