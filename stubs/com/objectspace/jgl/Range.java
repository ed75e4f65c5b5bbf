// Stand-in for com.objectspace.jgl.Range (ObjectSpace JGL 3.x, not served by Maven Central):
// only the members the program uses.
package com.objectspace.jgl;

/**
 * A range of an OrderedMap given by two iterators: begin (inclusive) and end (exclusive).
 */
public class Range {
  public OrderedMapIterator begin;
  public OrderedMapIterator end;

  public Range(OrderedMapIterator begin, OrderedMapIterator end) {
    this.begin = begin;
    this.end = end;
  }
}
