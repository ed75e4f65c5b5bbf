/*
 * Read-only object identifier as a sequence of sub-identifiers, with order and tree-position tests
 * (parent, child, root, descendant). ModuleBuilder copies one into an ObjectID and treats size
 * zero as unresolved.
 */
package com.taldatec.smi;

import java.util.List;

/**
 * Read-only view of an object identifier.
 */
public interface IObjectID
{
    public long[] getLongArray();

    public List getSubIdentifiers();

    public String getLastSubIdentifier();

    public String getSubID(int depth);

    public int size();

    public String toString();

    public boolean isLessThan(IObjectID obj);

    public boolean isEmpty();

    public boolean isParentOf(IObjectID obj);

    public boolean isRootOf(IObjectID obj);

    public boolean isDescendantOf(IObjectID obj, int range);

    public boolean isChildOf(IObjectID obj);

    public IObjectID trim();

    public boolean isValid();
}
