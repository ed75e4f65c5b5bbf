/*
 * Orders MIB object types so that, of two tables that both have an index, one with an augment
 * index comes after one without. All other pairs use MIBObjectType's own ordering.
 */
package com.taldatec.common.smi;

import com.taldatec.mib.MIBObjectType;

import java.util.Comparator;

public class TableDependencyComparator implements Comparator<MIBObjectType> {
    @Override
    public int compare(MIBObjectType o1, MIBObjectType o2) {
        if (o1.isTable() && o2.isTable() && o1.getIndex()!=null && o2.getIndex()!=null) {
            if (o1.getIndex().isAugment()) {
                if (!o2.getIndex().isAugment()) {
                    return 1;
                }
            }
            else if (o2.getIndex().isAugment()) {
                if (!o1.getIndex().isAugment()) {
                    return -1;
                }
            }
        }
        return o1.compareTo(o2);
    }
}
