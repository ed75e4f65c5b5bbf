package com.klg.jclass.field;

import com.klg.jclass.field.plaf.MetalPopupFieldUI;
import com.klg.jclass.field.plaf.MotifPopupFieldUI;
import com.klg.jclass.field.plaf.WindowsPopupFieldUI;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.field.validate.PopupFieldEditor;
import com.klg.jclass.util.swing.JCPopupEvent;
import com.klg.jclass.util.swing.JCPopupListener;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;

/**
 * <p> A <code>JCComboField</code> whose popup is a <code>PopupFieldEditor</code>.
 * The UI delegate is chosen from the current look and feel.
 * </p>
 */
public class JCPopupField
     extends JCComboField
     implements JCPopupListener,
     JCValueListener{

	/**
	 * The PopupFieldEditor for the JCPopupField.
	 */
	protected PopupFieldEditor popupEditor = null;

	/**
	 * Construct a <code>JCPopupField</code> with defaults.
	 */
	public JCPopupField(){
	    super();
	}
	/**
	 * Construct a <code>JCPopupField</code> of a particular Class.
	 *
	 * @param newClass Class of the <code>JCValueModel</code>
	 */
	public JCPopupField(Class newClass){
	    super(newClass);
	}

	/**
	 * Construct an <code>JCPopupField</code> of a particular Class with a particular
	 * validator.
	 */
	public JCPopupField(Class newClass, JCValidator newValidator){
	    super(newClass,newValidator);
	}

	/**
	 * Construct a <code>JCPopupField</code> with a particular ValueModel.
	 */
	public JCPopupField(JCValueModel newValueModel){
	    super(newValueModel);
	}

	/**
	 * Construct a <code>JCPopupField</code> with a particular ValueModel and with a
	 * particular validator.
	 */
	public JCPopupField(JCValueModel newValueModel, JCValidator newValidator){
	    super(newValueModel, newValidator);
	}

	/**
	 * Creates the appropriate UI based on the current Look and Feel.
	 * Returns null if the UI class cannot be instantiated.
	 */
	protected ComboBoxUI inferLookAndFeelUI() {
	    // Returns null when the class cannot be loaded or built; every failure from the reflective
	    // lookup and constructor call is swallowed here.
	    ComboBoxUI ui = null;
	    String fullPkg = "com.klg.jclass.field.plaf.";
	    String className;
	    String LandF = UIManager.getLookAndFeel().getID();
	    String baseName = null;
	    // The look-and-feel ID picks the delegate; any ID other than "Windows" or "Motif" falls
	    // back to the Metal delegate.
	    if (LandF.equals("Windows")){
		baseName = "WindowsPopupFieldUI";
	    } else if (LandF.equals("Motif")){
		baseName = "MotifPopupFieldUI";
	    } else {
		baseName = "MetalPopupFieldUI";
	    }
	    className = fullPkg + baseName;

	    try {
		// The delegate must have a public constructor taking a single PopupFieldEditor; the
		// current popupEditor, possibly null, is passed in.
		ui = (ComboBoxUI)Class.forName(className).getConstructor(new Class[] {PopupFieldEditor.class}).newInstance(new Object[] {popupEditor});
	    }
	    catch (ExceptionInInitializerError er) {}
	    catch (LinkageError ler) {}
	    catch (ClassNotFoundException cnfe) {}
	    catch (InstantiationException ex) {}
	    catch (IllegalAccessException ex) {}
	    catch (IllegalArgumentException ex) {}
	    catch (InvocationTargetException ex) {}
	    catch (NoSuchMethodException ex) {}
	    catch (SecurityException ex) {}

	    return ui;
	}

	/**
	 * Sets the <code>PopupFieldEditor</code>.
	 *
	 * @param panel New PopupFieldEditor.
	 */
	public void setPopupEditor(PopupFieldEditor panel){
	    // Only an actual change re-registers listeners, so passing the same editor twice never
	    // adds this field as a listener twice.
	    if (popupEditor != panel){
		if (popupEditor != null)
		    popupEditor.removePopupListener(this);
		popupEditor = panel;
		if (popupEditor != null)
		    popupEditor.addPopupListener(this);
		// The cast depends on the installed ui matching the current look-and-feel ID, as chosen by
		// inferLookAndFeelUI; after a look-and-feel switch without updateUI the cast can fail.
		String LandF = UIManager.getLookAndFeel().getID();
		if (LandF.equals("Windows")){
		    ((WindowsPopupFieldUI)ui).setPopupFieldEditor(panel);
		} else if (LandF.equals("Motif")){
		    ((MotifPopupFieldUI)ui).setPopupFieldEditor(panel);
		} else {
		    ((MetalPopupFieldUI)ui).setPopupFieldEditor(panel);
		}
	    }
	}

	/**
	 * Gets the <code>PopupFieldEditor</code>.
	 *
	 */
	public PopupFieldEditor getPopupEditor(){
	    return popupEditor;
	}

	// JCPopupListener methods
	/**
	 * Sets the value of the <code>JCPopupField</code> based on the event.
	 *
	 * @param e JCPopupEvent representing the change
	 */
	public void commit(JCPopupEvent e){
	    // A committed popup value becomes this field's value.
	    setValue(e.getNewValue());
	}

	// For the JCValueListener that watches the ValueModel
	/**
	 * Indicates that the user is making a change. Not used.
	 * @param e JCValueEvent that indicates something has changed.
	 */
	public void valueChanging(JCValueEvent e){}
	/**
	 * Indicates that something has changed. Update the panel here.
	 * @param e JCValueEvent that indicates something has changed.
	 */
	public void valueChanged(JCValueEvent e){
	    // A null field value pushes the current date and time into the editor instead of null.
	    if (popupEditor != null){
		if (getValue() != null)
		    popupEditor.setValue(getValue());
		else
		    popupEditor.setValue(Calendar.getInstance());
	    }
	}


	/**
	 * Ignores the given UI and installs the popup field UI that matches
	 * the current look and feel.
	 *
	 * @param ui ComboBoxUI to set.
	 */
	public void setUI(ComboBoxUI ui){
	    // The argument is discarded, so callers cannot install a different ComboBoxUI through this
	    // method.
	    super.setUI(inferLookAndFeelUI());
	}

    	/**
    	* Resets the UI with updateUI.
    	* @see JComponent#updateUI
    	*/
	public void updateUI() {
		// Passing null works because setUI always rebuilds the delegate from the current look and
		// feel.
		setUI(null);
	}

	/**
	 * Returns the formatted value when the field is not editable,
	 * otherwise null.
	 */
	public Object getSelectedItem(){
		// Only a non-editable field reports a selected item, the value as formatted by the
		// validator.
		if (!isEditable())
			return getValidator().format(getValue());
		return null;
	}

	/**
	 * Sets the locale of this component.
	 *
	 * @param l the locale object to be set
	 *
	 */
    public void setLocale(Locale l) {
		super.setLocale(l);
		// Keeps the popup editor's locale in step with the field's locale.
		if (popupEditor != null)
			popupEditor.setLocale(l);
    }

}
