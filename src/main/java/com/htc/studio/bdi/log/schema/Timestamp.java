package com.htc.studio.bdi.log.schema;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Timestamp message. ts is SINT64 and tz is SINT32, both zigzag-encoded, so negative offsets
 * encode compactly.
 */
public final class Timestamp extends Message
{
    
    public static final Long DEFAULT_TS = Long.valueOf(0L);
    
    @ProtoField(tag = 1, type = Message.Datatype.SINT64)
    public final Long ts;
    
    /**
     * Defaults are reference values. A null field means unset and is not replaced by 0 when the
     * message is built.
     */
    public static final Integer DEFAULT_TZ = Integer.valueOf(0);
    
    @ProtoField(tag = 2, type = Message.Datatype.SINT32)
    public final Integer tz;
    
    Timestamp (Timestamp$Builder paramBuilder)
    {
        this(paramBuilder.ts, paramBuilder.tz);
        setBuilder(paramBuilder);
    }
    
    public Timestamp (Long paramTs, Integer paramTz)
    {
        this.ts = paramTs;
        this.tz = paramTz;
    }
    
    @Override
    public boolean equals (Object paramObject)
    {
        if (paramObject == this)
            return true;
        if (!(paramObject instanceof Timestamp))
            return false;
        else
        {
            Timestamp localTimestamp = (Timestamp) paramObject;
            if ((equals(this.ts, localTimestamp.ts))
                    && (equals(this.tz, localTimestamp.tz)))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public int hashCode ()
    {
        // 0 marks the hash as uncomputed. Example: ts hash 10, tz hash 3 gives 10*37+3 = 373.
        int i = this.hashCode;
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
    
}
