// Stand-in for com.objectspace.jgl.BinaryPredicate (ObjectSpace JGL 3.x, not served by Maven Central):
// only the members the program uses.
package com.objectspace.jgl;

/**
 * A function of two objects giving a boolean; OrderedMap uses it as "first sorts before second".
 */
public interface BinaryPredicate {
  boolean execute(Object first, Object second);
}
