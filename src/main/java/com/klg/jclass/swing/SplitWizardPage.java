/*
 * Lays out a wizard page as a grid: a left column that can show a numbered list of steps, a titled
 * right panel, a full-width separator, and the button box at the bottom right. With a steps title,
 * addProgressList fills the left column with a title, a separator and a read-only list;
 * addToNavList appends numbered steps, and updateStepSelection highlights one by name and puts it
 * in the right panel's title. Without a steps title the list fields stay null and only the title
 * changes.
 */
package com.klg.jclass.swing;

import com.klg.jclass.util.swing.JCBox;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

class SplitWizardPage extends BaseWizardPage implements Serializable
{
	/**
	 * A null stepsTitle leaves the left column empty and the step list off.
	 */
	protected SplitWizardPage(int buttons, String stepsTitle)
    {
        super();
        GridBagLayout gridbaglayout = new GridBagLayout();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        setLayout(gridbaglayout);
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        // The left column fills its height only.
        gridbagconstraints.fill = GridBagConstraints.VERTICAL;
        gridbagconstraints.gridwidth = 1;
        gridbagconstraints.ipadx = 0;
        gridbagconstraints.ipady = 0;
        gridbagconstraints.insets = new Insets(12, 12, 0, 0);
        // leftPanel sits in row 0, column 0 with 12-pixel top and left insets; addProgressList
        // replaces this layout.
        leftPanel = new JPanel(new JCGridLayout(1, 1, 6, 6));
        add(leftPanel, gridbagconstraints);
        JPanel jpanel = new JPanel(new BorderLayout());
        JCBox joinedPanel = JCBox.createVerticalBox();
        label = new JLabel();
        joinedPanel.add(label);
        joinedPanel.add(new JSeparator());
        jpanel.add(joinedPanel, BorderLayout.NORTH);
        rightPanel = new JPanel();
        jpanel.add(rightPanel, BorderLayout.CENTER);
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        // With both weights at 1.0, this cell takes all extra width and height.
        gridbagconstraints1.fill = GridBagConstraints.BOTH;
        gridbagconstraints1.gridx = 1;
        gridbagconstraints1.gridy = 0;
        gridbagconstraints1.weightx = 1.0D;
        gridbagconstraints1.weighty = 1.0D;
        // Spans columns 1 and 2 of row 0, with 6 pixels of space on the left and 11 on the right.
        gridbagconstraints1.gridwidth = 2;
        gridbagconstraints1.ipadx = 0;
        gridbagconstraints1.ipady = 0;
        gridbagconstraints1.insets = new Insets(12, 6, 0, 11);
        add(jpanel, gridbagconstraints1);
        JSeparator jseparator = new JSeparator();
        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        // The separator spans every column of row 1.
        gridbagconstraints2.gridwidth = GridBagConstraints.REMAINDER;
        gridbagconstraints2.gridheight = GridBagConstraints.RELATIVE;
        gridbagconstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints2.weightx = 1.0D;
        gridbagconstraints2.weighty = 0.0D;
        gridbagconstraints2.gridx = 0;
        gridbagconstraints2.gridy = 1;
        gridbagconstraints2.ipadx = 0;
        // Adds 5 pixels to the separator's height inside its cell.
        gridbagconstraints2.ipady = 5;
        add(jseparator, gridbagconstraints2);
        JPanel jpanel1 = new JPanel(new BorderLayout());
        GridBagConstraints gridbagconstraints3 = new GridBagConstraints();
        gridbagconstraints3.weightx = 0.0D;
        gridbagconstraints3.gridwidth = 1;
        gridbagconstraints3.gridheight = GridBagConstraints.REMAINDER;
        gridbagconstraints3.gridx = 0;
        gridbagconstraints3.gridy = 2;
        gridbagconstraints3.ipadx = 0;
        gridbagconstraints3.ipady = 0;
        gridbagconstraints3.insets = new Insets(0, 12, 11, 0);
        // This empty panel holds the bottom-left cell of row 2.
        gridbagconstraints3.anchor = GridBagConstraints.SOUTHWEST;
        gridbagconstraints3.weighty = 0.0D;
        gridbagconstraints3.fill = GridBagConstraints.HORIZONTAL;
        add(jpanel1, gridbagconstraints3);
        GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
        // The buttons sit at the bottom right.
        gridbagconstraints4.anchor = GridBagConstraints.SOUTHEAST;
        gridbagconstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints4.gridx = 1;
        gridbagconstraints4.gridy = 2;
        gridbagconstraints4.gridwidth = GridBagConstraints.REMAINDER;
        gridbagconstraints4.ipadx = 0;
        gridbagconstraints4.ipady = 0;
        gridbagconstraints4.insets = new Insets(0, 0, 11, 11);
        createButtonBox(buttons, false);
        // Constraints are registered before add because GridBagLayout keeps constraints set this
        // way when a component is added with none.
        gridbaglayout.setConstraints(buttonBox, gridbagconstraints4);
        add(buttonBox);
        if(stepsTitle != null)
            addProgressList(stepsTitle);
        else
        {
            stepsList = null;
            stepsName = null;
        }
    }

    protected void addProgressList(String stepsTitle)
    {
        // Sets the flag addToNavList checks, so steps are recorded only after this runs.
        navList = true;
        navigationList = new DefaultListModel();
        stepsName = new Hashtable();
        listTitle = stepsTitle;
        leftPanel.setLayout(new JCGridLayout(3, 1, 6, 6));
        leftPanel.setOpaque(true);
        leftPanel.setBackground(Color.white);
        JLabel jlabel = new JLabel(listTitle);
        jlabel.setOpaque(false);
        leftPanel.add(jlabel);
        leftPanel.add(new JSeparator());
        stepsList = new JList(navigationList);
        // While disabled, the list only shows progress and the user cannot change its selection.
        stepsList.setEnabled(false);
        stepsList.setSelectedIndex(0);
        JScrollPane jscrollpane = new JScrollPane(stepsList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jscrollpane.setBorder(null);
        leftPanel.add(jscrollpane);
    }

    protected void updateStepSelection(String stepName)
    {
        if(stepsList != null)
            stepsList.setSelectedValue(stepsName.get(stepName), true);
        setRightPanelTitle(stepName);
    }

    public JPanel getLeftPanel()
    { return leftPanel; }
    protected JPanel getRightPanel()
    { return rightPanel; }

    public DefaultListModel getNavigationList()
    {
        return navigationList;
    }

    public void setRightPanelTitle(String title)
    { label.setText(title); }
    public void addToNavList(String stepName)
    {
        if(navList)
        {
            // Numbers entries from 1 by current size: with two entries already, step "Review"
            // becomes "3. Review".
            String entry = "" + (navigationList.size() + 1) + ". " + stepName;
            navigationList.addElement(entry);
            // A repeated step name overwrites its map entry, so lookups reach the newest entry
            // while both stay in the list.
            stepsName.put(stepName, entry);
            // Pinning minimum and maximum to the preferred size keeps the left column at the width
            // its current entries need.
            leftPanel.setMinimumSize(leftPanel.getPreferredSize());
            leftPanel.setMaximumSize(leftPanel.getPreferredSize());
            // Keeps the first step selected after each addition.
            stepsList.setSelectedIndex(0);
        }
    }

    protected JPanel rightPanel;
    protected JPanel leftPanel;
    protected JList stepsList;
    protected DefaultListModel navigationList;
    protected Hashtable stepsName;
    protected String listTitle;
    protected JLabel label;
    /**
     * True only after addProgressList has created the list model and map; addToNavList does
     * nothing while it is false.
     */
    protected boolean navList;
}
