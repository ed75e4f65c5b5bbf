package com.klg.jclass.util.progress;

import java.util.EventListener;

/**
 * Is told of the steps of a long operation: its begin, each unit, its end and errors.
 */
public interface JCProgressListener extends EventListener {
    /**
     * Each call gets a JCProgressEvent whose abort flag the listener may set.
     */
    public void processingBegin(JCProgressEvent pe);

    public void processingUnit(JCProgressEvent pe);

    public void processingEnd(JCProgressEvent pe);

    public void processingError(JCProgressEvent pe);
}
