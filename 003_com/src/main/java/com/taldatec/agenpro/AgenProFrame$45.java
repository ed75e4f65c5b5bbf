/*
 * Runnable that calls AgenProFrame.access$18600 with the frame and the stored config, then
 * AgenProFrame.access$18700 with the frame. Only after both calls return does it start the two
 * threads it was given, in constructor order.
 */
package com.taldatec.agenpro;

import com.taldatec.util.UserConfigFile;

final class AgenProFrame$45
    implements Runnable {

  private UserConfigFile config;
  private Thread thread;
  private Thread otherThread;
  private AgenProFrame frame;

  AgenProFrame$45(AgenProFrame frame, UserConfigFile config, Thread thread, Thread thread1) {
    this.frame = frame;
    this.config = config;
    this.thread = thread;
    otherThread = thread1;
  }

  public final void run() {
    AgenProFrame.access$18600(frame, config);
    AgenProFrame.access$18700(frame);
    // Thread.start throws if a thread was already started, so one instance can run successfully
    // only once.
    thread.start();
    otherThread.start();
  }
}
