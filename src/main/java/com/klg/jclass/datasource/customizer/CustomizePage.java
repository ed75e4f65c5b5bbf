package com.klg.jclass.datasource.customizer;

import com.klg.jclass.beans.PanelEditor;

import java.awt.Insets;

/**
 * A named page for a customizer; subclasses get the edited object through setBean.
 */
public abstract class CustomizePage extends PanelEditor {
////////////////////////////////////////////////////////////////////////////////
//
// class CustomizePage
//
// This class provides an abstract named page that is used
// within a customizer.
//
////////////////////////////////////////////////////////////////////////////////

    protected String page_name;
    protected Object bean;

    public CustomizePage() {
	// A page built without a name gets an empty name rather than null.
	this("");
    }

    public CustomizePage(String name) {
	page_name=name;
    }

    public void setBean(Object bean) {
	this.bean=bean;
    }

    public String getPageName() {
	return page_name;
    }

    /**
     * A fixed 5-pixel margin on every side, whatever insets the border reports.
     */
    public Insets getInsets() {
	return new Insets(5, 5, 5, 5);
    }
}
