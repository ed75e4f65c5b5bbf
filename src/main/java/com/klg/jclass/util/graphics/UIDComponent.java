package com.klg.jclass.util.graphics;

import java.io.Serializable;

import javax.swing.JComponent;

/**
 * Component whose UI class ID can be supplied; null falls back to the default.
 */

public class UIDComponent extends JComponent implements Serializable {

	/**
	 * Never null once built; a null argument falls back to JComponent's own class ID.
	 */
	private String uiClassID;

	public UIDComponent(String uClassID) {
		super();
		// Resolved at construction, so later changes to the default have no effect here.
		this.uiClassID = uClassID != null ? uClassID : super.getUIClassID();
	}

	public void setUIClassID(String uClassID) {
		uiClassID = uClassID != null ? uClassID : super.getUIClassID();
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}
}
