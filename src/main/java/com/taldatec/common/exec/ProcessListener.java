package com.taldatec.common.exec;

import java.util.EventListener;

/**
 * Receives the output a {@link ProcessReader} reads from a process.
 */
public interface ProcessListener extends EventListener {

    /**
     * Called (on the reader's thread) when new output of the process has been read.
     * @param e the event with the stream and the new text.
     */
    void processUpdate(ProcessEvent e);
}
