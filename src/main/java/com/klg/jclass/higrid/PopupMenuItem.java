/*
 * One entry in a flat list that describes a popup menu. type says whether the entry starts a
 * submenu, is an item, ends the current submenu or is a separator. command and label are never
 * null, because a null is replaced with an empty string. The entry also carries its visibility and
 * enabled state.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;

class PopupMenuItem implements Serializable
{
    static final long serialVersionUID	= 3221770226077431939L;

    public static final int POPUP_MENU		= 1000;
    public static final int POPUP_MENUITEM	= 1001;
    public static final int POPUP_END_OF_MENUITEMS = 1002;
    public static final int POPUP_SEPARATOR	= 1003;

    private int type;
    private String command;
    private String label;
    private boolean visible;
    private boolean enabled;

    /**
     * With no arguments the entry is a visible, enabled separator with an empty command and label.
     */
    public PopupMenuItem()
    {
	this(POPUP_SEPARATOR, "", "", true, true);
    }

    public PopupMenuItem(int type, String command, String label,
	boolean visible, boolean enabled)
    {
	this.type = type;
	if (command == null)
	    command = new String("");
	this.command = new String(command);
	if (label == null)
	    label = new String("");
	this.label = new String(label);
	this.visible = visible;
	this.enabled = enabled;
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getCommand() { return command; }
    /**
     * Unlike the constructor, the setters keep the string they are given instead of making a new
     * copy; only a null is replaced.
     */
    public void setCommand(String _command) 
    {
	if (_command == null)
	    _command = new String("");
	this.command = _command; 
    }
    public String getLabel() { return label; }
    public void setLabel(String _label) 
    {
	if (_label == null)
	    _label = new String("");
	this.label = _label; 
    }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
