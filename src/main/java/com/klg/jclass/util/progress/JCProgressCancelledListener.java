package com.klg.jclass.util.progress;

import java.util.EventListener;

/**
 * Is told when the user cancels an operation whose progress is shown.
 */
public interface JCProgressCancelledListener extends EventListener {
    /**
     * The event carries only its source, with no progress details.
     */
    public void userCancelledProgress(JCProgressCancelledEvent e);
}
