// Stand-in for com.objectspace.jgl.OrderedMap (ObjectSpace JGL 3.x, not served by Maven Central):
// only the members the program uses, kept in a TreeMap of key -> values in insertion order.
package com.objectspace.jgl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/**
 * A map sorted by a BinaryPredicate ("first sorts before second"); with duplicates allowed a key
 * may hold several values, which keep the order in which they were added.
 */
public class OrderedMap implements Cloneable {
  private final BinaryPredicate predicate;
  private final boolean allowDuplicates;
  TreeMap<Object, List<Object>> tree;
  private int size;

  public OrderedMap(BinaryPredicate predicate) {
    this(predicate, false);
  }

  public OrderedMap(BinaryPredicate predicate, boolean allowDuplicates) {
    this.predicate = predicate;
    this.allowDuplicates = allowDuplicates;
    this.tree = new TreeMap<>(comparator(predicate));
  }

  private static Comparator<Object> comparator(BinaryPredicate predicate) {
    return (a, b) -> predicate.execute(a, b) ? -1 : (predicate.execute(b, a) ? 1 : 0);
  }

  public boolean allowsDuplicates() {
    return allowDuplicates;
  }

  public int size() {
    return size;
  }

  public boolean isEmpty() {
    return size == 0;
  }

  public void clear() {
    tree.clear();
    size = 0;
  }

  /**
   * Adds the pair. Without duplicates an existing key is left alone and its value returned;
   * otherwise null is returned.
   */
  public Object add(Object key, Object value) {
    List<Object> values = tree.get(key);
    if (values == null) {
      values = new ArrayList<>(1);
      tree.put(key, values);
    } else if (!allowDuplicates) {
      return values.get(0);
    }
    values.add(value);
    size++;
    return null;
  }

  /** Sets the value of the key, replacing all its values; returns the first old value or null. */
  public Object put(Object key, Object value) {
    List<Object> values = new ArrayList<>(1);
    values.add(value);
    List<Object> old = tree.put(key, values);
    size += 1 - (old == null ? 0 : old.size());
    return (old == null) ? null : old.get(0);
  }

  /** Returns the first value of the key or null. */
  public Object get(Object key) {
    List<Object> values = tree.get(key);
    return (values == null) ? null : values.get(0);
  }

  public int count(Object key) {
    List<Object> values = tree.get(key);
    return (values == null) ? 0 : values.size();
  }

  /** Removes every value of the key and returns the first of them, or null. */
  public Object remove(Object key) {
    List<Object> values = tree.remove(key);
    if (values == null) {
      return null;
    }
    size -= values.size();
    return values.get(0);
  }

  /** Removes the pair the iterator stands on and returns its value, or null. */
  public Object remove(OrderedMapIterator position) {
    if (position == null || position.map != this || !position.isValid()) {
      return null;
    }
    List<Object> values = tree.get(position.key);
    Object value = values.remove(position.index);
    if (values.isEmpty()) {
      tree.remove(position.key);
    }
    size--;
    return value;
  }

  public OrderedMapIterator begin() {
    if (tree.isEmpty()) {
      return end();
    }
    return new OrderedMapIterator(this, tree.firstKey(), 0);
  }

  public OrderedMapIterator end() {
    return new OrderedMapIterator(this, null, 0);
  }

  /** Iterator on the first pair of the key, or end() if the key is absent. */
  public OrderedMapIterator find(Object key) {
    if (!tree.containsKey(key)) {
      return end();
    }
    return new OrderedMapIterator(this, tree.ceilingKey(key), 0);
  }

  /** Iterator on the first pair whose key does not sort before the key. */
  public OrderedMapIterator lowerBound(Object key) {
    return new OrderedMapIterator(this, tree.ceilingKey(key), 0);
  }

  /** Iterator on the first pair whose key sorts after the key. */
  public OrderedMapIterator upperBound(Object key) {
    return new OrderedMapIterator(this, tree.higherKey(key), 0);
  }

  public Range equalRange(Object key) {
    return new Range(lowerBound(key), upperBound(key));
  }

  /** The values in key order. */
  public Enumeration elements() {
    final Iterator<List<Object>> lists = tree.values().iterator();
    return new Enumeration() {
      private Iterator<Object> current = null;

      public boolean hasMoreElements() {
        while ((current == null || !current.hasNext()) && lists.hasNext()) {
          current = lists.next().iterator();
        }
        return current != null && current.hasNext();
      }

      public Object nextElement() {
        if (!hasMoreElements()) {
          throw new NoSuchElementException();
        }
        return current.next();
      }
    };
  }

  /** The keys in order, a key with several values once per value. */
  public Enumeration keys() {
    List<Object> keys = new ArrayList<>(size);
    for (Map.Entry<Object, List<Object>> e : tree.entrySet()) {
      for (int i = 0; i < e.getValue().size(); i++) {
        keys.add(e.getKey());
      }
    }
    return java.util.Collections.enumeration(keys);
  }

  public Object clone() {
    OrderedMap copy = new OrderedMap(predicate, allowDuplicates);
    for (Map.Entry<Object, List<Object>> e : tree.entrySet()) {
      copy.tree.put(e.getKey(), new ArrayList<>(e.getValue()));
    }
    copy.size = size;
    return copy;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder("OrderedMap(");
    for (OrderedMapIterator it = begin(); !it.atEnd(); it.advance()) {
      sb.append(it.get());
    }
    return sb.append(')').toString();
  }
}
