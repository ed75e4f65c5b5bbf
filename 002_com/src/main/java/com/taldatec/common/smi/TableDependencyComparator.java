package com.taldatec.common.smi;

import com.taldatec.mib.MIBObjectType;

import java.util.Comparator;

public class TableDependencyComparator implements Comparator<MIBObjectType> {
	
    /*
     * Orders tables that augment another table after tables that do not;
     * all other objects are compared by their natural order.
     */
	public int compare(MIBObjectType o1, MIBObjectType o2) {
		if (o1.isTable() && o2.isTable() && 
			o1.getIndex() != null && o2.getIndex() != null) {
			if (o1.getIndex().isAugment()) {
				if (!o2.getIndex().isAugment()) {
					return 1;
				} 
			} else { // not augment
				if (o2.getIndex().isAugment()) {
					// sort augmenting table to be last
					if (!o1.getIndex().isAugment()) {
						return -1;
					}
				}
			}
		}
		// Non-tables, tables without index, and two tables with the same augment status fall back
		// to natural order.
		return o1.compareTo(o2);
	}
}
