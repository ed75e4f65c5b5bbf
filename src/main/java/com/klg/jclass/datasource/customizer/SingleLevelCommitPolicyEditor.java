package com.klg.jclass.datasource.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;

/**
 * Property Editor for the commit policy of a single-level node, which has no ancestor to leave:
 * COMMIT_LEAVING_RECORD and COMMIT_MANUALLY.
 */
public class SingleLevelCommitPolicyEditor extends EnumEditor {

    public SingleLevelCommitPolicyEditor() {
	// The three arrays are parallel and must keep the same length and order: entry 0 of each
	// describes leaving-record commit, entry 1 manual commit.
	super(new String[] { LocaleBundle.commit_leaving_record, LocaleBundle.commit_manually },
	      new int[] { MetaDataModel.COMMIT_LEAVING_RECORD, MetaDataModel.COMMIT_MANUALLY },
	      new String[] { LocaleBundle.string(LocaleBundle.commit_leaving_record),
			     LocaleBundle.string(LocaleBundle.commit_manually) },
	      "com.klg.jclass.datasource.MetaDataModel.");
    }
}
