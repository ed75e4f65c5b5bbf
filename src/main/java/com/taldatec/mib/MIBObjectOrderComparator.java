package com.taldatec.mib;

import java.util.Comparator;

public class MIBObjectOrderComparator implements Comparator {
    /**
     * Rank per MIB object type code, indexed by getType; lower ranks sort first. A type code of 11
     * or more throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] typeOrder = new int[]{
      1, 1, 2, 2, 0, 1, 3, 4, 5, 6, 1
    };

    private int sortMode;

    public MIBObjectOrderComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * Compares two MIB objects. If bit 0x80 of the sort mode is set and both
     * objects have a sequence ID, differing sequence IDs decide the order.
     * Textual conventions come first and are ordered by name. If bit 0x100
     * of the sort mode is set, the objects are ordered by type rank and then
     * by OID, otherwise by OID only. Arguments that are not MIB objects
     * compare as -1.
     */
    public int compare(Object a, Object b) {
        if (!(a instanceof MIBObject && b instanceof MIBObject)) {
            // This is not symmetric, since swapping the arguments still gives -1, so mixed
            // collections break the Comparator contract.
            return -1;
        }

        MIBObject o1 = (MIBObject)a, o2 = (MIBObject)b;

        // compare sequence ids when enabled
        if ((sortMode & 0x80) > 0 && o1.hasSequenceID() &&
                o2.hasSequenceID()) {
            int cmp = o1.getSequenceID().compareTo(o2.getSequenceID());
            // Equal sequence IDs fall through to the later rules instead of counting as equal.
            if (cmp != 0) {
                return cmp;
            }
        }

        // Don't forget the TC's !
        if (o1 instanceof MIBTextualConvention && o2 instanceof MIBTextualConvention) {
            return o1.getName().compareTo(o2.getName());
        }
        if (o1 instanceof MIBTextualConvention) {
            return -1;
        }
        if (o2 instanceof MIBTextualConvention) {
            return 1;
        }
        if ((sortMode & 0x100) > 0) {
            // check the type
            int o1Type = typeOrder[o1.getType()];
            int o2Type = typeOrder[o2.getType()];
            // For example, types 2 and 0 rank 2 and 1, so type 0 sorts before type 2.
            if (o1Type < o2Type) {
                return -1;
            }
            if (o1Type == o2Type) {
                // check oid
                return o1.getOid().compareTo(o2.getOid());
            } else {
                return 1;
            }
        } else {
            return o1.getOid().compareTo(o2.getOid());
        }
    }
}
