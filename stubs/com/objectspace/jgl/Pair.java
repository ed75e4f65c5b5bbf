// Stand-in for com.objectspace.jgl.Pair (ObjectSpace JGL 3.x, not served by Maven Central):
// only the members the program uses.
package com.objectspace.jgl;

import java.io.Serializable;

/**
 * Two objects; OrderedMap iterators hand out key/value pairs as first/second.
 */
public class Pair implements Serializable {
  private static final long serialVersionUID = 1L;

  public Object first;
  public Object second;

  public Pair() {
  }

  public Pair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  public boolean equals(Object o) {
    if (!(o instanceof Pair)) {
      return false;
    }
    Pair p = (Pair) o;
    return java.util.Objects.equals(first, p.first) && java.util.Objects.equals(second, p.second);
  }

  public int hashCode() {
    return java.util.Objects.hashCode(first) * 31 + java.util.Objects.hashCode(second);
  }

  public String toString() {
    return "Pair(" + first + ", " + second + ")";
  }
}
