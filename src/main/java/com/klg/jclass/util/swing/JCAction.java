package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCLocaleManager;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
*<p>Abstract class that can be shared amongst components.</p>
*<p>A JCAction is a class that can be created and then
* shared amongst swing components using the JCAction as
* the collector of component state values.  For
* example, if you have a JMenu, JMenuItem and JButton
* all that must do the same thing, they can all
* be attached to a common Action implentation.</p>
* <p>JCActions look up their name, accelerator and mnemonic
* through the default JCLocaleManager and its various
* resource bundles.  See com.klg.jclass.util.JCLocaleManager
* for more information.
* <p>When the action's state changes through setEnabled()
* or putValue(), the PropertyChangeListeners registered
* with the action will be notified.
* <blockquote><pre>
* AbstractAction plain = new AbstractAction("plain",
*     new ImageIcon("general.gif"));
* plain.addPropertyChangeListener(this);
*
* JButton b1 = new JButton(plain);
* JToolBar toolbar = new JToolBar();
* toolbar.add(b1);
*
* // later you change the icon, the JButton
* // automatically updates...
*
* plain.putValue(Action.SMALL_ICON, new ImageIcon("bold.gif"));
* </pre></blockquote>
* <p>For complete information on Action and AbstractAction
* see the Swing documentation.
*/
public abstract class JCAction
    implements Action, java.io.Serializable {
    
    /**
    * Constant identifying that an action is the default
    * for its component hierarchy.
    */
    public final static String DEFAULT	= "Default";
    
    /**
    * Localization constants...
    */
    public final static String NAME		= Action.NAME;
    public final static String SHORT_DESCRIPTION	= Action.SHORT_DESCRIPTION;
    public final static String LONG_DESCRIPTION	= Action.LONG_DESCRIPTION;
    /**
    * Constant for the small icon of an action.
    */
    public final static String SMALL_ICON	= Action.SMALL_ICON;
    /**
    * Constant that defines the key for the accelerator
    * keystroke; localized lookups use name+Accelerator.
    */
    public final static String ACCELERATOR	= "Accelerator";
    /**
    * Constant that defines the key for the mnemonic;
    * localized lookups use name+Mnemonic.
    */
    public final static String MNEMONIC	= "Mnemonic";
    
    /**
    * Class that is a key=value tuple.
    */
    protected class Value implements java.io.Serializable {
	public Value( String key, Object value ) {
	    this.key = key;
	    this.value = value;
	    }
	protected String key;
	protected Object value;
    }
    
    /**
    * The list of known tuples.
    */
    protected java.util.Vector values = new java.util.Vector(5);
    
    /**
    * Whether the action is enabled.
    */
    protected boolean enabled = true;
    
    /**
    * Reporting support class.
    */
    protected java.beans.PropertyChangeSupport property =
    new java.beans.PropertyChangeSupport(this);
    
    protected String name;
    
    protected class ActionButton extends JButton implements PropertyChangeListener {
	public ActionButton(String text) {
	    super(text);
	    }
	    
	public void propertyChange(java.beans.PropertyChangeEvent e) {
	    String key = e.getPropertyName();
	    
	    // Only NAME, "enabled" and SMALL_ICON changes are applied. Other keys are ignored.
	    if(e.getPropertyName().equals(JCAction.NAME)) {
		setText((String)e.getNewValue());
		repaint();
		}
	    else if(key.equals("enabled")) {
		setEnabled(((Boolean)e.getNewValue()).booleanValue());
		repaint();
		}
	    else if(e.getPropertyName().equals(JCAction.SMALL_ICON)) {
		setIcon((Icon)e.getNewValue());
		// A new icon can change the preferred size, so layout is invalidated as well as repainted.
		invalidate();
		repaint();
		}
	    }
	}
    
    /**
     * Handles changes the same way as ActionButton.
     */
    protected class ActionMenu extends JMenu implements PropertyChangeListener {
	public ActionMenu(String text) {
	    super(text);
	    }
	public void propertyChange(java.beans.PropertyChangeEvent e) {
	    String key = e.getPropertyName();
	    
	    if(e.getPropertyName().equals(JCAction.NAME)) {
		setText((String)e.getNewValue());
		repaint();
		}
	    else if(key.equals("enabled")) {
		setEnabled(((Boolean)e.getNewValue()).booleanValue());
		repaint();
		}
	    else if(e.getPropertyName().equals(JCAction.SMALL_ICON)) {
		setIcon((Icon)e.getNewValue());
		invalidate();
		repaint();
		}
	    }
	}
	
    protected class ActionMenuItem extends JMenuItem implements PropertyChangeListener {
	public ActionMenuItem(String text) {
	    super(text);
	    }
	public void propertyChange(java.beans.PropertyChangeEvent e) {
	    String key = e.getPropertyName();
	    
	    if(e.getPropertyName().equals(JCAction.NAME)) {
		setText((String)e.getNewValue());
		repaint();
		}
	    else if(key.equals("enabled")) {
		setEnabled(((Boolean)e.getNewValue()).booleanValue());
		repaint();
		}
	    else if(e.getPropertyName().equals(JCAction.SMALL_ICON)) {
		setIcon((Icon)e.getNewValue());
		invalidate();
		repaint();
		}
	    }
	}	
    
    /**
    * Create a new JCAction with the given name.
    * @param	name	the name to use when calling 
    * up localization properties.
    */
    public JCAction(String name) {
	// A name given here turns on localized lookups for NAME, ACCELERATOR and MNEMONIC in getValue.
	this.name	= name;
	}
	
    public JCAction(String name, Integer mnemonic, KeyStroke accelerator) {
	// Passing a null name turns off localized lookups, so the name, mnemonic and keystroke stored
	// below are the ones getValue returns.
	this((String)null);
	putValue(NAME, name);
	putValue(MNEMONIC, mnemonic);
	putValue(ACCELERATOR, accelerator);
	}
    
    public JCAction(String name, int mnemonic, KeyStroke accelerator) {
	this(name, new Integer(mnemonic), accelerator);
	}
	
	
    /**
     * With a non-null name and a default locale manager, NAME, ACCELERATOR and MNEMONIC come from
     * localization and the stored values are not consulted. Every other key, and every key when
     * the name is null, is looked up in the values list, and an unknown key returns null.
     */
    public Object getValue(String key) {
	// if we have a name, let's check out some localized
	// values...
	    JCLocaleManager lm = JCLocaleManager.getDefault();
	    if(name != null && lm != null) {
		if(key.equals(NAME)) {
		    // prefer the localized name over the action name
		    String lname;
		    try { lname = lm.getString(name); }
		    catch (Exception e) { lname = null; }
		    // If the lookup throws or gives nothing, the raw name is shown, so a missing resource
		    // still gives a label.
		    if(lname==null) lname = name;
		    return lname;
		    }
		else if(key.equals(ACCELERATOR)) {
		    // get keystroke from name+Accelerator
		    KeyStroke s;
		    // For a name of "save", the keystroke is read from the key "saveAccelerator".
		    try { s = lm.getKeyStroke(name+ACCELERATOR); }
		    catch (Exception e) { s = null; }
		    return s;
		    }
		else if(key.equals(MNEMONIC)) {
		    // get integer from name+Mnemonic
		    Integer i;
		    try { i = (Integer)lm.getObject(name+MNEMONIC); }
		    catch (Exception e) { i = new Integer(-1); }
		    return i;
		    }
		}
		    
	// not one of the known ones, look it up
	for(Enumeration e = values.elements(); e.hasMoreElements(); ) {
	    JCAction.Value v = (JCAction.Value)e.nextElement();
	    if(v.key.equals(key)) {
		return v.value;
		}
	    }
	return null;
	}
	
    /**
     * Keys are matched with equals, so each key holds at most one tuple; a new key is appended at
     * the end.
     */
    public void putValue(String key, Object obj) {
	for(Enumeration e = values.elements(); e.hasMoreElements(); ) {
	    JCAction.Value v = (JCAction.Value)e.nextElement();
	    if(v.key.equals(key)) {
		// The event fires before the stored value changes, so a listener calling getValue inside
		// it still sees the old value. PropertyChangeSupport sends nothing when the old and new
		// values are equal and non-null.
		property.firePropertyChange(key, v.value, obj);
		v.value = obj;
		return;
		}
	    }
	property.firePropertyChange(key, null, obj);
	Value v = new JCAction.Value(key, obj);
	values.addElement(v);
	
	}
	
    /**
    * Set the enabling state of this action.
    * @param flag	the disabled or enabled setting.
    */
    public void setEnabled(boolean flag) {
	if(enabled != flag) {
	    // The event fires before the field is updated, so isEnabled inside a listener still
	    // reports the old state. Setting the current state fires nothing.
	    property.firePropertyChange("enabled",
		Boolean.valueOf(enabled), Boolean.valueOf(flag));
	    enabled = flag;
	    }
	}
	
    /**
    * Return the enabled state of this action.
    * @return true if this action is enabled.
    */
    public boolean isEnabled() { return enabled; }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
	property.addPropertyChangeListener(l);
	}
	
    public void removePropertyChangeListener(PropertyChangeListener l) {
	property.removePropertyChangeListener(l);
	}
    
    public JButton createButton(boolean usemnemonic) {
	JButton b = new ActionButton((String)getValue(JCAction.NAME));
	addPropertyChangeListener((PropertyChangeListener)b);
	// The action itself receives the button's ActionEvents.
	b.addActionListener(this);
	if(usemnemonic) {
	    try {
		// A null or non-Integer mnemonic ends up in the catch, which leaves the button without a
		// mnemonic.
		b.setMnemonic(((Integer)getValue(MNEMONIC)).intValue());
		}
	    catch (Exception e) {}
	    }
	return b;
	}
	
    public JButton createButton() { return createButton(true); }
    
    public JMenu createMenu() {
	JMenu m = new ActionMenu((String)getValue(JCAction.NAME));
	addPropertyChangeListener((PropertyChangeListener)m);
	m.addActionListener(this);
	try {
	    m.setMnemonic(((Integer)getValue(MNEMONIC)).intValue());
	    }
	catch (Exception e) {}
	return m;
	}
    
    public JMenuItem createMenuItem() {
	JMenuItem item = new ActionMenuItem((String)getValue(JCAction.NAME));
	addPropertyChangeListener((PropertyChangeListener)item);
	item.addActionListener(this);
	try { item.setMnemonic(((Integer)getValue(MNEMONIC)).intValue()); }
	catch (Exception e) {}
	// Likewise, a missing or mistyped accelerator leaves the item without a shortcut.
	try { item.setAccelerator((KeyStroke)getValue(ACCELERATOR)); }
	catch (Exception e) {}
    
	return item;
	}
}
