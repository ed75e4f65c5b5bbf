/*
 * Models an SMI group definition, either an object group or a notification group, with its member
 * names held as strings. groupType holds the kind: ID (6) marks an object group. The constructors
 * turn any other value into 7, which toSMI renders as a notification group. toSMI writes the
 * keyword from SMI.ENTRY_TYPES[groupType], then an OBJECTS or NOTIFICATIONS brace list of members.
 * When comparable(flags) yields a comparison object, that object's formatted members are passed
 * alongside this object's.
 */
package com.taldatec.mib;

import com.taldatec.smi.ext.SMIGroup;
import com.taldatec.smiparser.SMI;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A MIB group implementation. MIB groups are similar to SMI object types but
 * also carry information about elements belonging to that group. MIB groups can
 * also be specified as notification groups or object groups.
 * @see     SMIGroup
 * @see     MIBObject
 */
public class MIBGroup extends MIBObject
    implements SMIGroup, Serializable
{
  public static final long serialVersionUID = 1000L;
  protected Vector<String> objects = new Vector<>();
  /**
   * Type code of an object group; a notification group uses ID + 1.
   */
  public static final int ID = 6;

  protected int groupType = ID;

  public MIBGroup()
  {
    groupType = ID;
  }

  public MIBGroup(int type)
  {
    // Every value other than ID, for example 3 or 7, becomes ID + 1 (7), so these constructors
    // only ever produce 6 or 7.
    groupType = (type == ID) ? ID : ID + 1;
  }

  public MIBGroup(ObjectID oid, String name, Integer module, int type)
  {
    super(oid, name, module);
    groupType = (type == ID) ? ID : ID + 1;
  }

  /**
   * Member names are added to this object's own Vector, so later changes to o's list do not reach
   * the copy.
   */
  public MIBGroup(MIBGroup o)
  {
    super(o);
    groupType = o.groupType;
    if (o.objects != null) {
      Enumeration<String> it = o.objects.elements();
      while (it.hasMoreElements()) {
        objects.add(it.nextElement());
      }
    }
  }

  /**
   * Returns a deep clone of this object. The object is not pre- or
   * post-processed.
   *
   * @return MIBObject
   */
  public MIBObject getClone()
  {
    return new MIBGroup(this);
  }

  public final String getTypeString()
  {
    return SMI.ENTRY_TYPES[groupType];
  }

  public final boolean isObjectGroup()
  {
    return (groupType == ID) ? true : false;
  }

  public final boolean isNotificationGroup()
  {
    return (groupType != ID) ? true : false;
  }

  public final boolean contains(String name)
  {
    return objects.contains(name);
  }

  public final int getType()
  {
    return groupType;
  }

  /**
   * The value is stored without the 6-or-7 mapping and is used directly as an index into
   * SMI.ENTRY_TYPES.
   */
  public final void setType(int type)
  {
    groupType = type;
  }

  public final void setObjects(String[] objects)
  {
    this.objects = MIBRepository.buildVector(objects);
  }

  /**
   * The list is recreated on demand, since setObjectsVector can leave it null.
   */
  public void addObject(String object)
  {
    if (objects == null) {
      objects = new Vector<>(5);
    }
    objects.addElement(object);
  }

  public boolean removeObject(String objectName)
  {
    if (objects == null) {
      return false;
    }
    return objects.remove(objectName);
  }

  /**
   * Returns null when there is no list; otherwise returns a new array of the names, so changing
   * the array leaves the group unchanged.
   */
  public String[] getObjects()
  {
    if (objects == null) {
      return null;
    }
    String[] s = new String[objects.size()];
    objects.copyInto(s);
    return s;
  }

  public Vector<String> getObjectsVector()
  {
    return objects;
  }

  public void setObjectsVector(Vector<String> objects)
  {
    this.objects = objects;
  }

  public String toSMI(int flags, int version, MIBRepository mib,
                      String lineSeparator)
  {
    MIBGroup cmp = (MIBGroup) comparable(flags);
    StringBuffer result = new StringBuffer();
    // add navigation links
    addNavigationLinks(this, flags, result, mib, lineSeparator);
    // add comment to SMI
    if (hasComment()) {
      addComment(flags, result, asn1Comment, lineSeparator);
      result.append(lineSeparator);
    }
    addObjectRef(null, flags, result, name);
    result.append(' ');
    addKeyWord(flags, result, SMI.ENTRY_TYPES[groupType]);
    result.append(lineSeparator);
    // Only 7 selects NOTIFICATIONS; 6 and any other value set through setType produce an OBJECTS
    // list.
    if (groupType == 7) { // notification group
      result.append('\t');
      addKeyWord(flags, result, "NOTIFICATIONS");
      result.append(" {");
      result.append(lineSeparator);
    } else { // object group
      result.append('\t');
      addKeyWord(flags, result, "OBJECTS");
      result.append(" {");
      result.append(lineSeparator);
    }
    // A null comparison argument is passed when comparable returned nothing; otherwise the
    // comparison object's members are formatted the same way.
    addString(flags, result,
              formatObjectRefs(flags, "\t\t", objects.iterator(),
                                  lineSeparator),
              cmp == null ? null :
              formatObjectRefs(flags, "\t\t", cmp.objects.iterator(),
                                  lineSeparator));

    // An empty list puts the closing brace on its own tabbed line; otherwise the brace follows the
    // last formatted member.
    if (objects.size() == 0) {
      result.append("\t}");
    } else {
      result.append(" }");
    }
    result.append(lineSeparator);
    result.append(getSMIDefBegin(flags, lineSeparator));
    result.append(getSMIDefEnd(flags, mib, asn1CommentInline, lineSeparator));
    return result.toString();
  }

  public boolean equals(Object object)
  {
    if (object instanceof MIBGroup && super.equals(object)) {
      MIBGroup o = (MIBGroup)object;
      // Both the group kind and the member list must match, on top of the superclass comparison.
      if ( (groupType == o.groupType) && saveCompare(objects, o.objects)) {
        return true;
      }
       return false;
    } else {
      return false;
    }
  }

}
