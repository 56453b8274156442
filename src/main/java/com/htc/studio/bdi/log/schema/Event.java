/*
 * Wire protobuf message describing one event with three optional strings, category, action and
 * label (tags 1 to 3), and a signed 64-bit value (tag 4). The Builder accepts each field through
 * chained setters, and build() passes it to the package-private constructor. A copy constructor on
 * the Builder seeds it from an existing Event. Equality is field-by-field and null-safe, and the
 * hash is cached in the base class after the first computation.
 */
package com.htc.studio.bdi.log.schema;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Event extends Message
{
    
    public static final String DEFAULT_CATEGORY = "";
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String category;
    public static final String DEFAULT_ACTION = "";
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String action;
    public static final String DEFAULT_LABEL = "";
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String label;
    public static final Long DEFAULT_VALUE = 0L;
    /**
     * SINT64 selects protobuf's ZigZag varint encoding, which keeps small negative values short on
     * the wire.
     */
    @ProtoField(tag = 4, type = Message.Datatype.SINT64)
    public final Long value;
    
    Event (Builder builder)
    {
        this(builder.category, builder.action, builder.label,
                builder.value);
        // setBuilder hands builder-held state such as unknown fields to the Wire base class.
        setBuilder(builder);
    }
    
    /**
     * Null arguments are kept as null; DEFAULT_VALUE and the string defaults are not substituted
     * here.
     */
    public Event (String category, String action, String label,
            Long value)
    {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }
    
    @Override
    public boolean equals (Object other)
    {
        if (other == this)
            return true;
        if (!(other instanceof Event))
            return false;
        else
        {
            Event that = (Event) other;
            if ((equals(this.category, that.category))
                    && (equals(this.action, that.action))
                    && (equals(this.label, that.label))
                    && (equals(this.value, that.value)))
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
        // Zero means no cached hash yet. The fields fold as
        // ((category*37+action)*37+label)*37+value, with 0 for null. For category "a" (97) and the
        // rest null this gives 97*50653 = 4913341.
        if (i == 0)
        {
            if (this.category != null)
                i = this.category.hashCode();
            else
                i = 0;
            int j = i * 37;
            if (this.action != null)
                i = this.action.hashCode();
            else
                i = 0;
            i = j + i;
            int k = i * 37;
            if (this.label != null)
                i = this.label.hashCode();
            else
                i = 0;
            i = k + i;
            int l = i * 37;
            // Long.hashCode mixes the high and low 32 bits, so value 5 contributes 5 while a value
            // beyond the int range folds both halves together.
            if (this.value != null)
                i = this.value.hashCode();
            else
                i = 0;
            i = l + i;
            this.hashCode = i;
        }
        return i;
    }

    public static final class Builder extends Message.Builder<Event>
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
    
        public Builder (Event message)
        {
            super(message);
            if (message != null)
            {
                this.category = message.category;
                this.action = message.action;
                this.label = message.label;
                this.value = message.value;
            }
        }
    
        public Builder action(String action)
        {
            this.action = action;
            return this;
        
        }
    
        public Builder () {}
    
        public Builder category(String category)
        {
            this.category = category;
            return this;
        
        }
    
        public Builder label(String label)
        {
            this.label = label;
            return this;
        
        }
    
        public Builder value(Long value)
        {
            this.value = value;
            return this;
        
        }
    }
}
