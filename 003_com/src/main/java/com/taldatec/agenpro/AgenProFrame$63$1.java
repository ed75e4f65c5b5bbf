/*
 * Runnable that removes each named module from the frame's SMI manager, then refreshes the frame
 * and passes the same list to AgenProFrame.access$20300. A null list does nothing at all.
 */
package com.taldatec.agenpro;

import java.util.Iterator;
import java.util.List;

final class AgenProFrame$63$1
    implements Runnable {

  private List modules;
  private AgenProFrame$63 owner;

  AgenProFrame$63$1(AgenProFrame$63 owner, List list) {
    this.owner = owner;
    modules = list;
  }

  public final void run() {
    if (modules != null) {
      Iterator iterator = modules.iterator();
      while (iterator.hasNext()) {
        String s;
        owner.frame.smiManager.removeModule(s = (String) iterator.next());
      }
      owner.frame.refresh();
      AgenProFrame.access$20300(owner.frame, modules);
    }
  }
}
