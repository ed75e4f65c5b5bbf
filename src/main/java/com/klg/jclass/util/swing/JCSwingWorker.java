package com.klg.jclass.util.swing;

import javax.swing.SwingUtilities;

/**
 * Runs work off the event thread. Made, the worker calls start() on the event thread, then
 * construct() on a worker thread, then finished() on the event thread; get() waits for the
 * value construct() returned.
 */
public abstract class JCSwingWorker {
    private Object value;
    private Thread thread;
    private boolean done = false;

    /**
     * Nothing runs until the event thread handles the posted task, so thread is still null right
     * after construction and interrupt() does nothing then.
     */
    public JCSwingWorker() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                start();
                thread = new Thread(new Runnable() {
                    public void run() {
                        Object v = null;
                        try {
                            v = construct();
                        } finally {
                            // The value is published under the lock so get() sees done and value
                            // together. It sits in finally, so waiters also wake, with null, when
                            // construct() throws.
                            synchronized (JCSwingWorker.this) {
                                value = v;
                                done = true;
                                JCSwingWorker.this.notifyAll();
                            }
                            // finished() is posted after the waiters are woken, so it may run
                            // before or after get() returns on other threads.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    finished();
                                }
                            });
                        }
                    }
                }, "JCSwingWorker");
                thread.start();
            }
        });
    }

    /** Called on the event thread before the work starts. */
    public void start() {
    }

    /** The work, on the worker thread. */
    public abstract Object construct();

    /** Called on the event thread after the work. */
    public void finished() {
    }

    /** Waits for the work and returns its value. */
    public synchronized Object get() throws InterruptedException {
        // The loop guards against spurious wakeups; only done ends the wait.
        while (!done) {
            wait();
        }
        return value;
    }

    public void interrupt() {
        // Read once so the null check and the interrupt use the same thread.
        Thread t = thread;
        if (t != null) {
            t.interrupt();
        }
    }
}
