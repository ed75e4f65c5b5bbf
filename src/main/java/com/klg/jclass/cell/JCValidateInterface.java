package com.klg.jclass.cell;

import com.klg.jclass.cell.validate.JCValidateListener;

/** An editor that asks validate listeners whether its value may be kept. */
public interface JCValidateInterface {
    /**
     * Every added listener takes part in deciding whether an edited value is kept.
     */
    void addValidateListener(JCValidateListener l);
    void removeValidateListener(JCValidateListener l);
}
