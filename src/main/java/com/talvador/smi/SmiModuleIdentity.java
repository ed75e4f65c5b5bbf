package com.talvador.smi;

import java.util.GregorianCalendar;
import java.util.List;

/**
 * The <code>SmiModuleIdentity</code> describes the identity of a module.
 */
public interface SmiModuleIdentity extends SmiModule {

    /**
     * Gets the organization that created this module identity.
     *
     * @return the organization name.
     */
    String getOrganization();

    /**
     * Gets the contact information.
     *
     * @return the contact.
     */
    String getContactInfo();

    /**
     * Gets the last update time as in the ASN.1 module definition.
     *
     * @return the string value contained in the ASN.1 source.
     */
    String getLastUpdatedString();

    /**
     * Gets the last update time as <code>GregorianCalendar</code> object.
     *
     * @return the last update time.
     */
    GregorianCalendar getLastUpdated();

    /**
     * Gets the revision history.
     *
     * @return a list of revisions.
     */
    List<SmiRevision> getRevisions();

}
