/*
 * Stores MIB objects in two sorted multimaps and answers lookup and tree-navigation queries over
 * them. oidIndex is keyed by ObjectID and nameIndex by object name, and modulesByName, modulesByID
 * and importedModuleIDs map module names and IDs to modules. addObject and the removal methods
 * keep the indexes and the owning module's object list in step. getChildren, getParent, the
 * next/previous methods and the sibling methods walk oidIndex from a starting OID, so they rely on
 * the order given by ObjectIDPredicate. After bulk changes structureChanged must be called to
 * re-link objects to modules and recompute columnar flags; saveToFile and loadFromFile stream the
 * objects explicitly because every index field is transient.
 */
package com.taldatec.mib;

import com.taldatec.mib.util.EnumerationIterator;
import com.taldatec.smi.INotificationType;
import com.taldatec.smi.IObject;
import com.taldatec.smi.ISyntax;
import com.taldatec.smiparser.SMI;
import com.objectspace.jgl.OrderedMap;
import com.objectspace.jgl.OrderedMapIterator;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Range;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is used to store and navigate through a set of
 * MIB objects.<br>
 * A MIB repository has to be filled in the right order, i.e. the MIB
 * modules have to be added in their depend order starting with modules
 * which only reference modules from the IETF standard set.
 * <p>
 * A MIB repository state can be saved and restored using the methods
 * saveToFile and loadFromFile.
 *
 */
public class
    MIBRepository
    implements Serializable
{
    /**
     * Every index field is transient, so default serialization of a repository carries no MIB
     * data; saveToFile and loadFromFile write and read the objects themselves.
     */
    public static final long serialVersionUID = 100L;

    // private members
    private transient OrderedMap      oidIndex;          // stores the MIB objects in an
                                                      // ordered map
    private transient  OrderedMap     nameIndex;         // stores the object names
    /**
     * Keyed by module name; renameModule re-keys an entry when a module is renamed.
     */
    private transient ConcurrentHashMap<String,MIBModule>       modulesByName = null;
    /**
     * Keyed by module ID; addObject and markColumnarObjects use it to find the module an object
     * belongs to.
     */
    private transient ConcurrentHashMap<Integer, MIBModule>       modulesByID = null;
    /**
     * Names for module IDs whose module object is not in this repository; getModuleName falls back
     * to this map when modulesByID has no entry.
     */
    private transient ConcurrentHashMap<Integer,String> importedModuleIDs = null;

    /**
     * Creates an empty repository without the root OIDs from SMI.rootOids.
     */
    public MIBRepository() {
        initialize(false);
    }

    /**
     * With ietfObjects true, the root OIDs listed in SMI.rootOids are seeded as plain named
     * objects.
     */
    public MIBRepository(boolean ietfObjects) {
        initialize(ietfObjects);
    }

    /**
     * addAllObjects calls structureChanged once more after the batch, so columnar flags and module
     * links reflect the given objects.
     */
    public MIBRepository(MIBObject[] objects) {
        initialize(false);
        addAllObjects(objects);
    }

    /**
     * Builds a fresh repository and then replaces its indexes with clones of this one's; the
     * module maps are copied into new maps that hold the same MIBModule instances, so a change
     * made to a module through one repository is seen by the other.
     */
    public Object clone() {
        MIBRepository clone = new MIBRepository();
        clone.oidIndex = (OrderedMap)oidIndex.clone();
        clone.nameIndex = (OrderedMap)nameIndex.clone();
        clone.modulesByName = new ConcurrentHashMap(modulesByName);
        clone.modulesByID = new ConcurrentHashMap(modulesByID);
        clone.importedModuleIDs = new ConcurrentHashMap(importedModuleIDs);
        return clone;
    }

    /**
     * Creates all five containers before addIETFObjectIDs runs, because that method writes
     * straight into oidIndex and nameIndex.
     */
    private void initialize(boolean addIETFOIDs)
    {
        Vector<MIBObject> v = new Vector<MIBObject>(5);
        // The second argument allows duplicate keys, so several objects, for example the same node
        // defined by two modules, can share one OID.
        oidIndex = new OrderedMap(ObjectIDPredicate.instance, true);
        // Duplicates are allowed here as well, so a name defined in several modules keeps one
        // entry per definition.
        nameIndex = new OrderedMap(LexicographicPredicate.instance, true);
        modulesByName = new ConcurrentHashMap<String,MIBModule>(150);
        modulesByID = new ConcurrentHashMap<Integer, MIBModule>(150);
        importedModuleIDs = new ConcurrentHashMap<Integer,String>(100);
        if (addIETFOIDs) {
            addIETFObjectIDs();
        }
        // On a new repository this only touches the seeded root objects, if any.
        structureChanged();
    }

    /**
     * Counts only entries of oidIndex, so objects with an empty OID, which addObject stores in
     * nameIndex alone, are not included.
     */
    public int size() {
        return oidIndex.size();
    }
    
    /**
     * Counts distinct module names, taken from modulesByName.
     */
    public int moduleCount() {
        return modulesByName.size();
    }

    /**
     * Each row of SMI.rootOids supplies the name at index 0 and the OID string at index 1. The
     * objects go straight into both indexes, bypassing addObject, so they are linked to no module
     * and a second call adds a second copy of each row.
     */
    protected void addIETFObjectIDs()
    {
        for (int i=0; i<SMI.rootOids.length; i++) {
            MIBObject o = new MIBObject(new ObjectID(SMI.rootOids[i][1]), SMI.rootOids[i][0]);
            oidIndex.add(o.getOid(), o);
            nameIndex.add(o.getName(), o);
        }
    }
    
    /**
     * Replaces rather than duplicates: any entry with the same module ID, name and OID is removed
     * first, then the object is indexed again.
     */
    public synchronized void addObject(MIBObject o) {
        removeObject(o.getModuleID(), o);
        // Objects without an OID, such as textual conventions, are kept only in nameIndex, so they
        // are absent from objects(), size() and every OID navigation method.
        if (o.getOid().size() > 0) {
            oidIndex.add(o.getOid(), o);
        }
        nameIndex.add(o.getName(), o);
        // A module object is registered under both its name and its ID and is added to its own
        // object list.
        if (o instanceof MIBModule) {
            MIBModule m = (MIBModule)o;
            modulesByName.put(m.getModuleName(), m);
            modulesByID.put(m.getModuleID(), m);
            m.add(o);
        } else {
            // A plain object is linked to its module only if that module was already added, which
            // is why modules must be added before their objects; structureChanged later re-links
            // objects whose module arrived afterwards.
            MIBModule m = modulesByID.get(o.getModuleID());
            if (m != null) {
                m.add(o);
            }
        }
    }
    
    /**
     * Adds the specified MIB object to this repository.
     * @param o the MIB object to add
     * @param addModuleObjects if true and <code>o</code> is also a MIBModule instance, then all objects within
     * the module will be also added to this repository.
     */
    public synchronized void addObject(MIBObject o, boolean addModuleObjects) {
        // The module itself is indexed first so that, when each contained object goes through
        // addObject, modulesByID already resolves its module ID.
        addObject(o);
        if (addModuleObjects && (o instanceof MIBModule)) {
            MIBModule m = (MIBModule)o;
            Iterator it = m.objects.values().iterator();
            while (it.hasNext()) {
                addObject((MIBObject)it.next());
            }
        }
    }
    
    /**
     * Adds each object without re-running the columnar pass, then runs structureChanged once for
     * the whole batch.
     */
    public void addAllObjects(MIBObject [] objects)
    {
        for (int i=0; i<objects.length; i++) {
            addObject(objects[i]);
        }
        structureChanged();
    }

    /**
     * oidIndex.get yields a single object, so when several modules define the same OID only one of
     * their names is returned; null means no object has exactly this OID.
     */
    public String getObjectName(ObjectID oid)
    {
        MIBObject o = (MIBObject)oidIndex.get(oid);
        if (o != null) {
            return o.getName();
        } else {
            return null;
        }
    }
    
    /**
     * Qualifies the name only when it is ambiguous: if two objects are named ifIndex, the one
     * whose module resolves to IF-MIB yields "IF-MIB.ifIndex". If the module name cannot be
     * resolved, the bare name is returned even though it is ambiguous.
     */
    public String getUniqueObjectName(MIBObject o) {
        MIBObject[] objs = getObjectsByName(o.getName());
        if ((objs == null) || (objs.length <= 1)) {
            return o.getName();
        }
        else {
            String mName = getModuleName(o.getModuleID());
            if (mName == null) {
                return o.getName();
            }
            else {
                return mName+"."+o.getName();
            }
        }
    }

    /**
     * With several objects of this name, the one nameIndex.get picks supplies the OID; use the
     * two-argument overload to choose by module.
     */
    public ObjectID getObjectID(String objectName)
    {
        MIBObject o = (MIBObject)nameIndex.get(objectName);
        if (o != null) {
            return o.getOid();
        } else {
            return null;
        }
    }

    /**
     * Looks only in the named module's own object table, so it returns null for names the module
     * merely imports.
     */
    public ObjectID getObjectID(String moduleName, String objectName)
    {
        MIBModule module = getModule(moduleName);
        if (module == null) {
            return null;
        }
        MIBObject o = module.getObjectByName(objectName);
        if (o != null) {
            return o.getOid();
        } else {
            return null;
        }
    }

    /**
     * When the module is not loaded, every object with this name is tested, and getModuleName also
     * consults importedModuleIDs, so objects from modules known only by ID can still be matched.
     */
    public MIBObject getObject(String moduleName, String objectName)
    {
        MIBModule module = getModule(moduleName);
        if (module == null) {
            // getObjectsByName returns an empty array rather than null for unknown names, so this
            // loop needs no null check.
            MIBObject[] objs = getObjectsByName(objectName);
            for (int i=0;i<objs.length;i++) {
                if (moduleName.equals(getModuleName(objs[i].getModuleID()))) {
                    return objs[i];
                }
            }
            return null;
        }
        else {
            return module.getObjectByName(objectName);
        }
    }

    /**
     * A name that starts with an upper-case letter and contains a dot after its first character is
     * taken as "MODULE.object" and resolved globally. Otherwise, when the module is loaded, its
     * import list is checked first so that an imported name resolves in its source module rather
     * than in the importing one.
     */
    public MIBObject getScopedObject(String moduleName, String qualifiedName) {
        // An empty name would make the charAt(0) call below throw, so it is rejected first.
        if (qualifiedName.length() == 0) {
            return null;
        }
        if (Character.isUpperCase(qualifiedName.charAt(0)) &&
            (qualifiedName.indexOf('.') > 0)) {
            return this.getObject(qualifiedName);
        }
        MIBModule module = getModule(moduleName);
        if (module == null) {
            MIBObject[] objs = getObjectsByName(qualifiedName);
            for (int i=0;i<objs.length;i++) {
                if (moduleName.equals(getModuleName(objs[i].getModuleID()))) {
                    return objs[i];
                }
            }
            return null;
        }
        else {
            // Names the module imports are looked up in the module they come from; all other names
            // are looked up in the module's own table.
            String impModuleName = module.getImportSource(qualifiedName);
            if (impModuleName != null) {
                return getObject(impModuleName, qualifiedName);
            }
            else {
                return module.getObjectByName(qualifiedName);
            }
        }
    }

    /**
     * Returns null for an unknown name, whereas the ObjectID overloads return an empty vector.
     */
    public Vector<? extends MIBObject>getChildren(String objectName)
    {
        MIBObject o = (MIBObject)nameIndex.get(objectName);
        if (o != null) {
            return getChildren(o);
        } else {
            return null;
        }
    }

    /**
     * Pruned by default, so each child OID appears at most once even if several modules define it.
     */
    public Vector<? extends MIBObject> getChildren(ObjectID objectID)
    {
        return getChildren(objectID, true);
    }

    public Vector<? extends MIBObject> getChildren(ObjectID objectID, boolean pruned)
    {
        Vector<MIBObject> children = new Vector<MIBObject>();
        OrderedMapIterator it = oidIndex.find(objectID);
        // If objectID itself has no entry, an empty result is returned even when deeper OIDs
        // exist, because the scan needs the parent's position as its starting point.
        if (it.atEnd()) {
            return children;
        }
        MIBObject o = (MIBObject)((Pair)it.get()).second;
        if (!o.getOid().equals(objectID)) {
            return children;
        }
        // Steps past the parent; further entries equal to objectID (duplicates of the parent) are
        // skipped by the equality test in the loop.
        it.advance();
        while (!it.atEnd()) {
            o = (MIBObject)((Pair)it.get()).second;
            if (!o.getOid().equals(objectID)) {
                // When pruned, an entry whose OID equals the last child added is skipped, so
                // duplicates of a child are reported once.
                if ((!pruned) ||
                    ((children.size() <= 0) || (!o.getOid().equals(children.lastElement().getOid())))) {
                       if (o.getOid().isChildOf(objectID)) {
                           children.add(o);
                       }
                       else
                       if (objectID.isRootOf(o.getOid())) {
                           if ((children.size() == 0) ||
                               (!children.lastElement().getOid().isRootOf(o.getOid()))) {
                                   children.addElement(o);
                               }
                       }
                       // The first entry outside the parent's subtree ends the scan, since nothing
                       // after it in oidIndex can be below the parent.
                       if (!objectID.isRootOf(o.getOid())) {
                           break;
                       }
                   }
            }
            it.advance();
        }

        return children;
    }

    /**
     * Uses only the object's OID, so the children may come from any module.
     */
    public Vector<? extends MIBObject> getChildren(MIBObject object)
    {
        return getChildren(object.getOid());
    }

    /**
     * Removes only the entries getChildren returns; objects further down stay indexed unless
     * removed separately.
     */
    public void removeChildren(MIBObject parent)
    {
        Vector children = getChildren(parent);
        if (children == null) {
            return;
        }

        Enumeration en = children.elements();
        while (en.hasMoreElements()) {
            // Each removal goes through removeObject(MIBObject), which removes by module ID when
            // there is one and by key otherwise.
            removeObject((MIBObject)en.nextElement());
        }
    }

    /**
     * Depth-first and recursive: each child is followed by all of its own descendants before the
     * next child, so the result is in pre-order.
     */
    public Vector<? extends MIBObject>getDescendants(MIBObject parent)
    {
        Vector<MIBObject> descendants = new Vector<MIBObject>(10,10);
        Vector children = getChildren(parent);
        if (children == null) {
            return descendants;
        }
        else {
            Enumeration en = children.elements();
            while (en.hasMoreElements()) {
                MIBObject child = (MIBObject)en.nextElement();
                descendants.addElement(child);
                // Reuses the children variable for the recursive result; the outer enumeration en
                // already holds the original vector, so iteration is not disturbed.
                children = getDescendants(child);
                Enumeration ed = children.elements();
                while (ed.hasMoreElements()) {
                    descendants.addElement((MIBObject)ed.nextElement());
                }
            }
            return descendants;
        }
    } 
    
    /**
     * Runs the same forward scan as getChildren but stops at the first entry after the parent's
     * duplicates: true if that entry lies below the parent, false otherwise.
     */
    public boolean hasDescendants(MIBObject parent) {
        MIBObject o;
        // An object without an OID cannot have descendants in oidIndex.
        if (parent.getOid() == null) {
            return false;
        }
        ObjectID objectID = parent.getOid();
        OrderedMapIterator it = oidIndex.find(objectID);
        if (it.atEnd()) {
            return false;
        }
        o = (MIBObject)((Pair)it.get()).second;
        if (!o.getOid().equals(objectID)) {
            return false;
        }
        it.advance();
        while (!it.atEnd()) {
            o = (MIBObject)((Pair)it.get()).second;
            if (!o.getOid().equals(objectID)) {
                if (o.getOid().isChildOf(objectID)) {
                    return true;
                }
                   if (objectID.isRootOf(o.getOid())) {
                       return true;
                   }
                if (!objectID.isRootOf(o.getOid())) {
                    return false;
                }
            }
            it.advance();
        }
        return false;
    }
    
    /**
     * Resolves the name through nameIndex, so with several definitions only one of them is used.
     */
    public MIBObject getParent(String objectName) {
        MIBObject o = (MIBObject)nameIndex.get(objectName);
        if (o == null) {
           return null;
        }
        return getParent(o);
    }
    
    /**
     * Walks upward by repeatedly trimming the OID and returns the first ancestor that has an
     * entry. Example: for 1.3.6.1.2.1.2.2.1.1 it tries 1.3.6.1.2.1.2.2.1, then 1.3.6.1.2.1.2.2,
     * and so on, returning null if no prefix is registered.
     */
    public MIBObject getNextParent(ObjectID oid) {
        if ((oid.size() <= 1) ||
            (oidIndex.find(oid) == null)) {
            return null;
        }
        MIBObject parent = null;
        ObjectID parentOID = ObjectID.trim(oid);
        while ((parent == null) && (parentOID.size() > 0)) {
            parent = (MIBObject)oidIndex.get(parentOID);
            parentOID = ObjectID.trim(parentOID);
        }
        return parent;
    }

    /**
     * Like getNextParent but starting from an object; an object with an empty OID has no parent.
     */
    public MIBObject getParent(MIBObject object)
    {
        if ((oidIndex.find(object.getOid()) == null) ||
            (object.getOid().size() == 0)) {
            return null;
        }
        MIBObject parent = null;
        ObjectID parentOID = ObjectID.trim(object.getOid());
        while ((parent == null) && (parentOID.size() > 0)) {
            parent = (MIBObject)oidIndex.get(parentOID);
            parentOID = ObjectID.trim(parentOID);
        }
        return parent;
    }
    
    /**
     * At each ancestor level every object sharing that OID is checked, and only one defined in the
     * same module is accepted, so an ancestor defined only in another module is passed over and
     * the search continues above it.
     */
    public MIBObject getParentInSameModule(MIBObject object) {
        if ((oidIndex.find(object.getOid()) == null) ||
            (object.getOid().size() == 0)) {
            return null;
        }
        MIBObject parent = null;
        ObjectID parentOID = ObjectID.trim(object.getOid());
        while ((parent == null) && (parentOID.size() > 0)) {
            MIBObject[] parents = getObjectsByOid(parentOID);
            for (MIBObject p : parents) {
                if (p.getModuleID().equals(object.getModuleID())) {
                    parent = p;
                    break;
                }
            }
            parentOID = ObjectID.trim(parentOID);
        }
        return parent;
    }

    /**
     * Splits an instance OID into the OID of a registered object and the instance suffix. Example:
     * with an object at 1.3.6.1.4.1.5.2, the OID 1.3.6.1.4.1.5.2.7.1 yields (1.3.6.1.4.1.5.2,
     * 7.1). An exact match yields an empty suffix, and when nothing splits the whole OID comes
     * back with an empty suffix.
     */
    public Pair getSplittedObjectID(ObjectID objectID)
        throws ObjectIDFormatException
    {
        Pair result = new Pair();

        // lowerBound points at the first key not less than objectID: either an exact match or the
        // entry right after where objectID would be inserted.
        OrderedMapIterator it = oidIndex.lowerBound(objectID);
        if (it.atEnd()) {
            return new Pair(objectID, new ObjectID());
        } else
        if (((Pair)it.get()).first.equals(objectID)) {
            result.first = objectID;
            result.second = new ObjectID();
            return result;
        }

        // Steps back to the greatest key below objectID; only that single preceding entry is
        // tested as a prefix.
        it.retreat();
        if (it.atBegin() ||
            (it.get() == null)) {
            return new Pair(objectID, new ObjectID());
        }

        MIBObject base = (MIBObject)((Pair)it.get()).second;
        if (base.getOid().isRootOf(objectID)) {
            result.first = base.getOid();
            // The suffix length is the query length minus the base length: 9 sub-identifiers
            // against a 7-sub-identifier base gives a 2-sub-identifier suffix.
            result.second = objectID.getSuffix(objectID.size()-
                                               base.getOid().size());
            return result;
        } else {
            result.first = objectID;
            result.second = new ObjectID();
            return result;
        }
    }

    /**
     * Trims the column OID from the split to reach the row object and asks that object for its
     * index structure; returns null when the split fails, no row object exists, or the row has no
     * INDEX clause.
     */
    public ObjectID[] getIndexObjectIDs(ObjectID objectID) {

        try {
            // split object id into id and instance
            Pair p = getSplittedObjectID(objectID);
            ObjectID baseID = ObjectID.trim((ObjectID)p.first);
            ObjectID index = (ObjectID)p.second;

            MIBObjectType column = (MIBObjectType)getObject(baseID);
            if (column == null) {
                return null;
            }
            if (!column.hasIndexPart()) {
                return null;
            }
            return getIndexObjectIDs(index,
                                     column.getIndexPart().getIndexStruct(this));
        } catch (ObjectIDFormatException e) {
            // ignore
        }
        return null;
    }

    /**
     * Cuts the instance suffix into one OID per index component, consuming sub-identifiers left to
     * right. Example with a fixed component of maxLength 1 followed by a variable one, and suffix
     * 5.3.97.98.99: the first component takes 5, and the second reads its length 3 and takes
     * 3.97.98.99. A suffix that is too short ends in an exception and yields null.
     */
    public ObjectID[] getIndexObjectIDs(ObjectID objectID, IndexStruct[] index)
    {
        try {
            // split the index into the sub-identifiers of each index object
            ObjectID indexObjectIDs[] = new ObjectID[index.length];
            for (int i=0; i<index.length; i++) {
                // An implied-length component takes everything left and must be the last one; the
                // method returns at once, leaving any later slots null.
                if (index[i].impliedLength) {
                    indexObjectIDs[i] = objectID;
                    return indexObjectIDs;
                } else
                if ((!index[i].impliedLength) &&
                    (index[i].minLength != index[i].maxLength)) {
                    // A variable-length component starts with its own length sub-identifier, so
                    // length+1 sub-identifiers are taken.
                    indexObjectIDs[i] = objectID.getPrefix((int)objectID.getSubIDAsLong(0)+1);
                } else {
                    indexObjectIDs[i] = objectID.getPrefix(index[i].maxLength);
                }
                // The rest of the suffix after this component becomes the input for the next one.
                objectID = objectID.getSuffix(objectID.size()-
                                              indexObjectIDs[i].size());
            }
            return indexObjectIDs;
        } catch (ObjectIDFormatException e) {
            // ignore
        } catch (ArrayIndexOutOfBoundsException ex) {
            // ignore
        }
        return null;
    }

    /**
     * Sizes the array by the number of entries for the name, then copies them in nameIndex order
     * starting at the first match; returns an empty array, never null, for an unknown name.
     */
    public MIBObject[] getObjectsByName(String objectName)
    {
        MIBObject[] matches = new MIBObject[nameIndex.count(objectName)];
        if (matches.length == 0) {
            return matches;
        }
        OrderedMapIterator it = nameIndex.lowerBound(objectName);
        for (int i=0; (!it.atEnd() && (i<matches.length)); i++) {
            matches[i] = (MIBObject)((Pair)it.get()).second;
            it.advance();
        }
        return matches;
    }
    
    /**
     * Scans forward from the first name not below the prefix and stops at the first name that
     * lacks it, relying on LexicographicPredicate to keep names with a common prefix together. A
     * count of zero or less means no limit; for example, prefix "if" with count 3 returns at most
     * the first three matching objects.
     */
    public MIBObject[] getObjectsByNamePrefix(String namePrefix, int count) {
        List<MIBObject> matches = new ArrayList<MIBObject>();
        int i = 0;
        OrderedMapIterator it = nameIndex.lowerBound(namePrefix);
        while ((!it.atEnd()) && ((count <= 0) || (i<count))) {
            MIBObject obj = (MIBObject)((Pair)it.get()).second;
            if (obj.getName().startsWith(namePrefix)) {
                matches.add(obj);
                it.advance();
            }
            else {
                break;
            }
            i++;
        }
        return matches.toArray(new MIBObject[matches.size()]);
    }

    /**
     * Same counting scheme as getObjectsByName, applied to oidIndex; the result holds every
     * definition of exactly this OID.
     */
    public MIBObject[] getObjectsByOid(ObjectID oid)
    {
        MIBObject[] matches = new MIBObject[oidIndex.count(oid)];
        if (matches.length == 0) {
            return matches;
        }
        OrderedMapIterator it = oidIndex.lowerBound(oid);
        for (int i=0; !it.atEnd() && (i<matches.length); i++) {
            matches[i] = (MIBObject)((Pair)it.get()).second;
            it.advance();
        }
        return matches;
    }
    
    /**
     * Removes all MIB objects from the given module.
     * @param mod a MIBModule instance 
     */
    public synchronized void remove(MIBModule mod) {
        // The module maps are cleared first; importedModuleIDs is not touched, so getModuleName
        // may still resolve this ID to a name if it is listed there.
        modulesByName.remove(mod.getModuleName());
        modulesByID.remove(mod.getModuleID());
        // remove all objects belonging to the specified module from the oid index
        OrderedMapIterator it = oidIndex.begin();
        while (!it.atEnd()) {
            MIBObject obj = (MIBObject)((Pair)it.get()).second;
            if ((obj != null) && obj.getModuleID().equals(mod.getModuleID())) {
                // Removing at the iterator invalidates it, so the scan resumes at lowerBound of
                // the removed key; entries with the same key that were kept are revisited and
                // skipped again by the module test.
                oidIndex.remove(it);
                it = oidIndex.lowerBound(obj.getOid());
            }
            else {
                it.advance();
            }
        }
        // remove all objects belonging to the specified module from the name index
        it = nameIndex.begin();
        while (!it.atEnd()) {
            MIBObject obj = (MIBObject)((Pair)it.get()).second;
            if ((obj != null) && obj.getModuleID().equals(mod.getModuleID())) {
                nameIndex.remove(it);
                it = nameIndex.lowerBound(obj.getName());
            }
            else {
                it.advance();
            }
        }
    }
    
    /**
     * Maps each imported object name to the name of a retained module that imports it. With
     * moduleToRemove set, only imports from that module count; with null, all imports of the
     * retained modules count. If several modules import the same name, the module iterated last
     * wins. Names of modules not in the repository are skipped.
     */
    public Map<String,String>getImportDependencies(Collection<String> modulesToRetain, String moduleToRemove) {
        Map<String,String> dependencies = new HashMap<String,String>();
        for (String mName : modulesToRetain) {
            MIBModule mod = getModule(mName);
            if (mod != null) {
                if (moduleToRemove != null) {
                    MIBImport imports = mod.getImports(moduleToRemove);
                    if (imports != null) {
                        for (String obj : imports.getImportsVector()) {
                            dependencies.put(obj, mName);
                        }
                    }
                }
                else {
                    Vector<MIBImport> modImports = mod.getImportsVector();
                    if (modImports != null) {
                        for (MIBImport imports : modImports) {
                            if (imports != null) {
                                for (String obj : imports.getImportsVector()) {
                                    dependencies.put(obj, mName);
                                }
                            }
                        }
                    }
                }
            }
        }
        return dependencies;
    }

    /**
     * Removes all MIB objects from the given module which are not imported by one of the
     * given modules.
     * @param moduleToRemove a MIBModule instance
     * @param modulesToRetain collection of module names
     * @return  number of objects removed from the name index
     */
    public synchronized int remove(MIBModule moduleToRemove, Collection<String> modulesToRetain) {
        int cnt = 0;
        modulesByName.remove(moduleToRemove.getModuleName());
        modulesByID.remove(moduleToRemove.getModuleID());
        
        // Collects every import of the retained modules, whatever its source, so any object whose
        // name a retained module imports survives, even one defined by the module being removed.
        Map<String,String> dependencies = getImportDependencies(modulesToRetain, null);
        
        // remove all objects belonging to the specified module and which are not imported
        // by one of the specified modules from the oid index
        OrderedMapIterator it1 = oidIndex.begin();
        while (!it1.atEnd()) {
            MIBObject obj = (MIBObject)((Pair)it1.get()).second;
            // Kept objects are matched by name only, so every object with a name in dependencies
            // is kept regardless of which module defines it.
            if ((obj == null) || dependencies.containsKey(obj.getName())) {
                // don't remove important objects
                it1.advance();
                continue;
            }
            // Removes objects the module defines and also objects it imports from elsewhere, as
            // long as no retained module still imports that name.
            if (obj.getModuleID().equals(moduleToRemove.getModuleID()) ||
                (moduleToRemove.imports(obj.getName()) && !dependencies.containsKey(obj.getName()))) {
                // remove module own and imported objects
                oidIndex.remove(it1);
                it1 = oidIndex.lowerBound(obj.getOid());
            }
            else {
                it1.advance();
            }
        }
        // remove all objects belonging to the specified module and which are not imported
        // by one of the specified modules from the name index
        OrderedMapIterator it2 = nameIndex.begin();
        while (!it2.atEnd()) {
            MIBObject obj = (MIBObject)((Pair)it2.get()).second;
            if ((obj == null) || dependencies.containsKey(obj.getName())) {
                // don't remove important objects
                it2.advance();
                continue;
            }
            if (obj.getModuleID().equals(moduleToRemove.getModuleID()) ||
                (moduleToRemove.imports(obj.getName()) && !dependencies.containsKey(obj.getName()))) {
                // remove module own and imported objects
                nameIndex.remove(it2);
                // Only removals from nameIndex are counted, so objects without an OID are included
                // in the returned number.
                cnt++;
                it2 = nameIndex.lowerBound(obj.getName());
            }
            else {
                it2.advance();
            }
        }
        return cnt;
    }
    
    /**
     * Removes a MIB object from the given module. The object is expected to be in the repository, if it
     * is not nothing happens.
     * @param moduleID the module's ID to search first.
     * @param obj the MIB object to remove
     */
    public void removeObject(Object moduleID, MIBObject obj) {
        if (moduleID != null) {
        MIBModule mod = modulesByID.get(moduleID);
            if (mod != null) {
                mod.remove(obj);
            }
        }
        // Objects with an empty OID were never put into oidIndex by addObject, so only nameIndex
        // is searched for them.
        if (obj.getOid().size()  > 0) {
            OrderedMapIterator it1 = oidIndex.lowerBound(obj.getOid());
            while (!it1.atEnd()) {
                MIBObject obj1 = (MIBObject)((Pair)it1.get()).second;
                // Entries with the same OID are adjacent, so the scan stops at the first different
                // OID.
                if (obj1.getOid().equals(obj.getOid())) {
                    if (obj1.getModuleID().equals(moduleID) && 
                        obj1.getName().equals(obj.getName())) {
                        oidIndex.remove(it1);
                        break;
                    }
                    else {
                        it1.advance();
                    }
                }
                else {
                    break;
                }
            }
        }
        OrderedMapIterator it2 = nameIndex.lowerBound(obj.getName());
        while (!it2.atEnd()) {
            MIBObject obj2 = (MIBObject)((Pair)it2.get()).second;
            if (obj2.getName().equals(obj.getName())) {
                if (obj2.getModuleID().equals(moduleID) &&
                    ((((obj.getOid() == null) && (obj2.getOid() == null)) ||
                        (obj.getOid() != null) && obj.getOid().equals(obj2.getOid()))))  {
                    nameIndex.remove(it2);
                    break;
                }
                else {
                    it2.advance();
                }
            }
            else {
                break;
            }
        }
        
        // Removing a module object also unregisters the module, but the objects it contains stay
        // indexed; use remove(MIBModule) to drop those as well.
        if (obj instanceof MIBModule) {
            modulesByName.remove(((MIBModule)obj).getModuleName());
            modulesByID.remove((obj).getModuleID());
        }
    }

    /**
     * Removes a MIB object from the given module. The object is expected to be in the repository, if it
     * is not nothing happens.
     * @param obj the MIB object to remove
     */
    public void removeObject(MIBObject obj) {
        // Without a module ID, entries are removed by key rather than by matching module, name and
        // OID.
        if (obj.getModuleID() != null) {
            removeObject(obj.getModuleID(), obj);
        }
        else {
            oidIndex.remove(obj.getOid());
            nameIndex.remove(obj.getName());
        }
    }

    /**
     * Returns false when no module has this name; the module's imports and importedModuleIDs are
     * left as they are.
     */
    public synchronized boolean removeModule(String moduleName)
    {
        MIBModule mod = modulesByName.get(moduleName);
        if (mod != null) {
            remove(mod);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Only loaded modules are found; names known only through importedModuleIDs give null.
     */
    public MIBModule getModule(String moduleName)
    {
        return modulesByName.get(moduleName);
    }

    /**
     * moduleID must be non-null, because ConcurrentHashMap rejects null keys.
     */
    public MIBModule getModule(Object moduleID)
    {
        return modulesByID.get(moduleID);
    }

    /**
     * "IF-MIB.ifIndex" is resolved within the module IF-MIB, while a bare "ifIndex" takes
     * whichever definition nameIndex.get returns.
     */
    public MIBObject getObject(String objectName)
    {
        String[] qn;
        if ((qn = splitQualifiedName(objectName))[0] != null) {
            return getObject(qn[0], qn[1]);
        }
        else {
            return (MIBObject)nameIndex.get(qn[1]);
        }
    }
    
    /**
     * Splits at the first dot only when the name is longer than two characters, starts with an
     * upper-case letter and has a dot after position 0: "SNMPv2-SMI.mib-2" gives {"SNMPv2-SMI",
     * "mib-2"} and "M.a.b" gives {"M", "a.b"}. Otherwise the module slot is null and the whole
     * input, even null, goes in slot 1.
     */
    private static String[] splitQualifiedName(String qualifiedName) {
        String[] name = null;
        if ((qualifiedName != null) &&
            (qualifiedName.length() > 2) &&
            (Character.isUpperCase(qualifiedName.charAt(0))) &&
            (qualifiedName.indexOf('.') > 0)) {
            String moduleName = qualifiedName.substring(0, qualifiedName.indexOf('.'));
            String objectName = qualifiedName.substring(qualifiedName.indexOf('.')+1);
            name = new String[] {moduleName, objectName};
        }
        else {
            name = new String[] {null, qualifiedName};
        }
        return name;
    }

    /**
     * Looks up the exact OID; with duplicates only one object is returned.
     */
    public MIBObject getObject(ObjectID objectID)
    {
        return (MIBObject)oidIndex.get(objectID);
    }

    /**
     * Wraps the live value view of the module map, so modules added or removed during iteration
     * may or may not appear; ConcurrentHashMap iterators do not throw
     * ConcurrentModificationException.
     */
    public Enumeration<MIBModule> modules()
    {
        return new EnumerationIterator<MIBModule>(modulesByName.values().iterator());
    }

    public Iterator<MIBModule> modulesIterator() {
        return modulesByName.values().iterator();
    }

    /**
     * Copies the modules into a temporary OrderedMap built without duplicate keys, so the
     * enumeration follows LexicographicPredicate order.
     */
    public Enumeration<? extends MIBModule> getModulesSortedByName() {
        OrderedMap sortedMods = new OrderedMap(LexicographicPredicate.instance);
        Enumeration en = modules();
        while (en.hasMoreElements()) {
            MIBModule m = (MIBModule)en.nextElement();
            sortedMods.put(m.getModuleName(), m);
        }
        return sortedMods.elements();
    }
    
    /**
     * Names come in the module map's iteration order, which is not sorted; use
     * getModulesSortedByName for a sorted view.
     */
    public Vector<String> getModuleNames() {
        Vector<String> names = new Vector<String>(modulesByName.size()+1);
        Iterator it = modulesByName.values().iterator();
        while (it.hasNext()) {
            MIBModule mod = (MIBModule)it.next();
            names.add(mod.getModuleName());
        }
        return names;
    }

    /**
     * Retrieves an enumeration of all objects.
     * @return an Enumeration of MIBObject instances
     */
    public Enumeration<? extends MIBObject> objects()
    {
        // Objects with an empty OID are not in oidIndex, so only objects with an OID are
        // enumerated, in OID order.
        return oidIndex.elements();
    }

    /**
     * Retrieves an enumeration of all objects sorted by name.
     * @return an Enumeration of MIBObject instances
     */
    public Enumeration<? extends MIBObject> objectsByName()
    {
        // Unlike objects(), this also yields objects without an OID, such as textual conventions.
        return nameIndex.elements();
    }

    /**
     * Returns an iterator into the live index; it sits at the end when the OID has no entry.
     */
    public OrderedMapIterator find(ObjectID oid) {
        return oidIndex.find(oid);
    }

    public OrderedMapIterator firstOID() {
        return oidIndex.begin();
    }

    /**
     * Adds the given object to its module and, if it is a table,
     * marks its children that are table entries as columnar objects.
     */
    private void markColumnarObjects(MIBObject o)
        throws ObjectIDFormatException
    {
        // add object to its module
        MIBModule m = modulesByID.get(o.getModuleID());
        if (m != null) {
            m.add(o);
        }

        // For a table, each direct child that is an object type is flagged columnar exactly when
        // its name appears among the table's entry names; other children get false, so repeated
        // calls recompute the flag instead of only setting it.
        if (o instanceof MIBObjectType) {
            MIBObjectType ot = (MIBObjectType)o;
            if (ot.isTable()) {
                String[] tableEntries = ot.getTableEntries();
                // binarySearch below needs a sorted array; the sort is done in place on the array
                // getTableEntries returned.
                Arrays.sort(tableEntries);
                Vector table = getChildren(o);
                Iterator it = table.iterator();
                while (it.hasNext()) {
                    MIBObject co = (MIBObject)it.next();
                    if (co instanceof MIBObjectType) {
                        MIBObjectType cot = (MIBObjectType)co;
                        cot.setColumnarObject((Arrays.binarySearch(tableEntries,
                                                                   cot.getName()) >= 0));
                    }
                }
            }
        }
    }

    /**
     * Call this method after the MIB repository structure has been changed
     * and you need to update internal structures.
     */
    public synchronized void structureChanged()
    {
        MIBObject o;
        Enumeration en = oidIndex.elements();
        while (en.hasMoreElements()) {
            o = (MIBObject)en.nextElement();
            try {
                markColumnarObjects(o);
            } catch (ObjectIDFormatException e) {
                System.out.println("Repository: could not add object "+
                                   o.getName()+" because of invalid oid "+
                                   o.getOid().toString()+".");
            }
        }
        // Used only for its class, so the isinstance test below accepts plain MIBObject instances
        // and excludes subclasses.
        MIBObject plainObject = new MIBObject();
        en = nameIndex.elements();
        while (en.hasMoreElements()) {
            o = (MIBObject)en.nextElement();
            if ((o instanceof MIBTextualConvention) ||
                (o.getClass().equals(plainObject.getClass()))) {
                try {
                    markColumnarObjects(o);
                } catch (ObjectIDFormatException e) {
                    System.out.println("Repository: could not add object "+
                                       o.getName()+" because of invalid oid "+
                                       o.getOid().toString()+".");
                }
            }
        }
    }

    /**
     * Builds prefixes of the OID one sub-identifier at a time and replaces each with its object
     * name where one exists. Example: if only 1.3 is named "org", then 1.3.6 gives
     * "iso(1).org(3).6" when symbolic and "iso.org.6" otherwise. There is one index lookup per
     * sub-identifier.
     */
    public String getPath(ObjectID id, boolean symbolic)
    {
        StringBuffer idString = new StringBuffer();
        StringBuffer path = new StringBuffer();
        if (id == null) {
            return "";
        }
        String tok;
        StringTokenizer st = new StringTokenizer(id.toString(), ".", false);
        int tokCount = st.countTokens();

        for (int i=0; i<tokCount; i++) {
            if (i > 0) {
                idString.append('.');
                path.append('.');
            }
            tok = st.nextToken();
            idString.append(tok);
            String name = getObjectName(new ObjectID(idString.toString()));
            // Unnamed arc 1 is still shown as "iso" so paths read normally even without the root
            // OIDs seeded.
            if ((name == null) && (idString.toString()).equals("1")) {
                name = "iso";
            }
            if (name == null) {
                path.append(tok);
            }
            else {
                if (symbolic) {
                    path.append(name).append('(').append(tok).append(')');
                }
                else {
                    path.append(name);
                }
            }
        }
        return path.toString();
    }

    public String getPath(ObjectID id)
    {
        return getPath(id, false);
    }

    public String getPathSuffix(ObjectID id)
    {
        return getPathSuffix(id, false);
    }

    /**
     * Keeps only the deepest named prefix plus the numeric rest: if 1.3.6.1.2.1.1.1 is named
     * sysDescr, 1.3.6.1.2.1.1.1.0 yields "sysDescr.0". With unique set, the module name is
     * prepended when that name is defined more than once. Without any named prefix the whole OID
     * stays numeric.
     */
    public String getPathSuffix(ObjectID id, boolean unique)
    {
        StringBuffer idString = new StringBuffer();
        StringBuffer path = new StringBuffer();
        ObjectID res = null;
        if (id == null) {
            return "";
        }
        String tok;
        StringTokenizer st = new StringTokenizer(id.toString(), ".", false);
        int tokCount = st.countTokens();

        for (int i=0; i<tokCount; i++) {
            if (i > 0) {
                idString.append('.');
                path.append('.');
            }
            tok = st.nextToken();
            idString.append(tok);
            ObjectID oid = new ObjectID(idString.toString());
            String name = getObjectName(oid);
            if (name == null) {
                path.append(tok);
            } else {
                // Each named prefix discards what has been built so far, so only the name of the
                // longest named prefix survives.
                path = new StringBuffer(name);
                res = oid;
            }
        }

        if (unique) {
            MIBObject resObj;
            if ((res != null) &&
                ((resObj = getObject(res)) != null)) {
                MIBObject[] objs = getObjectsByName(resObj.getName());
                if ((objs != null) && (objs.length > 1)) {
                    String mName = getModuleName(resObj.getModuleID());
                    if (mName != null) {
                        path = new StringBuffer(mName+"."+path.toString());
                    }
                }
            }
        }

        return path.toString();
    }

    /**
     * Reads an int count followed by that many objects, as written by saveToFile. Returns null if
     * the file cannot be opened or the stream header is unreadable; a later failure returns the
     * objects read so far, without the final structureChanged.
     */
    static public MIBRepository loadFromFile(File file)
    {
        FileInputStream fin = null;
        ObjectInputStream oin = null;
        MIBRepository rep = null;
        try {
            fin = new FileInputStream(file);
            oin = new ObjectInputStream(fin);
            rep = new MIBRepository();
            int c = oin.readInt();
            MIBObject o;
            for (int i=0; i<c; i++) {
                o = (MIBObject)oin.readObject();
                // Modules are reinitialised before indexing, since their internal state is not
                // fully restored by deserialization.
                if (o instanceof MIBModule) {
                    ((MIBModule)o).reinit();
                }
                // Objects come in save order (textual conventions first, then OID order), so some
                // arrive before their module; structureChanged below re-links them.
                rep.addObject(o);
            }
            oin.close();
            rep.structureChanged();
        } catch (FileNotFoundException e) {
            System.out.println("MIB repository "+file+" not found.");
        } catch (StreamCorruptedException e) {
            System.out.println("MIB repository "+file+" corrupted.");
        } catch (IOException e) {
            System.out.println("IO error while reading MIB repository "+file+".");
        } catch (ClassNotFoundException e) {
            System.out.println("Class not found ("+e.getMessage()+") while reading MIB repository "+file+".");
        }
        return rep;
    }

    /**
     * Writes an int count, then every textual convention from nameIndex, then every object in
     * oidIndex. Objects that have no OID and are not textual conventions are not written. Returns
     * false, after printing the message, on any exception.
     */
    static public boolean saveToFile(MIBRepository rep, File file)
    {
        FileOutputStream fout = null;
        ObjectOutputStream oout = null;
        try {
            fout = new FileOutputStream(file);
            oout = new ObjectOutputStream(fout);

            // count TCs to save
            Vector tcs = rep.getTextualConventions();
            // The count must equal the number of writeObject calls, because loadFromFile reads
            // exactly that many objects.
            oout.writeInt(rep.oidIndex.size()+tcs.size());

            Enumeration en = tcs.elements();
            while (en.hasMoreElements()) {
                oout.writeObject(en.nextElement());
            }

            // write the objects of the oid index
            en = rep.oidIndex.elements();
            while (en.hasMoreElements()) {
                oout.writeObject(en.nextElement());
            }
            oout.flush();
            oout.close();
            return true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return false;
        }
    }

    public Vector<? extends MIBTextualConvention> getTextualConventions() {
        // The cast is unchecked; with true, getNonOidObjects adds only textual conventions.
        return (Vector<? extends MIBTextualConvention>)getNonOidObjects(true);
    }
    
    /**
     * With false, the result holds objects with an empty OID plus all textual conventions; with
     * true, only textual conventions, whether or not they have an OID. Capacity starts at a
     * fiftieth of the name count and grows by 50.
     */
    public Vector<? extends MIBObject> getNonOidObjects(boolean textualConventionsOnly) {
        Vector<MIBObject> tcs = new Vector<MIBObject>(nameIndex.size()/50, 50);
        Enumeration en = nameIndex.elements();
        while (en.hasMoreElements()) {
            MIBObject mob = (MIBObject)en.nextElement();
            if ((!textualConventionsOnly && (mob.getOid().size() == 0)) ||
                (mob instanceof MIBTextualConvention)) { 
                tcs.add(mob);
            }
        }
        return tcs;
    }

    /**
     * Follows a chain of textual convention names until a syntax that is not TYPE_DEFINED is
     * found, and returns that syntax. Example: A defined as B, and B as OCTET STRING, returns B's
     * syntax. If the chain reaches an unknown name or a non-convention, the last defined syntax
     * seen is returned, or null if the first name already fails.
     */
    public MIBSyntax resolveTC(String name) {
        MIBSyntax def = null;
        
        for (;;) {
            MIBObject o = (MIBObject)nameIndex.get(name);
            if (o == null) {
                return def;
            }
            if (!(o instanceof MIBTextualConvention)) {
                return def;
            }
            MIBTextualConvention tc = (MIBTextualConvention)o;
            if (tc.getSyntax().getType() != MIBSyntax.TYPE_DEFINED) {
                return tc.getSyntax();
            }
            else {
                def = tc.getSyntax();
                name = tc.getSyntax().getSyntax();
            }
        }
    }

    /**
     * Resolves only the first symbolic sub-identifier and keeps the text after it. Example: if the
     * text is "foo.5" and foo has OID 1.3.6.1.4.1.9, the result is 1.3.6.1.4.1.9.5. Any text
     * before the symbol is dropped, and null is returned when the symbol has no object.
     */
    public ObjectID resolveOID(ObjectID oid) {
        String unres;

        // find first unresolved oid part
        if ((unres = oid.getFirstUnresolvedSubId()) == null) {
            return oid;
        }

        // look up sub identifier
        ObjectID base = getObjectID(unres);
        if (base != null) {
            // append suffix
            int ix = oid.toString().indexOf(unres);
            ix += unres.length();
            String s = base.toString();
            if ((ix >= 0) && (ix < oid.toString().length())) {
                s += oid.toString().substring(ix);
            }
            return new ObjectID(s);
        }
        else {
            return null;
        }
    }

    /**
     * Goes only one step: a defined syntax is replaced by its convention's syntax even if that is
     * itself defined; use resolveTC to follow the full chain.
     */
    public MIBSyntax getBaseSyntax(MIBSyntax syntax) {
        MIBSyntax base = syntax;

        if (syntax.getType() == MIBSyntax.TYPE_DEFINED) {
            try {
                MIBTextualConvention tc =
                    (MIBTextualConvention)getObject(base.getSyntax());
                if (tc != null) {
                    base = tc.getSyntax();
                }
            } catch (ClassCastException e) {
                // ignore
            }
        }
        return base;
    }

    public MIBTextualConvention getEffectiveSyntax(MIBSyntax s) {
        return getEffectiveSyntax((ISyntax)s);
    }

    /**
     * Looks up an object by name, preferring an object defined in a module
     * with an SMI version greater than 1.
     */
    private MIBObject getPreferredObjectByName(String name) {
        // Walks forward from the start of the equal range and keeps only entries whose key equals
        // name. The first candidate from a module with SMI version above 1 wins at once; otherwise
        // the last candidate seen is returned, including ones whose module is not loaded.
        Range range = nameIndex.equalRange(name);
        if ((range == null) || range.begin.atEnd()) {
            return null;
        }
        MIBObject preferred = null;
        MIBObject other = null;
        while (range.begin.hasMoreElements()) {
            if (((Pair)range.begin.get()).first.equals(name)) {
                MIBObject candidate = (MIBObject)((Pair)range.begin.get()).second;
                MIBModule module = getModule(candidate.getModuleID());
                if ((module != null) && (module.getSMIVersion() > 1)) {
                    preferred = candidate;
                    break;
                }
                other = candidate;
            }
            range.begin.advance();
        }
        return (preferred != null) ? preferred : other;
    }

    /**
     * Merges a chain of textual conventions into one new convention: the given syntax supplies the
     * starting enums and ranges, the first convention's name becomes the name, and each deeper
     * convention's display hint overwrites the previous one. The chain ends at the first
     * non-defined syntax, whose name and type are copied.
     */
    public MIBTextualConvention getEffectiveSyntax(ISyntax syntax) {
        MIBTextualConvention tc = new MIBTextualConvention();
        MIBSyntax resultSyntax = new MIBSyntax();
        if (syntax.hasEnums()){
        resultSyntax.setEnums((MIBEnum[])syntax.getEnums());
        }
        if (syntax.hasRanges()) {
        resultSyntax.setRanges((MIBRange[])syntax.getRanges());
        }
        tc.setSyntax(resultSyntax);

        ISyntax s = syntax;

        MIBObject o = null;
        // Each step prefers a definition from an SMI version 2 module when a name is defined more
        // than once.
        while ((o = getPreferredObjectByName(s.getSyntax())) != null) {
            if (!(o instanceof MIBTextualConvention)) {
                // If the chain reaches an object that is not a textual convention, the result
                // keeps a syntax with no name or type set.
                return tc;
            }
            MIBTextualConvention currentTC = (MIBTextualConvention)o;
            if (tc.getName() == null) {
                tc.setName(currentTC.getName());
            }
            if (currentTC.hasDisplayHint()) {
                tc.setDisplayHint(currentTC.getDisplayHint());
            }
            if (currentTC.getSyntax().hasEnums()) {
                Enumeration en = currentTC.getSyntax().getEnumsVector().elements();
                while (en.hasMoreElements()) {
                    MIBEnum me = (MIBEnum)en.nextElement();
                    if (!resultSyntax.hasEnums()) {
                        resultSyntax.addEnum(new MIBEnum(me));
                    }
                    else {
                        // An enum equal to one already collected is replaced by the deeper
                        // convention's copy; others are appended.
                        resultSyntax.getEnumsVector().removeElement(me);
                        resultSyntax.addEnum(new MIBEnum(me));
                    }
                }
            }
            else
            if (currentTC.getSyntax().hasRanges()) {
                // Ranges are merged only for conventions without enums, and a range is added only
                // if it is new and isRestrictiveRange accepts it.
                Enumeration en = currentTC.getSyntax().getRangesVector().elements();
                while (en.hasMoreElements()) {
                    MIBRange range = (MIBRange)en.nextElement();
                    if (!resultSyntax.containsRange(range) &&
                        resultSyntax.isRestrictiveRange(range)) {
                            resultSyntax.addRange(range);
                    }
                }
            }

            if (currentTC.getSyntax().getType() != MIBSyntax.TYPE_DEFINED) {
                resultSyntax.setSyntax(currentTC.getSyntax().getSyntax());
                resultSyntax.setType(currentTC.getSyntax().getType());
                return tc;
            }
            else {
                s = currentTC.getSyntax();
            }
        }

        // Reached when a name in the chain is not found at all; the last syntax in hand supplies
        // name and type.
        resultSyntax.setSyntax(s.getSyntax());
        resultSyntax.setType(s.getType());
        return tc;
    }

    /**
     * Checks whether the specified object is implicitly or explicitly
     * referenced in the given module compliance statement.
     * @param qualifiedName a module qualified name or just the name of the object.
     * @param ownModule the module whose groups are searched
     * @param comModule a MIBComplianceModule instance
     * @return true if the object is found in any group of the given module compliance
     * statement.
     */
    public boolean isReferencedBy(String qualifiedName, MIBModule ownModule,
                                  MIBComplianceModule comModule) {
        String mName, oName;
        String[] qn;
        // A qualified name that names a different module cannot be referenced here, so false is
        // returned before any group is searched.
        if ((mName = (qn = splitQualifiedName(qualifiedName))[0]) != null) {
            oName = qn[1];
            if (ownModule.getModuleName() != null) {
                if (!mName.equals(ownModule.getModuleName())) {
                    return false;
                }
            }
            else {
                if (!mName.equals(ownModule.getModuleName())) {
                    return false;
                }
            }
        }
        else {
            oName = qualifiedName;
        }
        // first we lookup groups
        Enumeration en;
        String groupName = null;
        IObject o = null;
        MIBModule mod = ownModule;
        // Groups are resolved in ownModule, not globally, so a group the module only imports is
        // not found there.
        if (comModule.hasMandatory()) {
            en = comModule.getMandatoryVector().elements();
            while (en.hasMoreElements()) {
                groupName = (String)en.nextElement();
                if (((o = mod.getObject(groupName)) instanceof MIBGroup) &&
                    ((MIBGroup)o).contains(oName)) {
                    return true;
                }
            }
        }
        if (comModule.hasVariations()) {
            en = comModule.getVariationsVector().elements();
            while (en.hasMoreElements()) {
                MIBVariation var = (MIBVariation)en.nextElement();
                // Only conditional group variations are checked; other variation kinds are
                // skipped.
                if (var instanceof MIBCondGroup) {
                    if (((o = mod.getObject(var.getVariation())) instanceof MIBGroup) &&
                        ((MIBGroup)o).contains(oName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Returns an empty string for an unknown module name instead of null.
     */
    public String printModule(String mName) {
        MIBModule module = getModule(mName);
        if (module == null) return "";
        return module.toSMI(1, this, MIBObject.getLineSeparator());
    }

    /**
     * Returns null for a null array; the capacity is at least 1 so an empty array still yields a
     * usable Vector.
     */
    public static <T> Vector<T> buildVector(T[] array) {
        Vector<T> result = null;
        if (array == null) {
            return result;
        }
        result = new Vector<T>((array.length > 0 ? array.length : 1));
        result.addAll(Arrays.asList(array));
        return result;
    }

    /**
     * Prefixes every element with indent and separates elements with ",\n", without a trailing
     * separator: ["a","b"] with indent "  " gives "  a,\n  b".
     */
    public static String buildStringEnumeration(Enumeration en, String indent) {
        StringBuilder sb = new StringBuilder();
        while (en.hasMoreElements()) {
            sb.append(indent+en.nextElement().toString());
            if (en.hasMoreElements()) {
                sb.append(",\n");
            }
        }
        return sb.toString();
    }

    /**
     * Same format as the Enumeration overload, for an Iterator.
     */
    public static String buildStringEnumeration(Iterator it, String indent) {
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) {
            sb.append(indent+it.next().toString());
            if (it.hasNext()) {
                sb.append(",\n");
            }
        }
        return sb.toString();
    }

    /**
     * Every element must be a String, as each is cast; they are joined with ", ".
     */
    public static String buildStringEnumeration(Enumeration en) {
        StringBuilder sb = new StringBuilder();
        while (en.hasMoreElements()) {
            sb.append((String)en.nextElement());
            if (en.hasMoreElements()) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * Only the name key changes; the module ID and modulesByID stay as they are, so objects keep
     * resolving to this module by ID.
     */
    public void renameModule(MIBModule m, String newName) {
        modulesByName.remove(m.getModuleName());
        m.setModuleName(newName);
        modulesByName.put(newName, m);
    }

    /**
     * Name and OID are handled separately, and each step runs only if that value actually changes.
     * For a new name, references inside the module are rewritten before setName, because
     * changeObjectReferences needs the old name. The object is taken out of its module here;
     * structureChanged re-adds indexed objects to their modules.
     */
    public void renameObject(MIBObject o, ObjectID newOid, String newName)
    {
        // if name has changed
        if (!o.getName().equals(newName)) {
            if (o.getModuleID() != null) {
                // remove object from module
                MIBModule mod = modulesByID.get(o.getModuleID());
                if (mod != null) {
                    mod.remove(o);
                    // if name has changed, we update all references in this module

                    if (!o.getName().equals(newName)) {
                        mod.changeObjectReferences(o.getName(), newName);
                    }
                }

                // remove object from nameIndex and insert it with new name
                OrderedMapIterator it = nameIndex.begin();
                // Linear scan for the entry equal to o, so a different object that merely shares
                // the name is left in place.
                while (it.hasMoreElements()) {
                   MIBObject currO = (MIBObject)((Pair)it.get()).second;
                   if (currO.equals(o)) {
                       nameIndex.remove(it);
                       break;
                   }
                   it.advance();
                }
            }
            o.setName(newName);
            nameIndex.add(newName, o);
        }

        // if oid has changed ...
        if (!o.getOid().equals(newOid)) {
            // remove old entry from oidIndex
            OrderedMapIterator it = oidIndex.begin();
            // Compared by identity, so only this very object's OID entry is replaced; the scan is
            // linear in the index size.
            while (it.hasMoreElements()) {
               MIBObject currO = (MIBObject)((Pair)it.get()).second;
               if (currO == o) {
                   oidIndex.remove(it);
                   break;
               }
               it.advance();
            }
            o.setOid(newOid);
            oidIndex.add(newOid, o);
        }
    }
    
    /**
     * Returns the index columns (when index is true) followed by the accessible columnar objects
     * (when entry is true). It returns null for a non-table, a null module, or when index is
     * requested and no INDEX clause can be found. A column that is also an index is listed twice
     * when both flags are set.
     */
    public Vector<MIBObjectType> getColumnarObjectsOfTable(MIBModule module, MIBObjectType table,
                                                 boolean index, boolean entry) {
        if ((table == null) || (!table.isTable())) {
            return null;
        }
        
        Vector<MIBObjectType> cols = new Vector<MIBObjectType>();
        MIBObjectType indexColumn = null;

        if (module == null) {
            return null;
        }

        if (index) {
            indexColumn = table;
            
            // For an AUGMENTS clause the index comes from the augmented row, so that row object is
            // found by name, preferring one in the table's own module.
            if (table.getIndexPart().isAugment()) {
                // get the augmented row object
                MIBObject[] objs = getObjectsByName(table.getIndexPart().getIndexPart()[0]);
                MIBObject rowObj = null;
                for (int i=0; i<objs.length; i++) {
                    if (objs[i].getModuleID().equals(table.getModuleID())) {
                        rowObj = objs[i];
                        break;
                    }
                }
                // Failing that, the first definition the given module imports from its defining
                // module is used.
                if (rowObj == null) {
                    for (int i=0; i<objs.length; i++) {
                        String importingModule = getModuleName(objs[i].getModuleID());
                        if (importingModule != null) {
                            if (module.imports(objs[i].getName(), importingModule)) {
                                rowObj = objs[i];
                                break;
                            }
                        }
                    }
                }
                else
                if (objs.length == 1) {
                    rowObj = objs[0];
                }
                indexColumn = (MIBObjectType)rowObj;
            }

            if ((indexColumn != null) && indexColumn.hasIndexPart()) {
                Enumeration en = indexColumn.getIndexPart().getIndexPartVector().elements();
                while (en.hasMoreElements()) {
                    String idxName = (String)en.nextElement();
                    MIBObject[] objs = getObjectsByName(idxName);
                    MIBObject idxObj = null;
                    // An ambiguous index name is resolved as the row is: an object type in the
                    // table's module first, then one imported by the given module. Names that
                    // cannot be resolved are skipped.
                    if (objs.length > 1) {
                        for (int i=0; i<objs.length; i++) {
                            if (objs[i].getModuleID().equals(table.getModuleID()) &&
                                    (objs[i] instanceof MIBObjectType)) {
                                idxObj = objs[i];
                                break;
                            }
                        }
                        if (idxObj == null) {
                            for (int i=0; i<objs.length; i++) {
                                MIBModule impModule = getModule(objs[i].getModuleID());
                                if (impModule != null) {
                                    if (module.imports(objs[i].getName(), impModule.getModuleName()) &&
                                            (objs[i] instanceof MIBObjectType)) {
                                        idxObj = objs[i];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    else
                    if (objs.length == 1) {
                        idxObj = objs[0];
                    }

                    if (idxObj != null) {
                        cols.add((MIBObjectType)idxObj);
                    }
                }
            }
            else {
                return null;
            }
        }
        
        if (entry) {
            Enumeration en = table.getTableEntriesVector().elements();
            while (en.hasMoreElements()) {
                // Table entry names are looked up in the given module, including through
                // getObject's fallback search when that module is not loaded.
                MIBObjectType col = (MIBObjectType)getObject(module.getModuleName(), (String)en.nextElement());
                // Only columns for which SMI.accessType returns a non-zero value are included.
                if ((col != null) &&
                    (SMI.accessType(col.getAccess()) != 0)) {
                    cols.add(col);
                }
            }
        }
        
        return cols;
    }
    
    /**
     * The all argument is passed as entry, so it controls whether the non-index columns are
     * included.
     */
    public Vector<? extends MIBObjectType> getColumnarObjectsOfTable(MIBObjectType column, boolean index, boolean all) {
        MIBModule module = getModule(column.getModuleID());
        return getColumnarObjectsOfTable(module, column, index, all);
    }
    
    /**
     * Uses the notification's own module to decide which definition of an ambiguous name is
     * imported.
     */
    public List<MIBObject> getNotificationObjects(INotificationType trap) {
        MIBModule module = getModule(trap.getModuleID());
        return getNotificationObjects(module, trap);
    }
    
    /**
     * The result matches the variable list in length and order, with null where a name cannot be
     * resolved, so positions keep lining up with the variable bindings. module must be non-null
     * whenever a name is ambiguous and not defined in the notification's module.
     */
    public List<MIBObject> getNotificationObjects(MIBModule module, INotificationType trap) {
        List<MIBObject> objList = new ArrayList<MIBObject>();
        Vector<String> names = trap.getVariablesVector();
        if (names == null) {
            return objList;
        }
        for (String name : names) {
            MIBObject[] objs = getObjectsByName(name);
            MIBObject idxObj = null;
            if (objs.length > 1) {
                for (int i=0; i<objs.length; i++) {
                    if (objs[i].getModuleID().equals(trap.getModuleID())) {
                        idxObj = objs[i];
                        break;
                    }
                }
                if (idxObj == null) {
                    for (int i=0; i<objs.length; i++) {
                        MIBModule impModule = getModule(objs[i].getModuleID());
                        if (impModule != null) {
                            if (module.imports(objs[i].getName(), impModule.getModuleName())) {
                                idxObj = objs[i];
                                break;
                            }
                        }
                    }
                }
            }
            else
            if (objs.length == 1) {
                idxObj = objs[0];
            }
            if (idxObj != null) {
                objList.add(idxObj);
            }
            else {
                objList.add(null);
            }
        }
        return objList;
    }
    
    /**
     * Scans every object with an OID for tables whose AUGMENTS clause names this table. A match is
     * accepted when it is in the same module, imports the name from the table's module, or either
     * module is unknown. Matching is by name only.
     */
    public Vector<? extends MIBObjectType> getAugmentingTables(MIBObjectType table) {
        MIBModule module = getModule(table.getModuleID());
        Vector<MIBObjectType> tables = new Vector<MIBObjectType>();
        Enumeration en = objects();
        while (en.hasMoreElements()) {
            MIBObject o = (MIBObject)en.nextElement();
            if (!(o instanceof MIBObjectType)) {
                continue;
            }
            MIBObjectType obj = (MIBObjectType)o;
            if (obj.isTable() && obj.hasIndexPart() &&
                    obj.getIndexPart().isAugment() &&
                    obj.getIndexPart().getIndexPart()[0].equals(table.getName())) {
                MIBModule augModule = getModule(obj.getModuleID());
                if ((module == null) || (augModule == null) ||
                        (augModule.getModuleID().equals(module.getModuleID())) ||
                        (augModule.imports(table.getName(), module.getModuleName()))) {
                    tables.addElement(obj);
                }
            }
        }
        return tables;
    }
    
    /**
     * True when parent's index components form a prefix of expand's, in the same order: {a}
     * against {a, b} is true, {a, b} against {a, b} is true, and {b} against {a, b} is false.
     */
    public boolean isExpandingIndex(MIBIndexPart parent, MIBIndexPart expand) {
        if ((parent == null) || (expand == null)) {
            return false;
        }
        Vector parentParts = parent.getIndexPartVector();
        Vector expandParts = expand.getIndexPartVector();
        if (expandParts.size() < parentParts.size()) {
            return false;
        }
        for (int i=0; i<parentParts.size(); i++) {
            if (!parentParts.elementAt(i).equals(expandParts.elementAt(i))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns the augmenting tables that getAugmentingTables would find, plus every other table
     * whose index list is a prefix of this table's, meaning tables this one expands. The table
     * itself is excluded by name.
     */
    public Vector<? extends MIBObjectType> getParentTables(MIBObjectType table) {
        MIBModule module = getModule(table.getModuleID());
        Vector<MIBObjectType> tables = new Vector<MIBObjectType>();
        Enumeration en = objects();
        while (en.hasMoreElements()) {
            MIBObject o = (MIBObject)en.nextElement();
            if (!(o instanceof MIBObjectType)) {
                continue;
            }
            MIBObjectType obj = (MIBObjectType)o;
            if (obj.isTable() && obj.hasIndexPart() &&
                    obj.getIndexPart().isAugment() &&
                    obj.getIndexPart().getIndexPart()[0].equals(table.getName())) {
                MIBModule augModule = getModule(obj.getModuleID());
                if ((module == null) || (augModule == null) ||
                        (augModule.getModuleID().equals(module.getModuleID())) ||
                        (augModule.imports(table.getName(), module.getModuleName()))) {
                    tables.addElement(obj);
                }
            }
            else
            if (obj.isTable() && obj.hasIndexPart() &&
                    !obj.getName().equals(table.getName()) &&
                    isExpandingIndex(obj.getIndexPart(), table.getIndexPart())) {
                tables.addElement(obj);
            }
        }
        return tables;
    }
    
    /**
     * Maps an instance OID to the registered object at its split prefix, returning null unless
     * that object is an object type.
     */
    public MIBObjectType getObjectType(ObjectID oid) {
        Pair indexPair = null;
        try {
            indexPair = getSplittedObjectID(oid);
        } catch (ObjectIDFormatException ex) {
            return null;
        }
        if (indexPair == null) {
            return null;
        }
        MIBObject elem = getObject((ObjectID)indexPair.first);
        if (!(elem instanceof MIBObjectType)) {
            return null;
        }
        return (MIBObjectType)elem;
    }
    
    /**
     * Returns the object itself when isTable is true; otherwise only its first child is checked,
     * so objects nested deeper are not found.
     */
    public MIBObjectType getTableEntry(MIBObject current) {
        if (current instanceof MIBObjectType) {
            MIBObjectType t = (MIBObjectType)current;
            if (t.isTable()) {
                return t;
            }
            else {
                Vector children = getChildren(t);
                if (children.size() == 0) {
                    return null;
                }
                current = (MIBObject)children.firstElement();
                if (current instanceof MIBObjectType) {
                    t = (MIBObjectType)current;
                    if (t.isTable()) {
                        return t;
                    }
                }
            }
        }
        return null;
    }
    
    public MIBObject getNextObject(ObjectID oid) {
        OrderedMapIterator it = oidIndex.lowerBound(oid);
        while (!it.atEnd()) {
            MIBObject obj = (MIBObject)((Pair)it.get()).second;
            if (!obj.getOid().equals(oid)) {
                return obj;
            }
            else {
                it.advance();
            }
        }
        return null;
    }
    
    /**
     * Moves back from the first key above oid until an entry equal to oid is reached, then returns
     * the nearest earlier entry with a different OID. If oid has no entry, the first loop runs to
     * the beginning and null is returned.
     */
    public MIBObject getPrevObject(ObjectID oid) {
        OrderedMapIterator it = oidIndex.upperBound(oid);
        MIBObject obj;
        while (!it.atBegin()) {
            if (it.get() != null) {
                obj = (MIBObject)((Pair)it.get()).second;
                if (obj.getOid().equals(oid)) {
                    break;
                }
                else {
                    it.retreat();
                }
            }
            else {
                it.retreat();
            }
        }
        while (!it.atEnd() && !it.atBegin()) {
            obj = (MIBObject)((Pair)it.get()).second;
            if (!obj.getOid().equals(oid)) {
                return obj;
            }
            else {
                it.retreat();
            }
        }
        return null;
    }
    
    /**
     * Scans forward, possibly through the rest of the index, and returns the first later entry
     * whose OID isPeerOf oid.
     */
    public MIBObject getNextSibblingObject(ObjectID oid) {
        OrderedMapIterator it = oidIndex.lowerBound(oid);
        while (!it.atEnd()) {
            MIBObject obj = (MIBObject)((Pair)it.get()).second;
            if (!obj.getOid().equals(oid)) {
                if (obj.getOid().isPeerOf(oid)) {
                    return obj;
                }
            }
            it.advance();
        }
        return null;
    }
    
    /**
     * Moves back to an entry equal to oid, then further back to the first entry whose OID isPeerOf
     * oid; the beginning of the index ends both loops.
     */
    public MIBObject getPrevSibblingObject(ObjectID oid) {
        OrderedMapIterator it = oidIndex.upperBound(oid);
        MIBObject obj;
        // upperBound lands at the end when oid sorts after every key, so the iterator steps back
        // onto a real entry before reading.
        if (!it.atBegin() && it.atEnd()) {
            it.retreat();
        }
        while (!it.atBegin()) {
            obj = (MIBObject)((Pair)it.get()).second;
            if (obj.getOid().equals(oid)) {
                break;
            }
            it.retreat();
        }
        while (!it.atBegin()) {
            obj = (MIBObject)((Pair)it.get()).second;
            if (!obj.getOid().equals(oid)) {
                if (obj.getOid().isPeerOf(oid)) {
                    return obj;
                }
            }
            it.retreat();
        }
        return null;
    }
    
    /**
     * Returns the live map, so changes a caller makes to it change this repository's name
     * fallback.
     */
    public Map<Integer,String> getImportedModuleIDs() {
        return importedModuleIDs;
    }
    
    /**
     * Builds a map with keys and values swapped, passes that swapped map to addImportedModuleIDs
     * and returns it; if two keys share a value, the one iterated later wins.
     */
    public Map<String,Integer> addImportedModuleIDsInverse(Map<Integer,String> map) {
        Map imp = new HashMap(map.size());
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            imp.put(map.get(key), key);
        }
        addImportedModuleIDs(imp);
        return imp;
    }
    
    public void removeImportedModuleID(Object modID) {
        importedModuleIDs.remove(modID);
    }
    
    /**
     * putAll overwrites names for IDs already present; null keys or values are rejected by
     * ConcurrentHashMap.
     */
    public void addImportedModuleIDs(Map<Integer,String> moduleIDs) {
        importedModuleIDs.putAll(moduleIDs);
    }
    
    /**
     * A loaded module's name takes precedence over importedModuleIDs; null means the ID is unknown
     * to both. moduleID must be non-null.
     */
    public String getModuleName(Object moduleID) {
        Object mod = modulesByID.get(moduleID);
        if (mod != null) {
            return ((MIBModule)mod).getModuleName();
        }
        return importedModuleIDs.get(moduleID);
    }

    /**
     * Iterates nameIndex, which also holds objects without an OID, so it reaches objects that
     * objects() would skip.
     */
    public void freeUserObjects() {
        Enumeration en = objectsByName();
        while (en.hasMoreElements()) {
            MIBObject o = (MIBObject)en.nextElement();
            o.freeUserObjects();
        }
    }

}
