/*
 * Orders SNMP4J OIDs in one of two ways chosen at construction, defaulting to depth first.
 * Depth-first compares subidentifiers from the left and puts a prefix before its extensions;
 * breadth-first sorts by length and only then by subidentifiers.
 */
package com.taldatec.mib.util;

import java.util.Comparator;

import org.snmp4j.smi.OID;

public class OIDComparator implements Comparator<OID> {
    public enum OIDOrder {
        depthFirstOrder,
        breadthFirstOrder
    } ;
    private OIDOrder order = OIDOrder.depthFirstOrder;

    public OIDComparator() {
    }

    public OIDComparator(OIDOrder order) {
      this.order = order;
    }

    @Override
    public int compare(OID oid1, OID oid2) {
      if (order == OIDOrder.breadthFirstOrder) {
        // Length decides first, so 1.4 sorts before 1.3.6; equal lengths are compared over their
        // full size.
        int sizeDiff = oid1.size() - oid2.size();
        if (sizeDiff == 0) {
          return oid1.leftMostCompare(oid1.size(), oid2);
        }
        return sizeDiff;
      }
      else {
        // minLength holds oid1's size; the comparison itself uses the smaller of the two sizes.
        int minLength = oid1.size();
        int leftmostDiff = oid1.leftMostCompare(Math.min(minLength, oid2.size()), oid2);
        // When the common leading subidentifiers match, the shorter OID sorts first, so 1.3
        // precedes 1.3.6.
        if (leftmostDiff == 0) {
          if (minLength < oid2.size()) {
            return -1;
          }
          else if (minLength > oid2.size()) {
            return 1;
          }
          return 0;
        }
        return leftmostDiff;
      }
    }

}
