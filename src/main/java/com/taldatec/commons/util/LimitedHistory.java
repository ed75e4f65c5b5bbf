package com.taldatec.commons.util;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A history list with the most recent entry first. Adding an entry that is already
 * in the history moves it to the front; once the limit is reached, the oldest
 * entries are dropped.
 *
 * @param <E> the type of the entries.
 */
public class LimitedHistory<E> extends LinkedList<E> {

    private static final long serialVersionUID = 1L;

    private final int limit;

    /**
     * Creates an empty history.
     * @param limit the maximum number of entries kept.
     */
    public LimitedHistory(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Puts the entry at the front of the history. Empty or <code>null</code> entries are
     * not recorded.
     * @param e an entry.
     * @return <code>true</code> if the entry is recorded.
     */
    @Override
    public boolean add(E e) {
        // Entries whose toString() is empty are treated like null and left out, so the history
        // never holds blank entries.
        if ((e == null) || (e.toString().length() == 0)) {
            return false;
        }
        // The equal entry is removed first so that a repeated entry moves to the front instead of
        // appearing twice.
        remove(e);
        addFirst(e);
        // Trimming from the end drops the oldest entries; after this loop the size is at most the
        // limit, and a limit of 0 leaves the history empty.
        while (size() > limit) {
            removeLast();
        }
        return true;
    }

    /**
     * Adds the entries of the given collection, ordered most recent first, behind the
     * entries already in the history, as far as the limit allows.
     */
    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean changed = false;
        for (E e : c) {
            // Unlike add, this never moves an entry: ones already present are skipped, and once
            // the limit is reached the rest of c is ignored, so earlier entries of c win.
            if ((e != null) && (e.toString().length() > 0) && !contains(e) && (size() < limit)) {
                addLast(e);
                changed = true;
            }
        }
        return changed;
    }
}
