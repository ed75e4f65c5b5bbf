/*
 * Modal list dialog whose title depends on the visible flag, with OK and Cancel buttons. Either
 * button hides it; only OK records the selected indices. getSelected stays null until OK is
 * pressed. center places the packed dialog on its screen.
 */
package com.klg.jclass.table;

import com.klg.jclass.table.resources.LocaleBundle;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class PickColumnsDialog extends JDialog
    implements ActionListener
{
    private int[] selected = null;

    private JList list;
    private JButton buttonOK;

    PickColumnsDialog(Frame parent, boolean visible, Object[] elements)
    {
	// The final true makes the dialog modal, so showing it blocks the caller until a button hides
	// it.
	super(parent, (visible) ? LocaleBundle.string("Visible_columns")
				: LocaleBundle.string("Hidden_columns"), true);
	list = new JList(elements);
	list.setVisibleRowCount(8);
	JScrollPane scrollPane = new JScrollPane(list);
	buttonOK = new JButton(LocaleBundle.string("Okay"));
	JButton buttonCancel = new JButton(LocaleBundle.string("Cancel"));
	JPanel panelControls = new JPanel();
	panelControls.setLayout(new FlowLayout(FlowLayout.RIGHT));
	panelControls.add(buttonOK);
	panelControls.add(buttonCancel);

	Container content = getContentPane();
	content.setLayout(new BorderLayout(10, 4));
	content.add("Center", scrollPane);
	content.add("South", panelControls);
	buttonCancel.addActionListener(this);
	buttonOK.addActionListener(this);
	pack();				// compute the necessary size
    }


    public void actionPerformed(ActionEvent evt)
    {
	if (evt.getSource() == buttonOK) {
	    // Only OK stores the selection; Cancel leaves any earlier value unchanged.
	    selected = list.getSelectedIndices();
	}
	setVisible(false);
    }


    public int[] getSelected()
    {
	return selected;
    }


    void center()
    {
	Rectangle bounds = GraphicsUtil.getScreenBounds(getContentPane());
	// Example: on a 1000-pixel-wide screen a 300-wide dialog gets x = 350. A dialog wider than the
	// screen is clamped to the screen's left edge.
	int x = (bounds.width - getSize().width) / 2;
	int y = (bounds.height - getSize().height) / 2;
	setLocation(bounds.x + Math.max(x, 0), bounds.y + Math.max(y, 0));
    }
}
