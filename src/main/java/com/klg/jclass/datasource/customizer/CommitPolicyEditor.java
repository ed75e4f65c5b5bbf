/*
 * Offers all three MetaDataModel commit policies as a choice in an EnumEditor. The choice is built
 * from parallel arrays: keys, integer constants and translated display names, matched by position.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;

/**
 * Property Editor for the commit policy of a node in a hierarchy: all three MetaDataModel policies.
 */
public class CommitPolicyEditor extends EnumEditor {

    public CommitPolicyEditor() {
	// The three arrays must keep the same length and order, because entry i of each describes the
	// same policy. The final string is the qualified MetaDataModel name with a trailing dot.
	super(new String[] { LocaleBundle.commit_leaving_record, LocaleBundle.commit_leaving_ancestor,
			     LocaleBundle.commit_manually },
	      new int[] { MetaDataModel.COMMIT_LEAVING_RECORD, MetaDataModel.COMMIT_LEAVING_ANCESTOR,
			  MetaDataModel.COMMIT_MANUALLY },
	      new String[] { LocaleBundle.string(LocaleBundle.commit_leaving_record),
			     LocaleBundle.string(LocaleBundle.commit_leaving_ancestor),
			     LocaleBundle.string(LocaleBundle.commit_manually) },
	      "com.klg.jclass.datasource.MetaDataModel.");
    }
}
