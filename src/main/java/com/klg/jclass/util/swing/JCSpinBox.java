package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.JCVersion;
import com.klg.jclass.util.swing.resources.LocaleBundle;
import com.klg.jclass.util.value.JCValueEvent;

import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
* The JCSpinBox class is a GUI component combining a component view (a button,
* the spinner) and an editable field (a text field, the spinnee) allowing
* the user to select a value.
*<P>
* The spinner view can be clicked to make it cycle through
* values. Optionally, the spinnee may also be directly editable; i.e,
* the user can type a value into it. Unlike the JComboBox component, this
* component does not "pop up" a menu to the user of valid choices. Instead,
* the valid values are cycled on each click.
*<P>
* The items of a JCSpinBox are held in a JCSpinBoxModel.
*
*
* @see JCSpinBoxModel
* @see DefaultSpinBoxModel
*/


public class JCSpinBox extends AbstractSpinBox implements ItemSelectable {
    protected JCSpinBoxModel model;
    protected JCListenerList itemListeners = null;
    protected JCListenerList actionListeners = null;
    protected String actionCommand = "spinBoxChanged";
    protected ListDataListener listDataListener = new ListListener();
    protected boolean modelChanging = false;

    protected KeySelectionManager keySelectionManager;
    protected Object lastSelectedItem = null;
    protected boolean firstPaint = true;


    /**
    * Creates a JCSpinBox that takes its items from the given model.
    *
    * @param model the model holding the items of the spin box
    */
    public JCSpinBox(JCSpinBoxModel model) {
	setModel(model);
	setOpaque(true);
	updateUI();
    }


    /**
    * Creates a JCSpinBox that takes its items from an array.  An appropriate
    * model is constructed automatically.
    *
    * @param items an array of Objects to insert into the spin box
    */
    public JCSpinBox(Object items[]) {
	setModel(new DefaultSpinBoxModel(items));
	updateUI();
    }


    /**
    * Creates a JCSpinBox that takes its items from an existing Vector.  An appropriate
    * model is constructed automatically.
    *
    * @param items a Vector of items to insert into the spin box
    */
    public JCSpinBox(Vector<?> items) {
	setModel(new DefaultSpinBoxModel(items));
	updateUI();
    }

    /**
    * Creates an empty JCSpinBox.  An appropriate model is constructed
    * automatically.
    */
    public JCSpinBox() {
	setModel(new DefaultSpinBoxModel());
	updateUI();
    }

    /**
    * If the spin-box is not editable, this method will
    * set the initial value on the first paint operation.
    *
    * @param graphics a graphics
    */
    public void paint(Graphics graphics) {
	// The initial value is pushed into the view once, on the first paint of a non-editable box;
	// later paints skip this block.
	if (!isEditable() && firstPaint) {
	    firstPaint = false;
	    Object selectedItem = getModel().getSelectedItem();
	    // With no selection yet, the first item is shown, so the box never starts blank while it
	    // holds items.
	    if (selectedItem == null) {
		selectedItem = getItemAt(0);
	    }
	    setValue(selectedItem);
	}
	super.paint(graphics);
    }

    /**
    * Return the item one step greater than the currently selected value.
    *
    * @return the object one step greater than the current value.
    */
    protected Object spinUp() {
	int selected = getSelectedIndex();
	selected++;
	// Spinning past the last item wraps to index 0; with no selection the index is -1, so spinning
	// up lands on item 0.
	if (selected < getItemCount()) {
	    return getItemAt(selected);
	}
	return getItemAt(0);
    }

    /**
    * Return the item one step less than the currently selected value.
    *
    * @return the object one step less than the current value.
    */
    protected Object spinDown() {
	int selected = getSelectedIndex();
	selected--;
	// Spinning below index 0 wraps to the last item; with no selection (-1 becomes -2) the last
	// item is chosen as well.
	if (selected >= 0) {
	    return getItemAt(selected);
	}
	return getItemAt(getItemCount()-1);
    }

    /**
    * Returns an array containing the selected item.  This method is implemented as
    * a convenience method around getSelectedItem.  This method is present for
    * conformity with JComboBox(tm).
    *
    * @returns an array containing the selected item
    */
    public Object[] getSelectedObjects() {
	Object selectedItem = getSelectedItem();
	if (selectedItem == null)
	    return new Object[0];
	Object result[] = new Object[1];
	result[0] = selectedItem;
	return result;
    }

    /**
    * Passes the new value to the model as its selected item, unless the
    * change originates from the model itself.
    *
    * @param e the value event.
    */
    protected void processValueChanged(JCValueEvent e) {
	// A model-driven update sets this flag while refreshing the editor and renderer, so the echoed
	// value event is not written back into the model.
	if (modelChanging) {
	    return;
	}
	// The model is updated before listeners run, so they read the new selection through
	// getSelectedItem.
	model.setSelectedItem(e.getNewValue());
	super.processValueChanged(e);
    }

    /**
    * This is a noop; this component does not enable or disable its arrow buttons.
    */
    protected void checkArrowButtons() {
	return;
    }

    /**
    * This is a noop method to satify the Javadoc Tagging system.
    */
    public void setAbout(String str) {
    }

    /**
    * Returns the version string of the current JClass bean.
    *
    * @return the version string.
    */
    public String getAbout() {
	return JCVersion.getVersionString();
    }

    /**
    * Sets the model to the JCSpinBox.
    *
    * @param the spinBox model used.
    */
    public void setModel(JCSpinBoxModel spinBoxModel) {
	// The old model is unhooked before the new one is attached, so the old model's list events no
	// longer reach this box.
	JCSpinBoxModel oldModel = model;
	if (model != null) {
	    model.removeListDataListener(listDataListener);
	}
	model = spinBoxModel;
	firePropertyChange("model",oldModel,model);
	model.addListDataListener(listDataListener);
	// A non-editable box always shows an item, so the first element of the new model is selected
	// at once.
	if (!isEditable()) {
	    setValue(model.getElementAt(0));
	}
	invalidate();
    }

    /**
    * Returns the model associated with this JCSpinBox.
    *
    * @returns a spinnerBox model.
    */
    public JCSpinBoxModel getModel() {
	return model;
    }

    /**
    * Returns the list item at the specified index.
    *
    * @param index  an integer indicating the list position, where the first
    *               item starts at zero
    * @see javax.swing.ListModel#getElementAt
    */
    public Object getItemAt(int index) {
	return model.getElementAt(index);
    }

    /**
    * Returns the number of items that are in the list--in other words,
    * the length of the list.
    *
    * @return an int equal to one plus the value of the highest index
    * @see javax.swing.ListModel#getSize
    */
    public int getItemCount() {
	return model.getSize();
    }

    /**
    * Chooses the item index to select for a typed key character.
    */
    abstract public static interface KeySelectionManager {
	public int selectionForKey(char aKey,JCSpinBoxModel aModel);
    }


    /**
    * Sets the manager used to select items by key character.
    */
    public void setKeySelectionManager(KeySelectionManager aManager) {
	keySelectionManager = aManager;
    }


    /**
    * Returns the manager used to select items by key character.
    */
    public KeySelectionManager getKeySelectionManager() {
	return keySelectionManager;
    }

    /**
    * Selects the member that begins with the specified character.
    * Repeatedly pressing the key cycles through the members
    * that share the key character. Such cycling only occurs
    * within a set of members that share the same key character;
    * members are not cycled in from outside that set.
    *
    * Note: For this method to work properly the toString
    * method must be implemented to return
    * a String for each member in the spin box.
    *
    * @param keyChar the character to select
    * @return true if a member was selected
    */
    public boolean selectWithKeyChar(char keyChar) {
	if(keySelectionManager == null) {
	    keySelectionManager = new DefaultKeySelectionManager();
	} 
	int index = keySelectionManager.selectionForKey(keyChar,getModel());
	if (index != -1) {
	    setSelectedIndex(index);
	    return true;
	}
	return false;
    }

    /**
    * Sets the selected item in the JCSpinBox to be the item at position
    * <I>index</I>.
    *
    * @param index  the position of the selected item
    */
    public void setSelectedIndex(int index) {
	int size = model.getSize();
	if (index == -1) {
	    setSelectedItem(null);
	} else if ( index < -1 || index >= size ) {
	    // Only -1 means "no selection"; any other index outside 0..size-1 is rejected.
	    throw new IllegalArgumentException(LocaleBundle.string("Selected Index out of bounds: ")+index);
	} else {
	    setSelectedItem(model.getElementAt(index));
	}
    }

    /**
    * Returns the index of the selected item.
    *
    * @return  an integer indicating the position of the selected index
    */
    public int getSelectedIndex() {
	Object selectedItem = model.getSelectedItem();
	int size = model.getSize();
	for (int i = 0; i < size; i++) {
	    // Matching uses equals on each element, so the first equal element wins when items are
	    // duplicated, and a null element throws here.
	    if (model.getElementAt(i).equals(selectedItem)) {
		return i;
	    }
	}
	return -1;
    }


    public void setSelectedItem(Object item) {
	setValue(item);
    }

    /**
    * Returns the current selected item in the spinBox.
    *
    * @returns the selected item.
    */
    public Object getSelectedItem() {
	return  model.getSelectedItem();
    }

    /**
    * Inserts <i>anObject</i> into the spinBox at position <i>anIndex<i>.
    * This method only works when the spinBox uses a mutable data model.
    *
    * @param anObject the item to insert into the list
    * @param anIndex an int specifying the position at which to insert the object
    */
    public void insertItemAt(Object aObject, int anIndex) {
	checkSpinBoxMutableModel();
	((JCSpinBoxMutableModel)model).insertElementAt(aObject, anIndex);
    }


    /**
    * Adds <i>anObject</i> to the spinBox.
    * This method only works when the spinBox uses a mutable data model.
    *
    * @param anObject the item to add to the spin box
    */
    public void addItem(Object anObject) {
	checkSpinBoxMutableModel();
	((JCSpinBoxMutableModel)model).addElement(anObject);
    }

    /**
    * Removes anObject from the spinBox.
    * This method only works when the spinBox uses a mutable data model.
    *
    * @param anObject the object to remove from the spin box
    */
    public void removeItem(Object anObject) {
	checkSpinBoxMutableModel();
	((JCSpinBoxMutableModel)model).removeElement(anObject);
    }

    /**
    * Removes the item at <i>anIndex</i>.
    * This method only works when the spinBox uses a mutable data model.
    *
    * @param anIndex an int specifying the index of the item to remove,
    *                where 0 indicates the first item in the list
    */
    public void removeItemAt(int anIndex) {
	checkSpinBoxMutableModel();
	((JCSpinBoxMutableModel)model).removeElementAt(anIndex);
    }

    /**
    * Removes all items form the spinBox.
    * This method only works when the spinBox uses a mutable data model.
    */
    public void removeAllItems() {
	checkSpinBoxMutableModel();
	JCSpinBoxMutableModel m = (JCSpinBoxMutableModel)model;
	int size = m.getSize();
	// DefaultSpinBoxModel clears in one call; other mutable models lose element 0 repeatedly, size
	// times, using the size taken before the loop.
	if (m instanceof DefaultSpinBoxModel) {
	    ((DefaultSpinBoxModel)m).removeAllElements();
	} else {
	    for (int i = 0; i < size; ++i) {
		Object element = m.getElementAt(0);
		m.removeElement(element);
	    }
	}
    }


    public void addItemListener(ItemListener listener) {
	itemListeners = JCListenerList.add(itemListeners,listener);
    }

    public void removeItemListener(ItemListener listener) {
	itemListeners = JCListenerList.remove(itemListeners,listener);
    }

    public void addActionListener(ActionListener listener) {
	actionListeners = JCListenerList.add(actionListeners,listener);
    }

    public void removeActionListener(ActionListener listener) {
	actionListeners = JCListenerList.remove(actionListeners,listener);
    }

    public void setActionCommand(String command) {
	actionCommand = command;
    }

    public String getActionCommand() {
	return actionCommand;
    }

    /**
    * Returns the prefered width of the component view.
    *
    * @return an integer indicating the prefered width.
    */
    protected int preferredWidthOfView() {
	// Width starts at 10 and grows to fit the widest item; non-editable items get 8 extra pixels
	// each.
	int result = 10;
	for (int i=0;i<getItemCount();i++) {
	    if (isEditable()) {
		editor.setItem(getItemAt(i));
 		result = Math.max(result,editor.getEditorComponent().getPreferredSize().width);
	    } else {
 		result = Math.max(result,renderer.getComponent(this,getItemAt(i)).getPreferredSize().width+8);
	    }
	}
	// Measuring overwrote the editor or renderer with each item, so the current value is put back
	// afterwards.
	if (isEditable()) {
	    editor.setItem(valueModel.getValue());
 	} else {
 	    renderer.getComponent(this,valueModel.getValue());
 	}
	return result;
    }

   /**
    * Throws an InternalError if the model is not a JCSpinBoxMutableModel.
    */
    protected void checkSpinBoxMutableModel() {
	// Add and remove methods need a mutable model; any other model raises InternalError rather
	// than being changed.
	if (!(model instanceof JCSpinBoxMutableModel)) {
	    throw new InternalError(LocaleBundle.string("Cannot use this method with a non-Mutable data model."));
	}
    }


   /**
    * Updates the view from the model and notifies the item listeners.
    */
    protected void modelChanged() {
	// The flag is set only while the view is refreshed; processValueChanged ignores events during
	// this window.
	modelChanging = true;
	editor.setItem(model.getSelectedItem());
	renderer.getComponent(this,model.getSelectedItem());
	modelChanging = false;

	Object currentlySelectedItem = model.getSelectedItem();
	// A DESELECTED event goes out only when the selection identity changed and there was a
	// previous item.
	if (lastSelectedItem != currentlySelectedItem) {
 	    if (lastSelectedItem != null) {
		ItemEvent itemEvent = new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,
						    lastSelectedItem,ItemEvent.DESELECTED);
		Enumeration e = JCListenerList.elements(itemListeners);
		while (e.hasMoreElements())
		    ((ItemListener)e.nextElement()).itemStateChanged(itemEvent);
	    }
	}
	lastSelectedItem = currentlySelectedItem;
	// SELECTED is sent on every model change while something is selected, even when the item is
	// unchanged.
	if (lastSelectedItem != null) {
	    ItemEvent itemEvent = new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,
						lastSelectedItem,ItemEvent.SELECTED);
	    Enumeration e = JCListenerList.elements(itemListeners);
	    while (e.hasMoreElements())
		((ItemListener)e.nextElement()).itemStateChanged(itemEvent);
	}
    }


    protected void handleKeyPressed(KeyEvent e) {
	// Key selection applies only to non-editable boxes; an editable box leaves the key to its text
	// field.
	if (!isEditable() && selectWithKeyChar(e.getKeyChar())) {
	    e.consume();
	}
    }

    /**
    * Receives list data model events.
    *
    */
    class ListListener implements ListDataListener,Serializable {
	public void intervalAdded(ListDataEvent e) {
	    modelChanged();
	}
	public void intervalRemoved(ListDataEvent e) {
	    modelChanged();
	}
	public void contentsChanged(ListDataEvent e) {
	    modelChanged();
	}
    }


    class DefaultKeySelectionManager implements KeySelectionManager,Serializable {
	public int selectionForKey(char aKey,JCSpinBoxModel aModel) {
	    int selIndex = -1;
	    Object selectedItem = aModel.getSelectedItem();
	    // The current position is found by toString equality, so the search starts just after the
	    // first item whose text matches.
	    if (selectedItem != null) {
		String v = selectedItem.toString();
		int n = aModel.getSize();
		for (int i=0; i<n; i++) {
		    if (v.equals(aModel.getElementAt(i).toString())) {
			selIndex = i;
			break;
		    }
		}
	    }
	    // Both the key and each item's first letter are lowercased, making the match
	    // case-insensitive.
	    char key = (""+aKey).toLowerCase().charAt(0);
	    // Find out the starting point of the search
	    selIndex++;

	    int n1 = aModel.getSize();
	    for (int i=selIndex; i<n1; i++) {
		String v = aModel.getElementAt(i).toString().toLowerCase();
		if (v.length() > 0 && v.charAt(0) == key) {
		    return i;
		}
	    }
	    
	    // The search wraps to the items before the start point; -1 means no item begins with the
	    // key.
	    for (int i=0; i<selIndex; i++) {
		String v = aModel.getElementAt(i).toString().toLowerCase();
		if (v.length() > 0 && v.charAt(0) == key) {
		    return i;
		}
	    }
	    return -1;
	}
    }
}
