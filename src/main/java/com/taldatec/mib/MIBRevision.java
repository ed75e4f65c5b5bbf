/*
 * Holds the date text and description of one revision as a value pair; it copies both fields and
 * compares both through MIBObject.saveCompare.
 */
package com.taldatec.mib;

import com.taldatec.smi.IRevision;

import java.io.Serializable;

/**
 * A REVISION clause of a MODULE-IDENTITY. Both values are kept as written, with their quotes.
 */
public class MIBRevision implements IRevision, Serializable
{
    public static final long serialVersionUID = 1000L;

    protected String revision;
    protected String description;

    public MIBRevision()
    {
    }

    public MIBRevision(String revision, String description)
    {
        this.revision = revision;
        this.description = description;
    }

    public MIBRevision(MIBRevision other)
    {
        this(other.revision, other.description);
    }

    public String getRevision()
    {
        return revision;
    }

    public void setRevision(String revision)
    {
        this.revision = revision;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean equals(Object o)
    {
        if (o instanceof MIBRevision) {
            MIBRevision r = (MIBRevision) o;
            return MIBObject.saveCompare(revision, r.revision) &&
                MIBObject.saveCompare(description, r.description);
        }
        return false;
    }

    public int hashCode()
    {
        // The hash uses only the revision text, with null giving 0, while equals checks both
        // fields, so two revisions that differ only in description share a hash.
        return (revision == null) ? 0 : revision.hashCode();
    }
}
