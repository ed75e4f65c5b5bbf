package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.EditStatusCellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The EditStatusCell Editor page for JCHiGrid.
 * Allows editing all the properties of a EditStatusCellFormat,
 * but for base of the rowFormat at the level section index.
 * Must set section before use.  This class is not for direct use.
 */
public class BaseEditStatusPage extends FormatPage
                            implements java.awt.event.ActionListener,
                            java.awt.event.ItemListener {
    /**
     * Row-format index on the node whose indicator formats are searched for the edit status cell.
     */
    protected int section;

    /**
     * The EditStatusCell being edited.
     */
    EditStatusCellFormat editStatusCell;

    /**
     * editors for color properties.
     */
    ColorEditor cellBackgroundColor;

    /**
     * The component for editing border insets.
     */
    JTextField borderInsets;

    /**
     * The component for editing border style.
     */
    JComboBox borderStyle;


    /**
    * Constructor
    */
    public BaseEditStatusPage(int section){
        // init() runs before section is assigned; it does not read section, so this order is
        // harmless.
        super(LocaleBundle.string("EditStatusIndicator"));
        init();
        this.section = section;
    }

    /**
    * Sets up all GUI components.
    */
    public void init() {
        setLayout(new BorderLayout());

        // Create GUI components.
        JPanel border = new JPanel();

        border.setBorder(new TitledBorder(LocaleBundle.string("Border")));
        borderStyle = new JComboBox();
        borderInsets = new JTextField("", 15);

        final JLabel style_lab = new JLabel(LocaleBundle.string("Style"));
        final JLabel insets_lab = new JLabel(LocaleBundle.string("Insets"));


        // Shared by the color editor and the insets field. Losing focus commits the field without
        // needing Enter.
        FocusAdapter focusListener = new FocusAdapter() {
            public void focusLost(FocusEvent e){
                // cellBackgroundColor is assigned after this listener is built, but the listener
                // only runs on a later focus loss.
                cellBackgroundColor.checkColorSource(e.getSource());
                valueChanged();
            }
        };

        // GUI component for editing the edit status cell background color.
        cellBackgroundColor = new ColorEditor(this, this, focusListener,
                                        LocaleBundle.string("BackgroundColor"),false);

        add(cellBackgroundColor, "North");
        border.setLayout(new JCGridLayout(0, 2, 5, 5));

        String blah[] = JCHiGridConverter.getRowFormatBorderStyleStrings();
        // The last style string is not added. Combo indexes therefore match
        // rowFormatBorderStyleValues up to the second-last entry, the same range showValue scans.
        for (int i = 0 ; i < blah.length -1; ++i)
            borderStyle.addItem(blah[i]);

        borderStyle.addItemListener(this);
        borderInsets.addActionListener(this);
        borderInsets.addFocusListener(focusListener);

        border.add(style_lab);
        border.add(borderStyle);
        border.add(insets_lab);
        border.add(borderInsets);

        add(border, "Center");

    }

    /**
     * Function that should be called after creation.
     * When this page is first constructed, the JCHiGridNode is not set,
     * so any settings can't be tailored.
     * This setting should be invoked after changing the jchigridnode.
     */
    public void setSection(int section){
        this.section = section;
    }

    /**
     * Set EditStatusCell values from UI.
     */
    public void valueChanged() {
        // No EditStatusCellFormat was found for this node and section, so there is nothing to
        // write.
        if (editStatusCell == null) return;

        boolean changed = false;
        Color newval = cellBackgroundColor.getColor();
        // A null color from the editor means no choice. The background is only written when it
        // differs.
        if (newval != null && !newval.equals(editStatusCell.getBackground())) {
            editStatusCell.setBackground(newval);
            changed = true;
        }

        String insets;
        // Missing parts keep 2, in top,left,bottom,right order: "5,6" gives 5,6,2,2. Extra tokens
        // beyond four are ignored.
        int[]  intInsets = {2, 2, 2, 2};
        boolean canConvert = true;

        insets = borderInsets.getText();
        StringTokenizer st = new StringTokenizer(insets, ",");
        for (int i=0; i < 4; i++) {
            if (st.hasMoreTokens()) {
                try {
                    intInsets[i] = (new Integer(st.nextToken())).intValue();
                } catch (Exception e) {
                    // One bad token blocks the whole insets update. Later tokens are still read.
                    canConvert = false;
                }
            }
        }

        if (canConvert){
            // Any parsable insets text counts as a change, even if equal to the current insets.
            // The event below then fires.
            editStatusCell.setBorderInsets(new Insets(intInsets[0], intInsets[1], intInsets[2], intInsets[3]));
            changed = true;
        }

        String border_str = (String)borderStyle.getSelectedItem();
        JCTypeConverter converter = new JCTypeConverter();
        // Text that the converter does not recognise maps to style 1.
        int border = JCHiGridConverter.toRowFormatBorderStyle(converter, border_str, 1);
        if (editStatusCell.getBorderStyle() != border){
            editStatusCell.setBorderStyle(border);
            changed = true;
        }

        // The node is marked changed before listeners on the grid properties hear the event.
        if (changed){
          getJCHiGridNode().setChanged();
          getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(),
                                                                                    getJCHiGridNode()));
        }
    }

    /*
     * Get EditStatusCell values and update display.
     */
    public void showValue() {
        // Leaves the fields untouched when the node has no edit status cell.
        if (editStatusCell == null) return;

        cellBackgroundColor.selectColor(editStatusCell.getBackground());

        Insets insets = editStatusCell.getBorderInsets();
        // Written as top,left,bottom,right, the order valueChanged parses back.
        borderInsets.setText(new String(insets.top  + "," + insets.left +
                                         "," + insets.bottom + "," + insets.right));

        int style = editStatusCell.getBorderStyle();
        int index = -1;
        int default_index = 0;
        // Only entries below the last are searched, matching the combo contents built in init.
        for (int i = 0; i < JCHiGridConverter.rowFormatBorderStyleValues.length-1; i++){
            if (JCHiGridConverter.rowFormatBorderStyleValues[i] == 1)
                default_index = JCHiGridConverter.rowFormatBorderStyleValues[i];

            if (style == JCHiGridConverter.rowFormatBorderStyleValues[i]) {
                index = i;
                break;
            }
        }
        // No value was found, set to the default
        if (index == -1) index = default_index;
        borderStyle.setSelectedIndex(index);
    }

    /**
     * Sets the JCHiGridNode to be edited.
     */
    public void setJCHiGridNode(JCHiGridNode node){
        // May be null, in which case showValue returns without updating the fields.
        editStatusCell = getEditStatusCellFormat(node);
        showValue();
    }

    /**
     * Listeners for textfields.
     */
    public void actionPerformed(ActionEvent e) {
        // Events raised while the page is being filled are not written back.
        if (isInitializing()) return;
        cellBackgroundColor.checkColorSource(e.getSource());
        valueChanged();
    }

    public void itemStateChanged(ItemEvent e){
        if (isInitializing()) return;
        cellBackgroundColor.checkColorSource(e.getSource());
        valueChanged();
    }

    /**
     * Get the EditStatusCellFormat to edit.
     */
    EditStatusCellFormat getEditStatusCellFormat(JCHiGridNode node) {
        EditStatusCellFormat cell = null;

        if (node == null) return cell;
        Vector v = node.getRowFormat(section).getIndicatorFormats();
        if (v == null) return cell;
        Enumeration elements = v.elements();
        while (elements.hasMoreElements()) {
            CellFormat cf = (CellFormat) elements.nextElement();
            if (cf instanceof EditStatusCellFormat) {
                cell = (EditStatusCellFormat) cf;
                break;
            }
        }
        return cell;
    }

}
