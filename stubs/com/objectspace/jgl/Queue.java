// Stand-in for com.objectspace.jgl.Queue (ObjectSpace JGL 3.x, not served by Maven Central):
// only the members the program uses.
package com.objectspace.jgl;

import java.util.ArrayDeque;

/**
 * A first-in first-out queue. Not synchronized; callers lock the queue themselves.
 */
public class Queue {
  private final ArrayDeque<Object> items = new ArrayDeque<>();

  public Queue() {
  }

  /** Adds the object at the back and returns null. */
  public Object add(Object object) {
    items.addLast(object);
    return null;
  }

  /** Removes and returns the object at the front; throws NoSuchElementException if empty. */
  public Object pop() {
    return items.removeFirst();
  }

  public int size() {
    return items.size();
  }

  public boolean isEmpty() {
    return items.isEmpty();
  }
}
