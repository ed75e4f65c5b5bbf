package com.klg.jclass.util.progress;

import java.util.EventObject;

/**
 * A step of a long operation: the name of the process, the number of units it has, the unit
 * being processed and its name. A listener sets abort to ask the operation to stop.
 */
public class JCProgressEvent extends EventObject {
    protected String processName;
    protected int unitCount;
    protected int currentUnit;
    protected String unitName;
    /**
     * Starts false. A listener calls setAbort(true) to ask the running operation to stop.
     */
    protected boolean abort = false;

    /**
     * Values are stored as given, and currentUnit is not checked against unitCount.
     */
    public JCProgressEvent(Object source, String processName, int unitCount, int currentUnit, String unitName) {
        super(source);
        this.processName = processName;
        this.unitCount = unitCount;
        this.currentUnit = currentUnit;
        this.unitName = unitName;
    }

    public String getProcessName() {
        return processName;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public int getCurrentUnit() {
        return currentUnit;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isAbort() {
        return abort;
    }

    public void setAbort(boolean abort) {
        this.abort = abort;
    }
}
