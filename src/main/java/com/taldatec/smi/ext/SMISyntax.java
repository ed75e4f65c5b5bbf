/*
 * Extends the SYNTAX view with setters for the type name, its type code, and its ranges and
 * enumerations.
 */
package com.taldatec.smi.ext;

import com.taldatec.smi.IEnum;
import com.taldatec.smi.IRange;
import com.taldatec.smi.ISyntax;

/**
 * Writable SYNTAX clause.
 */
public interface SMISyntax extends ISyntax
{
    public void setSyntax(String syntax);

    public void setType(int type);

    public void setRanges(IRange[] ranges);

    public void setEnums(IEnum[] enums);
}
