/*
 * Resolves IP addresses to host names on a background thread. Callers queue addresses with add,
 * and run pops them under the queue lock, waiting while the queue is empty. Each result goes into
 * the shared map that getHostname reads, so an address stands for itself until resolved, and a
 * failed lookup stores the address as its own name.
 */
package com.taldatec.common.net;

import com.objectspace.jgl.Queue;

import java.net.InetAddress;
import java.util.Map;

public class HostnameResolver extends Thread {

  private Map names;
  private boolean stop = false;
  private Queue queue = new Queue();

  public HostnameResolver(Map names) {
    this.names = names;
  }

  public static String[] getHostParts(String address) {
    String s = address;
    String h = "";
    int p = s.indexOf(':');
    if (p >= 0) {
      h = s.substring(p);
      s = s.substring(0, p);
    }
    return new String[] {s,h};
  }

  public String getHostname(String ip) {
    String h = (String)names.get(ip);
    if (h == null) {
      return ip;
    }
    return h;
  }

  public void add(String ip) {
    synchronized (queue) {
      queue.add(ip);
      queue.notify();
    }
  }

  public void stopIt() {
    stop = true;
  }

  public void run() {
    while (!stop) {
      String ip;
      synchronized (queue) {
        if (queue.size() == 0) {
          try {
            if (queue.size() == 0) {
              queue.wait();
            }
          }
          catch (InterruptedException ex) {
            // ignore
          }
          // Loops back so the stop flag and queue size are checked again after a wake-up or
          // interrupt.
          continue;
        }
        // Reached only when the queue was non-empty at the check; the pop is taken under the same
        // lock as add.
        ip = queue.pop().toString();
      }
      try {
        InetAddress inetAddress = InetAddress.getByName(ip);
        String hn = inetAddress.getHostName();
        names.put(ip, hn);
      }
      catch (Exception ex) {
        names.put(ip, ip);
      }
    }
  }
}
