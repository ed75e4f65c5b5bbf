/*
 * Hands listeners one MIB object with a type code, and lets a listener report back whether it
 * handled it.
 */
package com.taldatec.mib.event;

import com.taldatec.mib.MIBObject;

import java.util.EventObject;

public class MIBObjectEvent extends EventObject {

    /**
     * SELECT is the only type code defined here, and the constructor accepts any int for type.
     */
    public static final int SELECT = 0;

    private MIBObject object;
    private int type;

    /**
     * Starts false and is the only field with a setter, so whoever fired the event reads it once
     * listeners return.
     */
    private boolean success;
    
    public MIBObjectEvent(Object source, MIBObject object, int type) {
        super(source);
        this.object = object;
        this.type = type;
    }

    public MIBObject getObject() {
        return object;
    }

    public int getType() {
        return type;
    }
    
    public void setSuccess(boolean success) {
        this.success = success;
    }
    
    public boolean isSuccess() {
        return success;
    }
}
