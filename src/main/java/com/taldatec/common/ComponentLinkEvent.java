package com.taldatec.common;

import java.awt.Component;
import java.util.EventObject;

import org.snmp4j.log.LogAdapter;

/**
 * Carries the component and name for a link action. It starts accepted, and only setAccepted
 * changes that.
 */
public class ComponentLinkEvent extends EventObject {
    private String name;
    private Component component;
    private boolean accepted = true;
    /**
     * Null until setLogger is called.
     */
    private LogAdapter logger;

    /**
     * A user defined object, for example the actively linked object, that
     * is passed along with the event as an extra parameter.
     */
    public Object userObject = null;

    public ComponentLinkEvent(Object source, Component c, String name) {
        super(source);
        this.name = name;
        this.component = c;
    }

    public String getName() {
        return name;
    }
    public Component getComponent() {
        return component;
    }
    public boolean isAccepted() {
        return accepted;
    }
    public void setAccepted(boolean accept) {
        accepted = accept;
    }

    public void setLogger(LogAdapter logger) {
        this.logger = logger;
    }

    public LogAdapter getLogger() {
        return logger;
    }
}
