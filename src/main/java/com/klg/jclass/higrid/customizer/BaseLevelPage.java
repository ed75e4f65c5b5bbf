/*
 * Builds a Swing form that edits one level section of a grid node: its font, height, height-sizing
 * flag, border style and insets, foreground and background colors, plus auto traverse and repeat
 * header. Enter in a text field, item changes and focus loss all lead to valueChanged, which reads
 * every control and writes each value back to the node through the inherited getJCHiGridNode() for
 * the current section, then fires a JCHiGridEvent. showValue works the other way, loading the
 * node's values into the controls. setJCHiGridNode only calls showValue, so the node must already
 * be reachable through getJCHiGridNode().
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The Level Editor page for JCHiGrid.
 * Allows editing all the properties of a Level for the JCHiGrid,
 * but for base of the rowFormat at the level section index.
 * Must set section before use.  This class is not for direct use.
 */
public class BaseLevelPage extends FormatPage
                            implements ActionListener,ItemListener
                         {

    /**
     * Row-format index passed to every per-section getter and setter on the node; section 2 also
     * drives auto traverse and section 0 drives repeat header.
     */
    protected int section;

    /**
     * The component for editing a Level height.
     */
    JTextField height;

    /**
     * The component for editing border insets.
     */
    JTextField borderInsets;

    /**
     * The component for editing allowheightsizing.
     */
    JCheckBox allowHeightSizing;

    /**
     * The component for editing border style.
     */
    JComboBox borderStyle;

    /**
     * The component for editing auto traverse.
     */
    JComboBox autoTraverse;


    /**
     * The component for editing repeat header.
     */
    JCheckBox repeatHeader;


    /**
     * editors for color properties.
     */
    ColorEditor levelForegroundColor;
    ColorEditor levelBackgroundColor;

    /**
     * editor for the font properties.
     */
    FontEditor levelFontEditor;


    /**
    * Constructor
    */
    public BaseLevelPage(int section){
        super(LocaleBundle.string("Level"));
        init();
        // Assigned after init(), which never reads section, so the order has no effect on the
        // controls that get built.
        this.section = section;
    }

    /**
    * Sets up all GUI components.
    */
    public void init() {
        setLayout(new BorderLayout());

        // Create GUI components.
        JPanel fontPanel = new JPanel();
        fontPanel.setBorder(new TitledBorder(LocaleBundle.string("Font")));
        levelFontEditor = new FontEditor(this, true);
        fontPanel.add(levelFontEditor);

        final JLabel height_lab = new JLabel(LocaleBundle.string("Height"));
        // The empty labels fill the left column of the two-column grid so the font panel and check
        // boxes line up with the right-hand column.
        final JLabel null_lab = new JLabel("");
        final JLabel null2_lab = new JLabel("");
        final JLabel null3_lab = new JLabel("");
        final JLabel auto_traverse_lab = new JLabel(LocaleBundle.string("AutoTraverse"));

        height = new JTextField("", 15);
        allowHeightSizing = new JCheckBox(LocaleBundle.string("Allow Height Sizing"), true);

        JPanel northP    = new JPanel();
        JPanel centerP    = new JPanel();

        borderInsets = new JTextField("", 15);
        borderStyle = new JComboBox();

        final JLabel style_lab = new JLabel(LocaleBundle.string("Style"));
        final JLabel insets_lab = new JLabel(LocaleBundle.string("Insets"));

        autoTraverse = new JComboBox();
        // Items are added in array order, so a combo index matches the same index in
        // JCHiGridConverter.autoTraverseValues; showValue depends on this when it picks a
        // selection.
        String blah[] = JCHiGridConverter.getAutoTraverseStrings();
        for (int i = 0 ; i < blah.length; ++i)
            autoTraverse.addItem(blah[i]);
        // The listener is attached after the items are added, so filling the combo sends no item
        // events to valueChanged.
        autoTraverse.addItemListener(this);


        repeatHeader = new JCheckBox(LocaleBundle.string("Repeat Header"), false);
        JPanel foreground_pan = new JPanel();

        JPanel backgroundPan = new JPanel();

        JPanel border = new JPanel();
        border.setBorder(new TitledBorder(LocaleBundle.string("Border")));

        centerP.setLayout(new JCGridLayout(0, 2, 5, 5));

        centerP.add(null_lab);
        centerP.add(fontPanel);

        centerP.add(height_lab);
        centerP.add(height);

        centerP.add(null2_lab);
        centerP.add(allowHeightSizing);

        centerP.add(auto_traverse_lab);
        centerP.add(autoTraverse);

        centerP.add(null3_lab);
        centerP.add(repeatHeader);

        height.addActionListener(this);
        allowHeightSizing.addItemListener(this);

        northP.setLayout(new BorderLayout());

        border.setLayout(new JCGridLayout(0, 2, 5, 5));
        border.add(style_lab);
        border.add(borderStyle);
        border.add(insets_lab);
        border.add(borderInsets);

        // As with auto traverse, combo indices must match
        // JCHiGridConverter.rowFormatBorderStyleValues for showValue to select the right entry.
        String blah2[] = JCHiGridConverter.getRowFormatBorderStyleStrings();
        for (int i = 0 ; i < blah2.length; ++i)
            borderStyle.addItem(blah2[i]);

        borderInsets.addActionListener(this);
        allowHeightSizing.addItemListener(this);
        borderStyle.addItemListener(this);

        // Shared by both color editors and the height and insets fields, so typed edits are
        // committed when focus leaves even without Enter. The color editor fields are read when
        // the event arrives, so creating the listener before those fields are assigned works.
        FocusAdapter focusListener = new FocusAdapter() {
            public void focusLost(FocusEvent e){
                levelForegroundColor.checkColorSource(e.getSource());
                levelBackgroundColor.checkColorSource(e.getSource());
                valueChanged();
            }
        };

        // GUI components for editing level color properties.
        levelForegroundColor =
            new ColorEditor(this, this, focusListener, LocaleBundle.string("ForegroundColor"),
                            true);

        levelBackgroundColor =
            new ColorEditor(this, this, focusListener, LocaleBundle.string("BackgroundColor"),
                            true);

        repeatHeader.addItemListener(this);

        northP.add(border, "North");

        // The foreground editor sits above a nested panel holding the background editor, and both
        // are placed under the border panel at the top of the page.
        foreground_pan.setLayout(new BorderLayout());
        northP.add(foreground_pan,"Center");
        foreground_pan.add(levelForegroundColor, "North");

        backgroundPan.setLayout(new BorderLayout());
        backgroundPan.add(levelBackgroundColor, "North");
        foreground_pan.add(backgroundPan,"Center");

        add(centerP, "Center");
        add(northP, "North");

        height.addFocusListener(focusListener);
        borderInsets.addFocusListener(focusListener);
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
     * Set Level values from UI.
     */
    public void valueChanged() {

        String h = height.getText();
        // Text that is empty or not an integer is swallowed by the catch, so the height written is
        // 0; for example "abc" sets height 0.
        int intHeight = 0;
        try {
            intHeight = (new Integer(h)).intValue();
        } catch (Exception e) {}
        getJCHiGridNode().setHeight(section, intHeight);
        getJCHiGridNode().setAllowHeightResizing(section, allowHeightSizing.isSelected());

        String insets;
        // Each side defaults to 2 and keeps it if its token is missing or unparsable. Example:
        // "4,5" gives top 4, left 5, bottom 2, right 2, and " 5" with a space fails Integer
        // parsing and stays 2. The order is top, left, bottom, right, matching the text showValue
        // writes.
        int[]  intInsets = {2,2,2,2};

        insets = borderInsets.getText();
        StringTokenizer st = new StringTokenizer(insets, ",");
        for (int i=0; i < 4 ; i++) {
            if (st.hasMoreTokens()) {
                try {
                    intInsets[i] = (new Integer(st.nextToken())).intValue();
                } catch (Exception e) {}
            }
        }
        getJCHiGridNode().setBorderInsets(section, new Insets(intInsets[0], intInsets[1], intInsets[2], intInsets[3]));

        String border_str = (String)borderStyle.getSelectedItem();
        JCTypeConverter converter = new JCTypeConverter();
        // Value 1 is passed here, and it is also the value showValue falls back to when the stored
        // style is not in the table.
        int border = JCHiGridConverter.toRowFormatBorderStyle(converter, border_str, 1);
        getJCHiGridNode().setBorderStyle(section, border);

        // A null color from either editor leaves that node color as it is.
        Color c = levelForegroundColor.getColor();
        if (c != null) getJCHiGridNode().setForeground(section, c);
        c = levelBackgroundColor.getColor();
        if (c != null) {
            getJCHiGridNode().setBackground(section, c);
        }
        // Builds a Font from the editor's name, style and size only to get its FontMetrics from
        // this component, and passes those metrics along with the three values.
        getJCHiGridNode().setFont(section, levelFontEditor.getFontName(),
                                     levelFontEditor.getFontStyle(), levelFontEditor.getFontSize(),
                                     getFontMetrics(new Font(levelFontEditor.getFontName(),
                                                            levelFontEditor.getFontStyle(), levelFontEditor.getFontSize())));


        // auto traverse is only edited for section 2, repeat header only for section 0
        if (section == 2){
            String str = (String)autoTraverse.getSelectedItem();
            getJCHiGridNode().setAutoTraverse(JCHiGridConverter.toAutoTraverse(converter, str, 0));
        }
        if (section == 0)
            getJCHiGridNode().setRepeatHeader(repeatHeader.isSelected());

        // Fired on every call, even when nothing differs from the stored values.
        getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
    }

    /*
     * Get Level values and update display.
     */
    public void showValue() {

        height.setText(new Integer(getJCHiGridNode().getHeight(section)).toString());
        allowHeightSizing.setSelected(getJCHiGridNode().getAllowHeightResizing(section));

        Insets insets = getJCHiGridNode().getBorderInsets(section);
        borderInsets.setText(new String(insets.top  + "," + insets.left +
                                         "," + insets.bottom + "," + insets.right));
        // Searches the value table for the stored style while noting the index holding value 1.
        // For example, if the style is not listed and value 1 sits at index 2, entry 2 is
        // selected; if no entry holds 1, entry 0 is selected.
        int style = getJCHiGridNode().getBorderStyle(section);
        int index = -1;
        int default_index = 0;
        for (int i = 0; i < JCHiGridConverter.rowFormatBorderStyleValues.length; i++){
            if (JCHiGridConverter.rowFormatBorderStyleValues[i] == 1)
                default_index = i;
            if (style == JCHiGridConverter.rowFormatBorderStyleValues[i]){
                index = i;
                break;
            }
        }
        // No value was found, set to the default
        if (index == -1)
            index = default_index;
        // Changing the selection fires item events into itemStateChanged, which returns early only
        // while isInitializing() is true.
        borderStyle.setSelectedIndex(index);

        if (section == 2){
            default_index = 0;
            // Because index starts at 0 here, an auto-traverse value not in the table leaves the
            // first entry selected.
            index = 0;
            int trav = getJCHiGridNode().getAutoTraverse();
            for (int i = 0; i < JCHiGridConverter.autoTraverseValues.length; i++){
                if (JCHiGridConverter.autoTraverseValues[i] == 0)
                    default_index = i;
                if (trav == JCHiGridConverter.autoTraverseValues[i]){
                    index = i;
                    break;
                }
            }
            if (index == -1)
                index = default_index;
            autoTraverse.setSelectedIndex(index);
        }
        else if (section == 0){
            // For sections other than 0 and 2, the auto traverse and repeat header controls keep
            // whatever they showed before.
            repeatHeader.setSelected(getJCHiGridNode().isRepeatHeader());
        }

        levelForegroundColor.selectColor(getJCHiGridNode().getForeground(section));
        levelBackgroundColor.selectColor(getJCHiGridNode().getBackground(section));
        levelFontEditor.selectFont(getJCHiGridNode().getFontName(section),
                                  getJCHiGridNode().getFontStyle(section), getJCHiGridNode().getFontSize(section));
        // Only the control that applies to this section stays editable, matching the section
        // checks in valueChanged.
        autoTraverse.setEnabled(section == 2);
        repeatHeader.setEnabled(section == 0);
    }

    /**
     * Sets the JCHiGridNode to be edited.
     */
    public void setJCHiGridNode(JCHiGridNode node){
        showValue();
    }

    /**
     * Listeners for textfields.
     */
    public void actionPerformed(ActionEvent e) {
        // Events that arrive while the page is initializing are ignored, so they never reach
        // valueChanged.
        if (isInitializing()) return;
        checkColorEditors(e.getSource());
        valueChanged();
    }

    public void itemStateChanged(ItemEvent e){
        if (isInitializing()) return;
        // Every item event is printed to standard output before it is filtered.
        System.out.println("ItemEvent is " + e);
        // A combo switch's paired deselect is dropped; a check box being cleared still passes.
        if (e.getStateChange() == ItemEvent.DESELECTED && !(e.getSource() instanceof JCheckBox)) return;
        // After the filter, the source is offered to the color editors and all values are then
        // written back.
        checkColorEditors(e.getSource());
        valueChanged();
    }

    // if the source is one of the color editors, set the color
    void checkColorEditors(Object source){
        // The else-if stops at the first editor whose checkColorSource returns true, so the
        // background editor is not asked once the foreground editor accepts the source. The
        // branches are empty, so only that call's own effect matters.
        if (levelForegroundColor.checkColorSource(source)) {
        }
        else if (levelBackgroundColor.checkColorSource(source)){
        }
    }
}
