/*
 * Edits a table's scroll bar layout through a panel with one combo box or text field per setting
 * for each of the horizontal and vertical scroll bars. setValue pushes an SBLayoutWrapper into
 * tableView and then refreshes the controls from it. User edits flow the other way: each listener
 * callback writes the one changed setting into tableView and fires an "sbLayout" property change
 * carrying tableView's current layout. The static EnumString tables translate between the combo
 * labels and the integer codes that tableView stores, through the toIntValue and toString helpers.
 * makePropertyPanel must run before the other methods that touch the controls, since it is the
 * only place they are created.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.table.JCCellRange;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
PropertyEditor for Table's SB Layout.
@see com.klg.jclass.table.beans.TablePropertyEditor
*/
public class SBLayoutEditor extends TablePropertyEditor   
                                implements ActionListener, FocusListener, ItemListener
{
    /**
     * Choice controls, one per setting and axis. Each is filled with the labels of the matching
     * EnumString table below, because a selection is turned into a code by looking its label up in
     * that table.
     */
    protected JComboBox horizPosition, vertPosition, horizAttachment,
        vertAttachment, horizDisplay, vertDisplay, horizTrack, vertTrack;
    
    /**
     * Free-text integer settings. A value reaches tableView only when the user presses Enter in
     * the field or the field loses focus.
     */
    protected JTextField horizOffset, vertOffset, vertTrackColumn, horizTrackRow;

    /**
     * Labels shared by the combo boxes and the EnumString tables. A combo item and its table entry
     * must be the same string, or the lookup between label and code finds nothing.
     */
    protected static final String 
        ALWAYS = "Always", 
        NEVER = "Never", 
        AS_NEEDED = "As needed", 
        BY_CELLS = "By cells", 
        AT_SIDE = "At side", 
        TO_CELLS = "To cells", 
        TO_TABLE = "To table", 
        LIVE = "Live", 
        COLUMN_NUMBER = "Column number", 
        ROW = "Row", 
        ROW_NUMBER = "Row number", 
        COLUMN = "Column";
    
    /**
     * Maps display labels to codes: As needed is 0, Always 1, Never 2. Lookups search by label or
     * by code, so the array order need not follow the codes.
     */
    protected static EnumString[] EnumDisplay =
    {
        new EnumString(1, ALWAYS),
        new EnumString(2, NEVER),
        new EnumString(0, AS_NEEDED)
    };
    
    /**
     * Position codes used for both axes: By cells is 0, At side is 1.
     */
    protected static EnumString[] EnumPosition =
    {
        new EnumString(0, BY_CELLS),
        new EnumString(1, AT_SIDE)
    };

    /**
     * Attachment codes used for both axes: To cells is 0, To table is 1.
     */
    protected static EnumString[] EnumAttachment =
    {
        new EnumString(0, TO_CELLS),
        new EnumString(1, TO_TABLE)
    };

    /**
     * Tracking codes for the horizontal bar. Codes 0 to 2 match EnumTrackColumn and only the
     * labels differ, so horizTrack shows Column number and Row where vertTrack shows Row number
     * and Column.
     */
    protected static EnumString[] EnumTrackRow =
    {
        new EnumString(0, LIVE),
        new EnumString(1, COLUMN_NUMBER),
        new EnumString(2, ROW)
    };
    
    protected static EnumString[] EnumTrackColumn =
    {
        new EnumString(0, LIVE),
        new EnumString(1, ROW_NUMBER),
        new EnumString(2, COLUMN)
    };
    

    public SBLayoutEditor()
    {
        super(0);
    }

    @Override
    public void setValue(Object value)
    {
        // A null value leaves tableView, the controls and the stored value all unchanged.
        if(value == null)
        {
            return;
        }

        // Any non-null value that is not an SBLayoutWrapper throws ClassCastException here.
        SBLayoutWrapper layout = (SBLayoutWrapper)value;
        
        tableView.setSBLayout(layout);
        
        // This must follow setSBLayout, because the controls are refreshed by reading back from
        // tableView.
        updateSBLayout();
        
        super.setValue(value);
    }

    /**
     * Answers tableView's current layout rather than the object last passed to setValue, so edits
     * made in the panel are included.
     */
    public Object getValue()
    {
        return tableView.getSBLayout();
    }

    public String getAsText()
    {
        return getValue().toString();
    }

    public String getJavaInitializationString()
    {
        // The source text is built from tableView's current layout, not from a stored value.
        return tableView.getSBLayout().getJavaInitializationString();
    }

    // ActionListener
    @Override
    public void actionPerformed(ActionEvent e)
    {
        super.actionPerformed(e);
        // The base class handles the event first. textChanged then commits whichever text field
        // fired it, so pressing Enter applies that field's value.
        textChanged(e);
    }

    // FocusListener
    @Override
    public void focusGained(FocusEvent e) 
    {
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        super.focusLost(e);
        // Leaving a text field commits its text the same way Enter does, so a value typed and then
        // left by clicking elsewhere is still applied.
        textChanged(e);
    }

    // ItemListener
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        super.itemStateChanged(e);
        // JComboBox reports one selection change as a DESELECTED event and a SELECTED event. Both
        // reach itemChanged, which reads the current selection each time, so the same code is
        // written and fired twice.
        itemChanged(e);
    }

    // for TablePropertyEditor
    @Override
    protected JComponent makePropertyPanel()
    {
        JPanel p;

        // One constraints object is reused for every group. With gridx RELATIVE, each add lands to
        // the right of the previous one in the current gridy row. Each group therefore resets
        // gridy to 0 for its Horizontal row and increments it for its Vertical row.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(4, 4, 4, 4);
        c.gridx = GridBagConstraints.RELATIVE;
 
        // DISPLAY
        horizDisplay = new JComboBox();
        // Item order only affects display: the code for a selection is looked up by its label, not
        // by its index.
        horizDisplay.addItem(ALWAYS);
        horizDisplay.addItem(NEVER);
        horizDisplay.addItem(AS_NEEDED);

        vertDisplay = new JComboBox();
        vertDisplay.addItem(ALWAYS);
        vertDisplay.addItem(NEVER);
        vertDisplay.addItem(AS_NEEDED);

        GroupPanel displayGroup = new GroupPanel("Scrollbar Display");
        displayGroup.setLayout(new GridBagLayout());        

        c.gridy = 0;
        displayGroup.add(new JLabel("Horizontal"), c);
        displayGroup.add(horizDisplay, c);

        c.gridy++;
        displayGroup.add(new JLabel("Vertical"), c);
        displayGroup.add(vertDisplay, c);

        // POSITION
        horizPosition = new JComboBox();
        horizPosition.addItem(BY_CELLS);
        horizPosition.addItem(AT_SIDE);

        vertPosition = new JComboBox();
        vertPosition.addItem(BY_CELLS);
        vertPosition.addItem(AT_SIDE);

        GroupPanel positionGroup = new GroupPanel("Scrollbar Position");
        positionGroup.setLayout(new GridBagLayout());        
        
        c.gridy = 0;
        positionGroup.add(new JLabel("Horizontal"), c);
        positionGroup.add(horizPosition, c);

        c.gridy++;
        positionGroup.add(new JLabel("Vertical"), c);
        positionGroup.add(vertPosition, c);


        // ATTACHMENT
        horizAttachment = new JComboBox();
        horizAttachment.addItem(TO_CELLS);
        horizAttachment.addItem(TO_TABLE);

        vertAttachment = new JComboBox();
        vertAttachment.addItem(TO_CELLS);
        vertAttachment.addItem(TO_TABLE);

        GroupPanel attachmentGroup = new GroupPanel("Scrollbar Attachment");
        attachmentGroup.setLayout(new GridBagLayout());        
                
        c.gridy = 0;
        attachmentGroup.add(new JLabel("Horizontal"), c);
        attachmentGroup.add(horizAttachment, c);

        c.gridy++;
        attachmentGroup.add(new JLabel("Vertical"), c);
        attachmentGroup.add(vertAttachment, c);

        // OFFSET
        horizOffset = new JTextField("0", 2);
        vertOffset = new JTextField("0", 2);

        GroupPanel offsetGroup = new GroupPanel("Scrollbar Offset");
        offsetGroup.setLayout(new GridBagLayout());        

        c.gridy = 0;
        offsetGroup.add(new JLabel("Horizontal"), c);
        offsetGroup.add(horizOffset, c);
        offsetGroup.add(new JLabel("pixels  "), c);
        
        c.gridy++;
        offsetGroup.add(new JLabel("Vertical"), c);
        offsetGroup.add(vertOffset, c);
        offsetGroup.add(new JLabel("pixels  "), c);

        // TRACK
        horizTrack = new JComboBox();
        horizTrack.addItem(LIVE);
        horizTrack.addItem(COLUMN_NUMBER);
        horizTrack.addItem(ROW);

        vertTrack = new JComboBox();
        vertTrack.addItem(LIVE);
        vertTrack.addItem(ROW_NUMBER);
        vertTrack.addItem(COLUMN);

        // setEnabled keeps these fields enabled only while their axis is not Never and their combo
        // shows Row or Column.
        vertTrackColumn = new JTextField("0", 3);
        horizTrackRow = new JTextField("0", 3);

        GroupPanel trackGroup = new GroupPanel("Scrollbar Tracking");
        trackGroup.setLayout(new GridBagLayout());        

        c.gridy = 0;
        trackGroup.add(new JLabel("Horizontal"), c);
        trackGroup.add(horizTrack, c); 
        trackGroup.add(horizTrackRow, c); 
        trackGroup.add(new JLabel("row "), c);
 
        c.gridy++;
        trackGroup.add(new JLabel("Vertical"), c);
        trackGroup.add(vertTrack, c);
        trackGroup.add(vertTrackColumn, c);
        trackGroup.add(new JLabel("column "), c);
        
        // all
        p = new JPanel();
        p.setLayout(new GridBagLayout());
        
        // The same constraints now lay out the groups in the outer panel. c.gridy is still 1 from
        // the tracking group, so display, position and attachment share row 1. After the
        // increment, offset sits in row 2 and tracking follows it, spanning two cells.
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridx = GridBagConstraints.RELATIVE;

        p.add(displayGroup, c);
        p.add(positionGroup, c);  
        p.add(attachmentGroup, c);  
        c.gridy++;
        p.add(offsetGroup, c);  
        c.gridwidth = 2;
        p.add(trackGroup, c);
        
        // Listeners are attached only after every control exists. The selection a combo makes when
        // its first item is added therefore never reaches itemChanged, whose setEnabled call reads
        // combos that would still be null.
        horizOffset.addActionListener(this);
        vertOffset.addActionListener(this);      
        horizOffset.addFocusListener(this);
        vertOffset.addFocusListener(this);

        vertTrackColumn.addActionListener(this);
        horizTrackRow.addActionListener(this);     
        vertTrackColumn.addFocusListener(this);
        horizTrackRow.addFocusListener(this);
 
        horizDisplay.addItemListener(this);
        vertDisplay.addItemListener(this);
        horizTrack.addItemListener(this);
        vertTrack.addItemListener(this);
        horizPosition.addItemListener(this);
        vertPosition.addItemListener(this);
        horizAttachment.addItemListener(this);
        vertAttachment.addItemListener(this);
        
        return p;
    }

    // for TablePropertyEditor
    @Override
    protected void updatePropertyPanel(JCCellRange selection)
    {
        // The selection range is ignored, because the panel always reflects the table-wide layout.
        // The change is fired so that listeners see the refreshed value.
        updateSBLayout();   
        support.firePropertyChange("sbLayout", null, getValue());
    }

    protected void updateSBLayout()
    {
        // Each stored code is turned back into its label through that control's table. horizTrack
        // uses EnumTrackRow and vertTrack uses EnumTrackColumn, matching the items each combo was
        // filled with.
        setSelectedItem(horizDisplay, toString(EnumDisplay, tableView.getHorizSBDisplay()));
        setSelectedItem(vertDisplay, toString(EnumDisplay, tableView.getVertSBDisplay()));    
        setSelectedItem(horizTrack, toString(EnumTrackRow, tableView.getHorizSBTrack()));    
        setSelectedItem(vertTrack, toString(EnumTrackColumn, tableView.getVertSBTrack()));    
        setSelectedItem(horizPosition, toString(EnumPosition, tableView.getHorizSBPosition()));    
        setSelectedItem(vertPosition, toString(EnumPosition, tableView.getVertSBPosition()));    
        setSelectedItem(horizAttachment, toString(EnumAttachment, tableView.getHorizSBAttachment()));    
        setSelectedItem(vertAttachment, toString(EnumAttachment, tableView.getVertSBAttachment()));    
        
        updateTextField(vertOffset, tableView.getVertSBOffset());
        updateTextField(horizOffset, tableView.getHorizSBOffset());
        updateTextField(vertTrackColumn, tableView.getVertSBTrackColumn());
        updateTextField(horizTrackRow, tableView.getHorizSBTrackRow());
        
        // This runs last because it reads the combo selections set just above.
        setEnabled();
    }

    /**
     * Disables every other control of an axis whose display is Never. It enables the track row or
     * column field only when that axis's track combo shows Row or Column. For example, horizontal
     * As needed with track Live leaves the horizontal combos and offset enabled but horizTrackRow
     * disabled.
     */
    protected void setEnabled()
    {
        boolean horiz = !((String)horizDisplay.getSelectedItem()).equalsIgnoreCase(NEVER);
        boolean vert = !((String)vertDisplay.getSelectedItem()).equalsIgnoreCase(NEVER);

        horizAttachment.setEnabled(horiz);
        horizPosition.setEnabled(horiz);
        horizOffset.setEnabled(horiz);

        horizTrack.setEnabled(horiz);
        String selected = (String)horizTrack.getSelectedItem();
        horizTrackRow.setEnabled(horiz && 
            selected.equalsIgnoreCase(ROW));
 
        vertAttachment.setEnabled(vert);
        vertPosition.setEnabled(vert);
        vertOffset.setEnabled(vert);

        vertTrack.setEnabled(vert);
        selected = (String)vertTrack.getSelectedItem();
        vertTrackColumn.setEnabled(vert && 
            selected.equalsIgnoreCase(COLUMN));
    }            

    /**
     * Writes the decimal form of the value only when the field's text differs, so a field already
     * showing it keeps its text untouched. A field showing 07 for the value 7 is still rewritten
     * to 7.
     */
    protected void updateTextField(JTextField field, int intValue)
    {
        String text = intValue + "";
        
        if(!text.equalsIgnoreCase(field.getText()))
        {
            field.setText(text);
        }
    }
    
    /**
     * Commits the text of whichever field raised the event through the matching tableView setter,
     * then fires sbLayout. Events from any other source return before anything is written or
     * fired.
     */
    private void textChanged(EventObject e)
    {
        Object source = e.getSource();

        if(source.equals(horizOffset))
        {
            tableView.setHorizSBOffset(getInt(horizOffset.getText()));
        }
        else if(source.equals(vertOffset))
        {
            tableView.setVertSBOffset(getInt(vertOffset.getText()));
        }
        else if(source.equals(horizTrackRow))
        {
            tableView.setHorizSBTrackRow(getInt(horizTrackRow.getText())); 
        }
        else if(source.equals(vertTrackColumn))
        {
            tableView.setVertSBTrackColumn(getInt(vertTrackColumn.getText())); 
        }
        else
        {
            return;
        }

        support.firePropertyChange("sbLayout", null, getValue());
    }
        
    /**
     * Turns the selected label of the combo that raised the event into its code and stores it in
     * tableView. For example, choosing At side in vertPosition stores 1 through setVertSBPosition.
     */
    private void itemChanged(ItemEvent e)
    {
        Object source = e.getSource();
 
        String selected;

        if(source.equals(horizPosition))
        {
            selected = (String)horizPosition.getSelectedItem();
            tableView.setHorizSBPosition(toIntValue(EnumPosition, selected));
        }
        else if(source.equals(vertPosition))
        {
            selected = (String)vertPosition.getSelectedItem();
            tableView.setVertSBPosition(toIntValue(EnumPosition, selected));
        }
        else if(source.equals(horizAttachment))
        {
            selected = (String)horizAttachment.getSelectedItem();
            tableView.setHorizSBAttachment(toIntValue(EnumAttachment, selected));
        }
        else if(source.equals(vertAttachment))
        {
            selected = (String)vertAttachment.getSelectedItem();
            tableView.setVertSBAttachment(toIntValue(EnumAttachment, selected));
        }
        else if(source.equals(horizDisplay))
        {
            selected = (String)horizDisplay.getSelectedItem();
            tableView.setHorizSBDisplay(toIntValue(EnumDisplay, selected));
        }
        else if(source.equals(vertDisplay))
        {
            selected = (String)vertDisplay.getSelectedItem();
            tableView.setVertSBDisplay(toIntValue(EnumDisplay, selected));
        }
        else if(source.equals(horizTrack))
        {
            selected = (String)horizTrack.getSelectedItem();
            tableView.setHorizSBTrack(toIntValue(EnumTrackRow, selected));
        }
        else if(source.equals(vertTrack))
        {
            selected = (String)vertTrack.getSelectedItem();
            tableView.setVertSBTrack(toIntValue(EnumTrackColumn, selected));
        }
        else
        {
            return;
        }
 
        // A display or track change can enable or disable other controls, so enablement is
        // recomputed before listeners hear of the change.
        setEnabled();
        support.firePropertyChange("sbLayout", null, getValue());
    }
}
