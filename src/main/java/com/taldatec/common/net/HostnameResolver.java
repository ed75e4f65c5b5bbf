package com.taldatec.common.net;

import com.objectspace.jgl.Queue;

import java.net.InetAddress;
import java.util.Map;

/**
 * This class can be used to resolve IP addresses to
 * their name in the background. If a name is not resolved, the
 * IP address is returned instead. The map to store the resolved
 * IP addresses must be provided externally and must be of type
 * java.util.Map.
 *
 * @see java.util.Map
 *
 */
public class HostnameResolver extends Thread {
  private Map       map;
  private boolean   stopRequested=false;
  private Queue     queue = new Queue();

  /**
   * Constructor.
   */
  public HostnameResolver(Map map) {
    this.map=map;
  }

  /**
   * Helper method to split up a IP address and its optional port number.
   * @param host - the host name
   * @return - a String array containing [0] = host name or IP address
   *            and [1] = port number string (or ""). [1] contains the :
   *
   */
  public static String[] getHostParts(String host) {
    int i=host.indexOf(':');
    String port="";
    if (i >= 0) {
      port = host.substring(i);
      host = host.substring(0,i);
    }
    String[] strings = new String[2];
    strings[0]=host;
    strings[1]=port;
    return strings;
  }

  public String getHostname(String ip)
  {
    // Returns the IP itself until the background thread has stored a name for it.
    String name = (String)map.get(ip);
    if (name == null) {
      return ip;
    }
    return name;
  }

  /**
   * Adds the supplied IP address to the queue for resolution.
   * The resulting name will be stored in the map.
   */
  public void add(String ip) {
    synchronized(queue) {
      queue.add(ip);
      // Wakes the resolver thread if it is waiting on an empty queue.
      queue.notify();
    }
  }

  /**
   * Stops the thread that runs in the background
   */
  public void stopIt() {
    stopRequested=true;
  }

  /**
   * The run method takes IP addresses from the internal queue and performs
   * a name resolution operation on it.
   */
  public void run() {
    String ip,name;
    // Loops until stopIt() is called; a thread blocked in wait() only sees the stop flag after the
    // next add() or an interrupt wakes it.
    while (!stopRequested) {
      if (queue.size() == 0) {
        synchronized(queue) {
          try {
            if (queue.size() == 0) {
              queue.wait();
            }
          }
          catch (InterruptedException iex) {}
        }
      }
      else {
        // pop() takes the oldest queued address; each address is resolved once per add, so adding
        // it twice resolves it twice. It is taken under the same lock as add.
        synchronized(queue) {
          ip=queue.pop().toString();
        }
        try {
          name = InetAddress.getByName(ip).getHostName();
          map.put(ip, name);
        }
        catch (Exception ex) {
          // On a lookup failure the address maps to itself, so getHostname() returns the same text
          // as for an address not yet resolved.
          map.put(ip, ip);
        }
      }
    }
  }
}
