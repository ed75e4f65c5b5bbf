/*
 * Builds a two-part page: on the left, a title, a tree in a scroll pane, and add and remove
 * buttons; in the center, an editor page loaded by the name in the outline description. Selecting
 * a tree node passes that node's user data to the editor. Both buttons open one add/remove dialog,
 * which is created the first time either is clicked and then reused. This page listens to that
 * dialog and rebuilds itself through setObject() whenever the dialog reports a change. Subclasses
 * supply their own description through getOutlineDesc and fill the tree with setNode.
 */
package com.klg.jclass.chart.customizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class OutlinedPropertyPage extends JPropertyPage implements
		TreeSelectionListener, ActionListener {

	/**The outline description is a String array of length at least 2.  The first
	 * String is the name of the default propertypage editor.  The second String
	 * is the name of the dialog, which must be a subclass of JAddRemoveDialog.
	 * If the dialog name is null, the add and remove buttons are disabled and
	 * only the default propertypage editor is used.
	 */

	protected JButtonUserData addButton;

	protected JButtonUserData removeButton;

	protected JPropertyPage editor = null;

	protected JAddRemoveDialog dialog = null;

	protected JLabel title = null;

	protected JCustomTree tree = null;

	/**
	 * Index of the editor page's name in the outline description.
	 */
	private static int EDITOR_NAME = 0;

	/**
	 * Index of the dialog's name in the outline description. A null name here disables the add and
	 * remove buttons.
	 */
	private static int DIALOG_NAME = 1;

	protected static String[] outlineDesc = { "PropertyPage", null };

	/**
	 * Set until the first initSelection call, which always starts the tree's selection from
	 * scratch.
	 */
	private boolean new_page = true;

	public OutlinedPropertyPage() {
		super();
	}

	public String[] getOutlineDesc() {
		return outlineDesc;
	};

	public void init() {
		super.init();

		setToolTipText(getPageTitle());
		setLayout(new BorderLayout());

		// Reads the description through getOutlineDesc, so a subclass that overrides it replaces
		// the default static array.
		String[] outlineDesc = getOutlineDesc();
		if (outlineDesc != null)
			if (tree == null) {
				tree = new JCustomTree(new JCustomNode());
				tree.addTreeSelectionListener(this);
			}

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(0, 4, 2, 2));
		panel.setLayout(new BorderLayout());
		title = new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key138") + ":");
		title.setVerticalAlignment(SwingConstants.BOTTOM);
		title.setHorizontalAlignment(SwingConstants.LEFT);
		title.setFont(new Font("Dialog", Font.BOLD, 14));
		title.setForeground(Color.darkGray);
		panel.add(title, BorderLayout.NORTH);
		panel.add(new JScrollPane(tree), BorderLayout.CENTER);

		JPanel p1 = new JPanel();
		p1.setLayout(new GridLayout(2, 1));
		addButton = new JButtonUserData(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key133"));
		// Both buttons carry the dialog name, so whichever button is clicked first can create the
		// shared dialog.
		addButton.setUserData(outlineDesc[DIALOG_NAME]);
		addButton.addActionListener(this);
		p1.add(addButton);
		removeButton = new JButtonUserData(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key135"));
		removeButton.setUserData(outlineDesc[DIALOG_NAME]);
		removeButton.addActionListener(this);
		p1.add(removeButton);
		panel.add(p1, BorderLayout.SOUTH);

		if (outlineDesc[DIALOG_NAME] == null) {
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
		add(panel, BorderLayout.WEST);
		editor = null;
		// The editor is looked up in three steps: first as a class in CUSTOM_PACKAGE, then as a
		// fully qualified class name, and finally as a DefaultPropertyPage given the name as its
		// object. For example, "PropertyPage" is first tried as CUSTOM_PACKAGE + ".PropertyPage".
		// The finally block adds whichever editor resulted.
		try {
			editor = (JPropertyPage) Class.forName(
					CUSTOM_PACKAGE + "." + outlineDesc[EDITOR_NAME])
					.newInstance();
			editor.init();
		} catch (Exception e1) {
			try {
				editor = (JPropertyPage) Class.forName(
						outlineDesc[EDITOR_NAME]).newInstance();
				editor.init();
			} catch (Exception e) {
				editor = new DefaultPropertyPage();
				editor.init();
				editor.setObject(outlineDesc[EDITOR_NAME]);
			}
		} finally {
			add(editor, BorderLayout.CENTER);
		}
	}

	public void setObject(Object object) {
	}

	/**
	 * A non-null desc adds a child at the given level, carrying o as its user data. A null desc
	 * removes the children from index level to the end, working from the last one down so the
	 * remaining indices stay valid. For example, with 5 children and level 2, children 4, 3 and 2
	 * are removed.
	 */
	public void setNode(JCustomNode top, String desc, int level, Object o) {
		int size = top.getChildCount();
		if (desc != null) {
			JCustomNode child = tree.addNode(top, desc, level);
			child.setUserData(o);
		} else if (top.children() != null && level < size)
			for (int i = size - 1; i > level - 1; i--)
				tree.removeNode((JCustomNode) top.getChildAt(i));
	}

	public Object getSelectedData() {
		Object o = null;
		JCustomNode node = tree.getSelectedNode();
		if (node != null)
			o = node.getUserData();
		return o;
	}

	/**
	 * Records the old path, resets the tree's selection, and fires a selection event so
	 * valueChanged loads the editor with the new selection. On the first call the reset is forced
	 * even when add is false.
	 */
	public void initSelection(boolean add) {
		TreePath tred = tree.getSelectionPath();
		tree.initSelection(add || new_page);

		if (new_page)
			new_page = false;

		tree.fireValueChanged(new TreeSelectionEvent(tree, tree
				.getSelectionPath(), true, tred, tree.getSelectionPath()));
	}

	/**
	 * Returns the simple class name of the editor's object, for example "JCMarker" for
	 * "com.klg.jclass.chart.JCMarker". With no dot, lastIndexOf gives -1, so the whole name is
	 * kept.
	 */
	public String getItemName() {
		Object ds;
		ds = editor.getObject();
		if (ds == null)
			return null;
		String name = ds.getClass().getName();
		if (name == null)
			return null;
		return name.substring(name.lastIndexOf(".") + 1);
	}

	public void actionPerformed(ActionEvent ev) {
		if (!(ev.getSource() instanceof JButtonUserData))
			return;
		JButtonUserData source = (JButtonUserData) ev.getSource();
		// If the dialog cannot be created, an error is shown and only the button that was clicked
		// is disabled.
		if (dialog == null) {
			String dialogName = (String) source.getUserData();
			if (dialogName == null)
				return;
			try {
				dialog = (JAddRemoveDialog) getFramedPage(dialogName);
			} catch (Throwable e) {
				dialog = null;
			}
			if (dialog == null) {
				showError(dialogName + " " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key6") + ".");
				source.setEnabled(false);
			} else
				dialog.addPropertyChangeListener(this);
		}
		if (dialog == null)
			return;
		dialog.setModel(getObject());

		JFrame f = getFrame(dialog);
		if (source == removeButton) {
			dialog.setObject(getSelectedData());
			String title = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key135");
			f.setTitle(title + " " + getItemName());
			dialog.setMode(JAddRemoveDialog.MODE_REMOVE);
		} else if (source == addButton) {
			try {
				// For an add, the dialog receives a fresh instance of the editor object's class,
				// made with its no-argument constructor. If that fails, a different title is set,
				// the mode is left unchanged, and the dialog is still shown.
				Object ds = editor.getObject().getClass().newInstance();
				dialog.setObject(ds);
				String title = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key133");
				f.setTitle(title + " " + getItemName());
				dialog.setMode(JAddRemoveDialog.MODE_ADD);
			} catch (Throwable e) {
				String title = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key2");
				f.setTitle(title + " " + getItemName());
			}
		}
		f.setVisible(true);
	}

	protected void updateRemoveButton() {

	}

	/**
	 * Removes the selected object, rebuilds the page, and then selects a row. Example: with list
	 * [a, b, c] and b selected at index 1, b is not last, so delta is 1 and row 2 is selected.
	 * Removing the last item, c at index 2, gives delta 0, so row 2 is selected as well. If the
	 * object is not in the list, index becomes -1 + 1 = 0, and no row is selected.
	 */
	protected void removeSelectedObject(List list) {
		int delta;
		Object o = getSelectedData();
		if (o != null) {
			int index = list.indexOf(o);
			delta = (index == list.size() - 1 ? 0 : 1);
			list.remove(o);
			index += delta;
			setObject();

			if (index > 0)
				tree.setSelectionRow(index);
		} else {
			setObject();
		}
	}

	/**
	 * Only events from this page's own tree are handled. A node without user data leaves the
	 * editor as it was.
	 */
	public void valueChanged(TreeSelectionEvent ev) {
		if (ev == null || !(ev.getSource() instanceof JTree)
				|| ev.getSource() != tree)
			return;
		Object o = getSelectedData();
		if (o != null && editor != null)
			editor.setObject(o);
		updateRemoveButton();
	}

	public void propertyChanged(Object source, Object value) {
		// Any event from the dialog rebuilds the page.
		if (source == dialog) {
			if ((dialog.getMode() == JAddRemoveDialog.MODE_REMOVE)
					|| (dialog.getMode() == JAddRemoveDialog.MODE_ADD)) {
			}
			setObject();
		}
	}

	public String reduceText(String text) {
		return reduceText(text, 10);
	}

	/**
	 * Drops everything from each "<" to the next ">", then cuts the result to maxlen - 1
	 * characters and adds "...". For example, "<b>Series 1</b> data" becomes "Series 1 data",
	 * which is 13 characters; with maxlen 10 it is shortened to "Series 1 ...". The delimiters
	 * come back as one-character tokens, which is why checking charAt(0) is enough to spot them.
	 */
	public String reduceText(String text, int maxlen) {
		StringBuffer buffer = new StringBuffer();
		StringTokenizer tokens = new StringTokenizer(text, "<>", true);
		boolean inTag = false;
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			if (token.charAt(0) == '<') {
				inTag = true;
				continue;
			}
			if (token.charAt(0) == '>') {
				inTag = false;
				continue;
			}
			if (!inTag)
				buffer.append(token);
		}
		if (buffer.length() > maxlen)
			return buffer.toString().substring(0, maxlen - 1) + "...";
		return buffer.toString();
	}

	// Test
	public static void main(String[] arg) {
		// Test harness that opens the page in a custom frame if that class loads, or in a plain
		// JFrame otherwise.
		JFrame frame;
		try {
			frame =
				(JFrame)(Class.forName(
						"com.klg.jclass.chart.customizer.JCustomizerCustomFrame")
						.newInstance());
		} catch (Exception e) {
			System.out.println(e);
			frame = new JFrame();
		}
		frame.setTitle(getPageTitle());
		OutlinedPropertyPage page = new OutlinedPropertyPage();
		page.setBackground(Color.lightGray);
		page.init();
		frame.getContentPane().add(page);
		frame.pack();
		Dimension dim = page.getPreferredSize();
		frame.setSize(dim.width + 200, dim.height + 100);
		frame.setVisible(true);
	}

	public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key138") + " " +
			JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key83");
	}

	public static String getPageName() {
		return "OutlinedPropertyPage";
	}
}
