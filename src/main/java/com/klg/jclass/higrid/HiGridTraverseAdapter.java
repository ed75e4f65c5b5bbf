/*
 * Subclass this to override only afterTraverse; the default does nothing.
 */
package com.klg.jclass.higrid;

/** Empty implementation of HiGridTraverseListener. */
abstract public class HiGridTraverseAdapter implements HiGridTraverseListener {
    public void afterTraverse(HiGridTraverseEvent e) {
    }
}
