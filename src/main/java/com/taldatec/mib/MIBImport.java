/*
 * Holds the source module name, the names imported from it in order, and an optional comment.
 * Equality depends on the source and the names.
 */
package com.taldatec.mib;

import com.taldatec.smi.IImport;

import java.io.Serializable;
import java.util.Vector;

/**
 * One part of the IMPORTS clause: the names imported FROM one module.
 */
public class MIBImport implements IImport, Serializable
{
    public static final long serialVersionUID = 1000L;

    protected String source;
    /**
     * Starts empty, so names can be added without calling setImports first.
     */
    protected Vector<String> imports = new Vector<>();
    protected String comment;

    public MIBImport()
    {
    }

    public MIBImport(String source)
    {
        this.source = source;
    }

    public MIBImport(String source, String[] imports)
    {
        this.source = source;
        setImports(imports);
    }

    public MIBImport(MIBImport other)
    {
        source = other.source;
        // The name list is copied, so later changes to either import do not affect the other.
        imports = new Vector<>(other.imports);
        comment = other.comment;
    }

    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public String[] getImports()
    {
        // Returns a new array, so changing it leaves the held names unchanged.
        return imports.toArray(new String[imports.size()]);
    }

    public void setImports(String[] names)
    {
        // Replaces the whole list; a null array fails at names.length.
        imports = new Vector<>(names.length);
        for (String n : names) {
            imports.add(n);
        }
    }

    /**
     * Returns the live list, so changes made through it change this import.
     */
    public Vector<String> getImportsVector()
    {
        return imports;
    }

    /**
     * Duplicates are not checked here; MIBModule.addImport calls contains before adding.
     */
    public void addImport(String name)
    {
        imports.add(name);
    }

    public boolean contains(String name)
    {
        return imports.contains(name);
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public boolean hasComment()
    {
        return (comment != null) && (comment.length() > 0);
    }

    public String toString()
    {
        return source;
    }

    /**
     * Source and names are compared in list order; the comment plays no part.
     */
    public boolean equals(Object o)
    {
        if (o instanceof MIBImport) {
            MIBImport i = (MIBImport) o;
            return MIBObject.saveCompare(source, i.source) && MIBObject.saveCompare(imports, i.imports);
        }
        return false;
    }

    /**
     * Hashes only the source, which agrees with equals because equal imports share their source.
     */
    public int hashCode()
    {
        return (source == null) ? 0 : source.hashCode();
    }
}
