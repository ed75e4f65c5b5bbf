package com.taldatec.smi;

import com.objectspace.jgl.OrderedMap;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Read-only view of a MIB module and the objects it defines.
 */
public interface IModule extends IObject
{
    public IObject getObject(String label);

    public IObject getObjectByOID(String oid);

    public Vector getObjectsVector();

    public int size();

    public Enumeration objects();

    /**
     * Returns a JGL OrderedMap rather than a java.util map, so callers need that library on the
     * classpath.
     */
    public OrderedMap objectsByOid();

    public Collection objectsOrderedByOccurance();

    public OrderedMap objectsByName();

    public String getModuleName();

    public String[] getImportSources();

    public boolean hasImports();

    public IImport[] getImports();

    /**
     * Takes one name and returns a single String, unlike the overload at the end of this
     * interface, which returns a Vector.
     */
    public String getImportSource(String name);

    public String getOrganization();

    public String getLastUpdated();

    public String getContactInfo();

    public int getSMIVersion();

    public boolean hasRevisions();

    public IRevision[] getRevisions();

    public String getCopyrightComment();

    public boolean hasCopyrightComment();

    public String getCopyrightCommentEnd();

    public boolean hasCopyrightCommentEnd();

    public boolean imports(String name);

    public Vector getImportSources(String moduleName);
}
