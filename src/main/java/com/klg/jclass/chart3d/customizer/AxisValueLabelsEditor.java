/*
 * Edits an axis's value labels, each a numeric value paired with label text, through a list with
 * Add, Insert, Edit and Remove buttons. The list is backed by ValueLabelsModel, which holds the
 * JCValueLabel objects and their display strings in two lists kept in step, and each of its
 * mutators fires a ListDataEvent. The editor listens to its own model, so each add, insert, update
 * or remove ends in handleChange, which copies the whole array back to the selected axis.
 * refreshEditor reloads the model from the axis under the refreshing flag so that the events from
 * that reload are not written back. The buttons open an OK/Cancel dialog built in
 * showValueLabelDialog.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCAxis;
import com.klg.jclass.chart3d.JCValueLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class AxisValueLabelsEditor extends Chart3dPropertyEditor implements ActionListener, ListDataListener
{

    private static final String   nameKey    = "Value Labels";            //NOI18N
    /**
     * True only during refreshEditor; both handleChange and actionPerformed return early while it
     * is set.
     */
    private boolean               refreshing = false;

    private Container             content;
    private JList                 valueLabelsList;
    private JButton               addButton;
    private JButton               insertButton;
    private JButton               editButton;
    private JButton               removeButton;
    /**
     * Backs the list, and the editor is registered as its data listener, which is how button
     * actions reach the axis.
     */
    private ValueLabelsModel      valueLabelsModel;

    public AxisValueLabelsEditor() {
        super(nameKey);
    }

    public Component getEditor() {

        if (content == null)
        {
            addButton = createButton(getLocalizedString("Add"), this);
            insertButton = createButton(getLocalizedString("Insert"), this);
            editButton = createButton(getLocalizedString("Edit"), this);
            removeButton = createButton(getLocalizedString("Remove"), this);

            valueLabelsModel = new ValueLabelsModel();
            valueLabelsModel.addListDataListener(this);
            valueLabelsList = new JList(valueLabelsModel);
            // A prototype value lets JList size its cells from that one string instead of
            // measuring every entry, which gives the list a fixed cell width.
            valueLabelsList.setPrototypeCellValue("XXXXXXXXXXXXXXXXXXXXXX"); //NOI18N
            JScrollPane sp = new JScrollPane(valueLabelsList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

            JPanel buttonPanel = createPreferredSizePanel();
            buttonPanel.setLayout(new GridLayout(0, 1, 5, 5));
            buttonPanel.add(addButton);
            buttonPanel.add(insertButton);
            buttonPanel.add(editButton);
            buttonPanel.add(removeButton);
            buttonPanel.add(Box.createVerticalGlue());

            JPanel lineEditorPanel = createPreferredSizePanel();
            lineEditorPanel.add(buttonPanel, BorderLayout.EAST);
            lineEditorPanel.add(sp);

            content = Box.createVerticalBox();
            content.add(lineEditorPanel);
        }

        return content;
    }

    public void finalizeEditor() {
        if (content != null)
        {
            addButton.removeActionListener(this);
            addButton = null;
            insertButton.removeActionListener(this);
            insertButton = null;
            editButton.removeActionListener(this);
            editButton = null;
            removeButton.removeActionListener(this);
            removeButton = null;
            valueLabelsModel.removeListDataListener(this);
            valueLabelsList = null;
            content = null;
        }
    }

    public void refreshEditor() {
        if (content != null)
        {
            refreshing = true;

            AxesEditor parent = (AxesEditor) getParent();
            JCAxis selectedAxis = parent.getSelectedAxis();
            // setValueLabels fires removal and addition events on the model, which would call
            // handleChange; the refreshing flag keeps them from writing the same labels back.
            valueLabelsModel.setValueLabels(selectedAxis.getValueLabels());

            refreshing = false;
        }
    }

    // ListDataListener
    public void contentsChanged(ListDataEvent ev) {
        handleChange();
    }

    public void intervalAdded(ListDataEvent ev) {
        handleChange();
    }

    public void intervalRemoved(ListDataEvent ev) {
        handleChange();
    }

    /**
     * Sends the model's full label array to the axis on every list change, replacing whatever the
     * axis held.
     */
    public void handleChange() {
        if (refreshing)
            return;

        if (content != null)
        {
            AxesEditor parent = (AxesEditor) getParent();
            JCAxis selectedAxis = parent.getSelectedAxis();
            selectedAxis.setValueLabels(valueLabelsModel.getValueLabels());
        }
    }

    // ActionListener
    public void actionPerformed(ActionEvent ev) {
        if (refreshing)
            return;

        if (content != null)
        {

            Object source = ev.getSource();

            AxesEditor parent = (AxesEditor) getParent();
            // The index is -1 when nothing is selected; Edit and Remove then do nothing, and
            // Insert falls back to appending.
            int pos = valueLabelsList.getSelectedIndex();

            if (source == addButton || source == insertButton)
            {
                // Both Add and Insert open the dialog titled Add and anchored on the Add button; a
                // null result means cancel or an unparseable value, and nothing changes.
                JCValueLabel v = showValueLabelDialog(addButton, "Add", null); //NOI18N

                if (v != null)
                {
                    boolean insertNeeded = true;
                    if (source == addButton)
                    {
                        insertNeeded = false;
                    }
                    if (insertNeeded && pos != -1)
                    {
                        // Inserting at the selected index pushes the selected label and those
                        // after it down one place; with three labels and the second one selected,
                        // the new label becomes index 1.
                        valueLabelsModel.insert(pos, v);
                    }
                    else
                    {
                        valueLabelsModel.add(v);
                    }
                }
            }
            else if (source == editButton)
            {
                if (pos != -1)
                {
                    // Edit changes the label object in place inside the dialog. update rebuilds the
                    // cached display string in the model and fires the change event.
                    showValueLabelDialog(editButton, "Edit", valueLabelsModel.getValueLabelAt(pos)); //NOI18N
                    // update runs even when the dialog was cancelled; it then rebuilds the same
                    // string and fires a change that resends the unchanged array to the axis.
                    valueLabelsModel.update(pos);
                }
            }
            else if (source == removeButton)
            {
                if (pos != -1)
                {
                    // Removing fires intervalRemoved, which pushes the shortened array to the
                    // axis.
                    valueLabelsModel.remove(pos);
                }
            }

        }
    }

    /**
     * With a non-null label the dialog changes that label in place and returns null; with a null
     * label it returns a new JCValueLabel. Every other outcome returns null.
     */
    private JCValueLabel showValueLabelDialog(Component relativeTo, String title, JCValueLabel label) {
        // Value
        String valueLabel = getLocalizedString("Value"); //NOI18N
        JLabel l = new JLabel(valueLabel);

        // Label
        String labelLabel = getLocalizedString("Label"); //NOI18N
        JLabel ll = new JLabel(labelLabel);

        JPanel labelPanel = new JPanel(new GridLayout(2, 0, 5, 5));
        labelPanel.add(l);
        labelPanel.add(ll);

        JTextField valueField = new JTextField(10);
        JTextField labelField = new JTextField(10);

        if (label != null)
        {
            // In edit mode both fields are prefilled from the existing label.
            valueField.setText(String.valueOf(label.getValue()));
            labelField.setText(label.getLabel());
        }

        JPanel fieldPanel = new JPanel(new GridLayout(2, 0, 5, 5));
        fieldPanel.add(valueField);
        fieldPanel.add(labelField);

        JPanel contentPanel = createPreferredSizePanel();
        contentPanel.add(labelPanel, BorderLayout.WEST);
        contentPanel.add(fieldPanel);

        // Passing null options gives the standard OK and Cancel buttons; closing the window yields
        // a result other than OK_OPTION.
        int res = JOptionPane.showOptionDialog(relativeTo, contentPanel, getLocalizedString(title), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

        if (res == JOptionPane.OK_OPTION)
        {
            Double val = parseDoubleInput(valueField);

            // An unparseable value aborts before anything is changed, so an edited label keeps its
            // old value and text.
            if (val == null)
            {
                return null;
            }

            if (label != null)
            {
                label.setValue(val.doubleValue());
                label.setLabel(labelField.getText());
                return null;
            }
            else
            {
                return new JCValueLabel(val.doubleValue(), labelField.getText());
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Facility class
    // ---------------------------------------------------------------------------------------------------------------

    private static class ValueLabelsModel extends AbstractListModel
    {

        /**
         * valueLabels and valueLabelsAsStrings are parallel: each index holds a label and its
         * display string, and every mutator updates both lists before firing its event.
         */
        private List valueLabels         = new ArrayList();
        private List valueLabelsAsStrings = new ArrayList();

        public ValueLabelsModel() {
        }

        public void setValueLabels(JCValueLabel[] vl) {
            // The existing rows are reported removed before the lists are cleared; a null array
            // then leaves the model empty.
            if (getSize() > 0)
            {
                fireIntervalRemoved(this, 0, getSize() - 1);
                valueLabels.clear();
                valueLabelsAsStrings.clear();
            }

            if (vl == null)
            {
                return;
            }

            for (int i = 0; i < vl.length; i++)
            {
                valueLabels.add(vl[i]);
                valueLabelsAsStrings.add(toString(vl[i]));
            }

            // No addition event is fired for an empty array.
            if (getSize() > 0)
                fireIntervalAdded(this, 0, getSize() - 1);
        }

        public Object getElementAt(int index) {
            // The list shows the cached string rather than the JCValueLabel, so a change to a
            // label object stays invisible until update rebuilds its string.
            return valueLabelsAsStrings.get(index);
        }

        public JCValueLabel getValueLabelAt(int index) {
            return (JCValueLabel) valueLabels.get(index);
        }

        public int getSize() {
            return valueLabelsAsStrings.size();
        }

        public void remove(int index) {
            valueLabels.remove(index);
            valueLabelsAsStrings.remove(index);
            fireIntervalRemoved(this, index, index);
        }

        /**
         * Replacing fires a removal and then an addition, so a listener sees two events for one
         * replacement.
         */
        public void replace(int pos, JCValueLabel v) {
            remove(pos);
            insert(pos, v);
        }

        public void insert(int pos, JCValueLabel v) {
            // pos may equal getSize(), which appends; add relies on this.
            valueLabels.add(pos, v);
            valueLabelsAsStrings.add(pos, toString(v));
            fireIntervalAdded(this, pos, pos);
        }

        private String toString(JCValueLabel label) {
            // The display form is the value, a comma, then the label, with the double in Java's
            // default formatting: value 2.5 and label Low give 2.5,Low.
            return label.getValue() + "," + label.getLabel(); //NOI18N
        }

        public void add(JCValueLabel v) {
            insert(getSize(), v);
        }

        public void update(int pos) {
            valueLabelsAsStrings.set(pos, toString(getValueLabelAt(pos)));
            fireContentsChanged(this, pos, pos);
        }

        public JCValueLabel[] getValueLabels() {
            // Returns a new array holding the same label objects the model holds, in list order.
            return (JCValueLabel[]) valueLabels.toArray(new JCValueLabel[0]);
        }
    }

}
