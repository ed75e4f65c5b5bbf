package com.klg.jclass.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An immutable linked list of listeners. add and remove return the new list
 * (null for an empty list), so a list being walked is never changed under the walker.
 */
public class JCListenerList implements Serializable {
    /**
     * The fields are final, so nodes can be shared between old and new lists.
     */
    protected final Object listener;
    protected final JCListenerList next;

    protected JCListenerList(Object listener, JCListenerList next) {
        this.listener = listener;
        this.next = next;
    }

    /** Appends the listener unless it is in the list already. */
    public static JCListenerList add(JCListenerList list, Object listener) {
        // A null listener is ignored.
        if (listener == null) {
            return list;
        }
        for (JCListenerList l = list; l != null; l = l.next) {
            // Duplicates are found by identity, not by equals.
            if (l.listener == listener) {
                return list;
            }
        }
        // Every node is copied, so a list that is being walked stays unchanged.
        return append(list, listener);
    }

    private static JCListenerList append(JCListenerList list, Object listener) {
        if (list == null) {
            return new JCListenerList(listener, null);
        }
        // The recursion is as deep as the list is long.
        return new JCListenerList(list.listener, append(list.next, listener));
    }

    /** The list without the listener. */
    public static JCListenerList remove(JCListenerList list, Object listener) {
        if (list == null) {
            return null;
        }
        // Only the first match by identity is removed. add never stores duplicates.
        if (list.listener == listener) {
            return list.next;
        }
        JCListenerList rest = remove(list.next, listener);
        // When nothing is removed the same list object comes back, so callers can test with ==.
        // Nodes before the removed one are copied.
        return rest == list.next ? list : new JCListenerList(list.listener, rest);
    }

    /** The listeners in the order they were added. */
    public static Enumeration elements(final JCListenerList list) {
        return new Enumeration() {
            // The walk covers the list as it was passed in. Later add or remove calls do not
            // affect it.
            JCListenerList current = list;

            public boolean hasMoreElements() {
                return current != null;
            }

            public Object nextElement() {
                if (current == null) {
                    throw new NoSuchElementException();
                }
                Object o = current.listener;
                current = current.next;
                return o;
            }
        };
    }

    public static int getListCount(JCListenerList list) {
        int n = 0;
        for (JCListenerList l = list; l != null; l = l.next) {
            n++;
        }
        return n;
    }
}
