package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.customizer.util.JCBorderChooser;
import com.klg.jclass.chart3d.customizer.util.JCColorChooser;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCFontChooserPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 *  Chart3dPropertyEditor is an abstract base class for the property editors
 *  within the chart 3d customizer's tree.
 */
public abstract class Chart3dPropertyEditor
	extends AbstractPropertyEditor
{
	/**
	 * Shared by every editor in the customizer; all names and messages are looked up through it.
	 */
	private static JCLocaleManager localeManager =
		new JCLocaleManager("com.klg.jclass.chart3d.customizer.resources.LocaleInfo");

	private String nameKey;
	/**
	 * Each slot first holds a class name string. The first getChildAt for that slot replaces it
	 * with the PropertyEditor built from it. The list is null when there are no children.
	 */
	private List children;

	/**
	 *  Constructor that takes a name key, but no children.
	 */
	public Chart3dPropertyEditor(String nameKey)
	{
		this(nameKey, null);
	}

	/**
	 *  Constructor that takes a name key and an array of children names.
	 */
	public Chart3dPropertyEditor(String nameKey, String[] childNames)
	{
		this(nameKey, null, childNames);
	}

	/**
	 *  Constructor that takes a name key, a property editor, and an array of
	 *  children names.
	 */
	public Chart3dPropertyEditor(String nameKey, PropertyEditor parent, String[] childNames)
	{
		super(parent);
		this.nameKey = nameKey;

		// A null or empty array leaves children null, which makes this editor a leaf.
		if (childNames != null && childNames.length > 0)
		{
			int count = childNames.length;
			children = new ArrayList(count);
			for (int i = 0; i < count; i++)
			{
				children.add(i, childNames[i]);
			}
		}

		if (localeManager == null)
		{
			localeManager = JCLocaleManager.getDefault();
			localeManager.add("com.klg.jclass.chart3d.customizer.resources.LocaleInfo");
		}
	}

// -- Generic -- ///////////////////////////////////////////////////////////

	/**
	 *  Creates and returns the component used to edit this property.
	 */
	public Component getEditor()
	{
		return null;
	}

	/**
	 *  If this property editor has an editor component, calling this method will refresh it from
	 *  the corresponding value.
	 */
	public void refreshEditor()
	{
	}

	/**
	 *  Notify the property and all of its children that they should be refreshed from their
	 *  property values.
	 */
	public void refreshEditorTree()
	{
		refreshEditorTree(true);
	}

	/**
	 *  Notify the property and all of its children that they should be refreshed from their
	 *  property values.
	 *
	 *  @param	updateThis		If this is false, then refreshEditor will not be called on
	 *								this editor.  If you set this to false, make sure to manually
	 *								call refreshEditor on all properties that may have changed.
	 */
	public void refreshEditorTree(boolean updateThis)
	{
		// Refresh all of the leaf properties beneath this one.
		for (int i = 0; i < getChildCount(); i++)
		{
			// Only children already created by getChildAt are refreshed. Slots still holding a
			// class name are skipped, so refreshing never instantiates editors.
			if (childExistsAt(i))
				getChildAt(i).refreshEditorTree();
		}

		// When all the leaves have been changed, refresh this one.
		if (updateThis)
			refreshEditor();
	}

	/**
	 *  Called when the editor is stopped.  Should be overridden to perform any necessary
	 *  clean-up including nulling the component returned by getEditor().
	 */
	public void finalizeEditor()
	{
	}

	/**
	 *  Calls finalizeEditor on this and every editor beneath it in the tree.
	 */
	public void finalizeEditorTree()
	{
		// Children are finalized depth first, before this editor.
		for (int i = 0; i < getChildCount(); i++)
		{
			if (childExistsAt(i))
				getChildAt(i).finalizeEditorTree();
		}

		finalizeEditor();
	}

	/**
	 *  Checks to see if this editor already has a PropertyEditor for a child.
	 */
	protected boolean childExistsAt(int index)
	{
		// True only once the slot has been replaced by an editor. The index must lie in
		// 0..getChildCount()-1.
		return (children != null && children.get(index) instanceof PropertyEditor);
	}

// -- Tree -- //////////////////////////////////////////////////////////////

	/**
	 *  Returns the number of children this property has.
	 *  If no children, then it's a leaf.
	 */
	public int getChildCount()
	{
		if (children == null)
			return 0;
		else
			return children.size();
	}

	/**
	 *  Returns the child at the given index, creating the child editor from
	 *  its class name the first time it is requested.
	 */
	public PropertyEditor getChildAt(int index)
	{
		if (childExistsAt(index))
			return (PropertyEditor) children.get(index);
		else
		{
			Object editor = null;
			// The class name is removed and the new editor is reinserted at the same index, so the
			// other children keep their indices.
			String childName = (String) children.remove(index);
			try
			{
				// The class needs an accessible no-argument constructor and must implement
				// PropertyEditor. Any failure, including the cast, falls through to the catch.
				editor = Class.forName(childName).newInstance();
				((PropertyEditor) editor).setParent(this);
			}
			catch(Exception ex)
			{
				System.out.println("Class "+childName+" not found.");
				System.out.println(ex.toString());
				// The placeholder is stored in the slot, so later requests return it without
				// retrying the class lookup.
				editor = new NotFoundEditor();
			}

			children.add(index, editor);
			return (PropertyEditor) editor;
		}
	}

	/**
	 *  If this editor is a leaf in the tree.
	 */
	public boolean isLeaf()
	{
		return (getChildCount() == 0);
	}

	/**
	 *  Returns the name of this property editor.
	 */
	public String getName()
	{
		// A key with no entry in the locale resources is shown as the key itself.
		return getLocalizedString(nameKey);
	}

	/**
	 *  Returns the chart being customized.
	 */
	public JCChart3d getChart()
	{
		return getCustomizer().getTarget();
	}

	/**
	 *  Returns the root of the property tree.  Each and every property is a member of this tree.
	 */
	public AbstractChart3dCustomizer getCustomizer()
	{
		// The root of the tree must be an AbstractChart3dCustomizer, or this cast throws.
		return (AbstractChart3dCustomizer) getRoot();
	}

	/**
	 *  Returns the index of the given child, -1 if not found.
	 */
	public int getIndexOfChild(PropertyEditor child)
	{
		if (isLeaf()) return -1;
		// Unresolved slots hold strings, so only children already created by getChildAt can be
		// found.
		return children.indexOf(child);
	}

	/**
	 *  Returns the string representaion of this editor.
	 */
	public String toString()
	{
		return getName();
	}

// -- JClass Components -- /////////////////////////////////////////////////

	/**
	 *  Returns a chart 3d border chooser used for all property editors and defined here
	 *  for look and feel's sake.
	 */
	public JCBorderChooser getBorderChooser()
	{
		// Each call returns a new chooser, owned by the caller.
		return new JCBorderChooser();
	}

	/**
	 *  Returns a chart 3d color chooser used for all property editors and defined here
	 *  for look and feel's sake.
	 */
	public JCColorChooser getColorChooser()
	{
		return new JCColorChooser();
	}

	/**
	 *  Returns a font chooser pane for property editors and defined here for look and feel's
	 *  sake.
	 */
	public JCFontChooserPane getFontChooser()
	{
		return new JCFontChooserPane();
	}

// -- Statics -- ///////////////////////////////////////////////////////////

	public static JCLocaleManager getLocaleManager()
	{
		return localeManager;
	}

	/**
	 *  Returns the string associated with a key in the current locale File.
	 */
	public static String getLocalizedString(String key)
	{
		// A null key gives an empty string. A key with no translation gives the key unchanged,
		// e.g. "Bar" when no entry exists.
		if (key == null)
			return "";

		String result = localeManager.getString(key);

		if (result == null)
		{
			result = key;
		}

		return result;
	}

	/**
	 *  Creates and returns a JCheckBox with listeners already attached.
	 */
	public static JCheckBox createCheckBox(String text, ActionListener listener)
	{
		JCheckBox checkBox = new JCheckBox(text);
		checkBox.addActionListener(listener);
		return checkBox;
	}

	/**
	 *  Creates and returns a JList with selection listener already attached.
	 */
	public static JList createList(String[] data, ListSelectionListener listener)
	{
		JList propList = new JList(data);
		propList.setBorder(BorderFactory.createEtchedBorder());
		propList.addListSelectionListener(listener);
		// The listener is attached first, so it is notified of this initial selection. With an
		// empty array nothing is selected.
		propList.setSelectedIndex(0);
		return propList;
	}

	/**
	 *  Creates and returns a JRadioButton with listeners already attached.
	 */
	public static JRadioButton createRadioButton(String text, ActionListener listener)
	{
		JRadioButton button = new JRadioButton(text);
		button.addActionListener(listener);
		return button;
	}

	/**
	 *  Creates and returns a JButton with listeners already attached.
	 */
	public static JButton createButton(String text, ActionListener listener)
	{
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	/**
	 *  Creates and returns a JTextField with listeners already attached.
	 */
	public static JTextField createTextField(int columns, ActionListener aListener, FocusListener fListener)
	{
		JTextField field = new JTextField(columns);
		field.addActionListener(aListener);
		field.addFocusListener(fListener);
		return field;
	}

	/**
	 *  Creates a JComboBox with listeners already attached.
	 */
	public static JComboBox createComboBox(Object[] data, ActionListener listener)
	{
		JComboBox comboBox = new JComboBox(data);
		comboBox.addActionListener(listener);
		return comboBox;
	}

	/**
	 *  Creates a JPanel with a BorderLayout on it and an EmptyBorder 5 px on each side.
	 */
	public static JPanel createBorderPanel()
	{
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		return panel;
	}

	/**
	 *  Creates a JPanel with a BorderLayout on it and an EmptyBorder on each side.
	 */
	public static JPanel createBorderPanel(int top, int left, int bottom, int right)
	{
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(new EmptyBorder(top, left, bottom, right));
		return panel;
	}

	/**
	 *  Creates a JPanel that returns its preferred size as its max size and has a BorderLayout
	 *  with 5px horizontal and vertical spaces.
	 */
	public static JPanel createPreferredSizePanel()
	{
		// Reporting the preferred size as the maximum stops BoxLayout containers from stretching
		// this panel to fill the space.
		JPanel panel = new JPanel(new BorderLayout(5, 5))
		{
			public Dimension getMaximumSize()
			{
				return getPreferredSize();
			}
		};
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		return panel;
	}

	/**
	 *  Pops up an error message.
	 */
	public static void doError(Component parent, String message, String title)
	{
		// Both message and title are treated as locale keys.
		JOptionPane.showMessageDialog(parent,
			getLocalizedString(message),
		    getLocalizedString(title),
		    JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns null after showing an error dialog when the text is not an integer. For example,
	 * "12" gives 12, while "2.5" or "" shows "Integers Only". Callers treat null as rejected
	 * input.
	 */
	public static Integer parseIntegerInput(JTextComponent field)
	{
		try
		{
			return new Integer(field.getText());
		}
		catch (NumberFormatException exc)
		{
			doError(field, "Integers Only", "Error");
			return null;
		}
	}

	/**
	 * Returns null after an "Illegal Value" dialog. For example, "1e3" gives 1000.0 and "abc" is
	 * rejected.
	 */
	public static Double parseDoubleInput(JTextComponent field)
	{
		try
		{
			return new Double(field.getText());
		}
		catch (NumberFormatException exc)
		{
			doError(field, "Illegal Value", "Error");
			return null;
		}
	}
}
