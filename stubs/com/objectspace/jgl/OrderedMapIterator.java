// Stand-in for com.objectspace.jgl.OrderedMapIterator (ObjectSpace JGL 3.x, not served by Maven
// Central): only the members the program uses.
package com.objectspace.jgl;

import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A position in an OrderedMap: a pair, end() (after the last pair) or, after retreating from the
 * first pair, before the first pair (atBegin() is true there and get() gives null).
 * As an Enumeration it hands out the pairs (Pair) from the position on.
 */
public class OrderedMapIterator implements Enumeration, Cloneable {
  final OrderedMap map;
  /** key of the pair, null at end() and before the first pair */
  Object key;
  int index;
  private boolean beforeBegin;

  OrderedMapIterator(OrderedMap map, Object key, int index) {
    this.map = map;
    this.key = key;
    this.index = index;
  }

  boolean isValid() {
    if (key == null) {
      return false;
    }
    List<Object> values = map.tree.get(key);
    return values != null && index < values.size();
  }

  public boolean atEnd() {
    return key == null && !beforeBegin;
  }

  public boolean atBegin() {
    if (beforeBegin || map.tree.isEmpty()) {
      return true;
    }
    return key != null && index == 0 && map.tree.comparator().compare(key, map.tree.firstKey()) == 0;
  }

  /** The pair at the position, or null where there is none. */
  public Object get() {
    if (!isValid()) {
      return null;
    }
    return new Pair(key, map.tree.get(key).get(index));
  }

  public Object key() {
    return isValid() ? key : null;
  }

  public Object value() {
    return isValid() ? map.tree.get(key).get(index) : null;
  }

  public void advance() {
    if (beforeBegin) {
      beforeBegin = false;
      key = map.tree.isEmpty() ? null : map.tree.firstKey();
      index = 0;
      return;
    }
    if (key == null) {
      return;
    }
    List<Object> values = map.tree.get(key);
    if (values != null && index + 1 < values.size()) {
      index++;
    } else {
      key = map.tree.higherKey(key);
      index = 0;
    }
  }

  public void retreat() {
    if (beforeBegin) {
      return;
    }
    Object previous;
    if (key == null) {
      previous = map.tree.isEmpty() ? null : map.tree.lastKey();
    } else if (index > 0) {
      index--;
      return;
    } else {
      previous = map.tree.lowerKey(key);
    }
    if (previous == null) {
      key = null;
      beforeBegin = true;
    } else {
      key = previous;
      index = map.tree.get(previous).size() - 1;
    }
  }

  public boolean hasMoreElements() {
    return isValid();
  }

  /** Returns the pair at the position and moves on. */
  public Object nextElement() {
    if (!isValid()) {
      throw new NoSuchElementException();
    }
    Object pair = get();
    advance();
    return pair;
  }

  public Object clone() {
    OrderedMapIterator copy = new OrderedMapIterator(map, key, index);
    copy.beforeBegin = beforeBegin;
    return copy;
  }

  public boolean equals(Object o) {
    if (!(o instanceof OrderedMapIterator)) {
      return false;
    }
    OrderedMapIterator it = (OrderedMapIterator) o;
    return it.map == map && it.beforeBegin == beforeBegin && it.index == index
        && (key == null ? it.key == null : it.key != null
            && map.tree.comparator().compare(key, it.key) == 0);
  }

  public int hashCode() {
    return index;
  }
}
