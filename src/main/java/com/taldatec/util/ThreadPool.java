package com.taldatec.util;

import org.snmp4j.util.WorkerTask;

/**
 * A fixed size pool of worker threads that also runs plain <code>Runnable</code>s.
 * While a task ends, the pool notifies the threads waiting on it, so callers can
 * wait on the pool until {@link #isIdle()} is true.
 */
public class ThreadPool extends org.snmp4j.util.ThreadPool {

    /**
     * Instances come from create, because setup must run before the pool is used.
     */
    protected ThreadPool() {
    }

    /**
     * Creates a pool with the given number of threads.
     * @param name the name of the pool (prefix of its thread names).
     * @param size the number of threads.
     * @return the new pool.
     */
    public static ThreadPool create(String name, int size) {
        ThreadPool pool = new ThreadPool();
        pool.setup(name, size);
        return pool;
    }

    /**
     * Runs the given task on the next free thread, waiting for one if all are busy.
     * @param task the task to run.
     */
    public void execute(final Runnable task) {
        // terminate, join and interrupt are empty, so requests to stop or interrupt this task have
        // no effect on the Runnable.
        execute(new WorkerTask() {
            public void run() {
                task.run();
            }

            public void terminate() {
            }

            public void join() {
            }

            public void interrupt() {
            }
        });
    }
}
