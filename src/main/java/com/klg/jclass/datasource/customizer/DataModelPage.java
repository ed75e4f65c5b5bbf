/*
 * Abstract base for customizer pages that each edit one NodeProperties object.
 * init(NodeProperties) stores the node and calls the subclass's setNodeProperties with the
 * initializing flag raised, so the subclass's listeners can check isInitializing() and skip
 * writing changes back while the controls are being filled.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.beans.NodeProperties;

import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Controller class for NodeProperties objects.
 */
 
public abstract class DataModelPage extends JPanel {
	protected String page_name;
	/**
	 * Null until init(NodeProperties) is called; getNodeProperties returns it.
	 */
	private NodeProperties comp;
	private boolean initializing = false;

	public DataModelPage() {
		this("");
	}

	public DataModelPage(String page_name) {
		super();
		this.page_name = page_name;
	}

	protected void init(NodeProperties comp) {
		this.comp = comp;
		// The flag stays raised only while setNodeProperties runs.
		initializing = true;
		setNodeProperties(comp);
		initializing = false;
	}

	public abstract void setNodeProperties(NodeProperties comp);
	public NodeProperties getNodeProperties() { return comp; } 
	
	/**
	 * Prevents action from being processed when model changes due to GUI changes.
	 */
	public boolean isInitializing() { return initializing; }


	public String getPageName() { return page_name; }

	/**
	 * Gives a fixed 5-pixel inset on every side.
	 */
	public Insets getInsets() { return new Insets(5,5,5,5); }
}
