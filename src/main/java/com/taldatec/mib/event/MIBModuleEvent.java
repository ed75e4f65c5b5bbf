/*
 * Carries a change to a list of module names, tagged with one of five action codes, from a source
 * object to its listeners.
 */
package com.taldatec.mib.event;

import java.util.EventObject;
import java.util.List;

public class MIBModuleEvent extends EventObject {

    public static final int SELECT = 0;
    public static final int ADD = 1;
    public static final int REMOVE = 2;
    public static final int SET = 3;
    public static final int UPDATE = 4;

    private int action;
    private List<String> modules;

    public MIBModuleEvent(Object source, List<String> modules, int action) {
        // super(source) throws IllegalArgumentException on a null source, so the event is never
        // built without one.
        super(source);
        this.source = source;
        // The list is stored by reference, so later changes by the caller show through getModules.
        this.modules = modules;
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public List<String> getModules() {
        return modules;
    }

}
