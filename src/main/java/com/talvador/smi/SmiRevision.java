package com.talvador.smi;

import java.util.GregorianCalendar;

/**
 * The <code>SmiRevision</code> describes a revision of a module.
 */
public interface SmiRevision {

    /**
     * Gets the description of this revision.
     *
     * @return a textual description as argument of <code>DESCRIPTION</code>.
     */
    String getDescription();

    /**
     * Gets the optional revision information.
     *
     * @return the revision string argument of <code>REVISION</code>.
     */
    String getRevisionString();

    /**
     * Gets the optional revision information as <code>GregorianCalendar</code>.
     *
     * @return the revision.
     */
    GregorianCalendar getRevision();

}
