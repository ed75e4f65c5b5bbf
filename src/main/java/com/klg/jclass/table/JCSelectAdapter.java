/*
 * A JCSelectListener that does nothing, so a subclass overrides only the stages it needs.
 */
package com.klg.jclass.table;

/** Empty implementation of JCSelectListener. */
public class JCSelectAdapter implements JCSelectListener {
    public void beforeSelect(JCSelectEvent e) {
    }
    public void select(JCSelectEvent e) {
    }
    public void afterSelect(JCSelectEvent e) {
    }
}
