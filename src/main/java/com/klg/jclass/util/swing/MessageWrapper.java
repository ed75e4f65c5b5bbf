package com.klg.jclass.util.swing;

import java.awt.Component;

/** The arguments of a message dialog, handed to the event thread as one object. */
public class MessageWrapper {
    public Component parentComponent;
    public String message;
    public String title;
    public boolean beep;

    /**
     * No argument is checked, so any field may be null as passed.
     */
    public MessageWrapper(Component parentComponent, String message, String title, boolean beep) {
        this.parentComponent = parentComponent;
        this.message = message;
        this.title = title;
        this.beep = beep;
    }
}
