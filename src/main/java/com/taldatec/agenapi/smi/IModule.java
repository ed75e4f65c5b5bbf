package com.taldatec.agenapi.smi;

import com.objectspace.jgl.OrderedMap;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Module view that offers several orderings of its objects: by OID, by name and by occurrence.
 */
public interface IModule extends com.taldatec.smi.IModule
{
    public IObject getObject(String label);
    
    public IObject getObjectByOID(String oid);
    
    public Vector getObjectsVector();
    
    public int size();
    
    public Enumeration objects();
    
    /**
     * Ordered map type from JGL, not from java.util.
     */
    public OrderedMap objectsByOid();
    
    public Collection objectsOrderedByOccurance();
    
    public OrderedMap objectsByName();
    
    public String getModuleName();
    
    /**
     * The no-argument form returns an array, while the one-argument form returns a Vector.
     */
    public String[] getImportSources();
    
    public boolean hasImports();
    
    public IImport[] getImports();
    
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
