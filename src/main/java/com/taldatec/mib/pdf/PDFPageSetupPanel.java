/*
 * A Swing panel collects PDF export settings and stores them in a UserConfigFile: page size,
 * footer page numbers and date, keep-together, outline style, font size and leading. The
 * constructor fills the page-size combo, builds the three bordered sections in jbInit and
 * preselects Tree. load pushes stored values or defaults into the controls, the getters read the
 * controls live, and save writes them back under the same keys. The date checkbox is disabled when
 * page numbers are off, through an item listener and a check at the end of load.
 */
package com.taldatec.mib.pdf;

import com.taldatec.util.UserConfigFile;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/** <p><b>Description</b> - The <code>PDFPageSetupPanel</code>
 * implements a Swing-based GUI to specify certain PDF-specific
 * settings like page size, font size and leading.
 * <hr>
 */
public class PDFPageSetupPanel extends JPanel {
    /** Contains the list of page sizes displayed in the component.
     */
    public final static String[] PAGE_SIZES_DESCR = {
        "11x17", "A0", "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "A10",
        "B0", "B1", "B2", "B3", "B4", "B5", "FLSA", "FLSE", "Half Letter", "Ledger",
        "Legal", "Letter", "Note"
    };


    /** Key for the font size.
     */
    private static final String FONT_SIZE_KEY = "com.taldatec.pdf.font.size";
    /** Key for the leading.
     */
    private static final String FONT_LEADING_KEY = "com.taldatec.pdf.font.leading";
    /** Key for the page numbers.
     */
    private static final String PAGE_NUMBERS_KEY = "com.taldatec.pdf.page.numbers";
    /** Key for the page size.
     */
    private static final String PAGE_SIZE_KEY = "com.taldatec.pdf.page.size";
    /** Key for keep together settings.
     */
    private static final String KEEP_TOGETHER_KEY = "com.taldatec.pdf.keep.together";
    /** Key for outline tree settings.
     */
    private static final String OUTLINE_TREE_KEY = "com.taldatec.pdf.outline.tree";
    /** Key for the display of the current date.
     */
    private static final String PAGE_DATE_KEY = "com.taldatec.pdf.page.date";

    /** Contains the array of PageSize objects as specified
     *  in <code>PAGE_SIZES_DESCR</code>
     */
    public final static Rectangle[] PAGE_SIZES = {
        PageSize._11X17, PageSize.A0, PageSize.A1, PageSize.A2,
        PageSize.A3, PageSize.A4, PageSize.A5, PageSize.A6,
        PageSize.A7, PageSize.A8, PageSize.A9, PageSize.A10,
        PageSize.B0, PageSize.B1, PageSize.B2, PageSize.B3,
        PageSize.B4, PageSize.B5, PageSize.FLSA, PageSize.FLSE,
        PageSize.HALFLETTER, PageSize.LEDGER, PageSize.LEGAL, PageSize.LETTER,
        PageSize.NOTE
    };
    private JLabel pageSizeLabel = new JLabel();
    private JComboBox pageSizeComboBox = new JComboBox();
    private JCheckBox pageNumbersCheckBox = new JCheckBox();
    private JLabel pageFooterLabel = new JLabel();
    private Border pdfLayoutEtchedBorder;
    private TitledBorder pdfLayoutTitledBorder;
    private Border pdfLayoutBorder;
    private JLabel leadingLabel = new JLabel();
    private JSlider leadingSlider = new JSlider();
    private JLabel fontSizeLabel = new JLabel();
    private JSlider fontSizeSlider = new JSlider();
    private JPanel pageLayoutPanel = new JPanel();
    private GridBagLayout pageLayoutGridLayout = new GridBagLayout();
    private BorderLayout borderLayout = new BorderLayout();
    private JPanel fontSettingsPanel = new JPanel();
    private Border fontSettingsEtchedBorder;
    private TitledBorder fontSettingsTitledBorder;
    private Border fontSettingsBorder;
    private GridBagLayout fontSettingsLayout = new GridBagLayout();
    private Border pageLayoutEtchedBorder;
    private TitledBorder pageLayoutTitledBorder;
    private Border pageLayoutBorder;
    private JLabel keepTogetherLabel = new JLabel();
    private JCheckBox keepTogetherCheckBox = new JCheckBox();
    private JPanel outlinePanel = new JPanel();
    private GridBagLayout outlineLayout = new GridBagLayout();
    private JRadioButton flatRadioButton = new JRadioButton();
    private JRadioButton treeRadioButton = new JRadioButton();
    private ButtonGroup outlineButtonGroup = new ButtonGroup();
    private Border outlineEtchedBorder;
    private TitledBorder outlineTitledBorder;
    private Border outlineBorder;
    private JCheckBox currentDateCheckBox = new JCheckBox();

    /**
     * Creates a PDFPageSetupPanel and adds its content to the panel.
     */
    public PDFPageSetupPanel() {
        // Items are added in array order, so combo index i names PAGE_SIZES_DESCR[i] and
        // PAGE_SIZES[i]; getPageSize and getPageSizeRectangle rely on this match. JComboBox
        // selects the first item added, so an index is present after construction.
        for (int i=0; i < PAGE_SIZES_DESCR.length; ++i) {
            pageSizeComboBox.addItem(PAGE_SIZES_DESCR[i]);
        }
        // An exception from jbInit is only printed and construction goes on, so the panel can end
        // up partly laid out.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Gives the outline button group a selection before load runs; load replaces it with the
        // stored choice.
        treeRadioButton.setSelected(true);
    }


    /**
     * Meant to initialize the GUI components.
     *
     * @exception Exception Thrown in case of an error caused by AWT.
     */
    void jbInit() throws Exception {
        // Each section border is a raised etched line with a white highlight and a grey shadow,
        // wrapped in a title. A 5-pixel empty border inside it adds padding.
        pdfLayoutEtchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
        pdfLayoutTitledBorder = new TitledBorder(pdfLayoutEtchedBorder,"PDF Page Layout");
        pdfLayoutBorder = BorderFactory.createCompoundBorder(pdfLayoutTitledBorder,BorderFactory.createEmptyBorder(5,5,5,5));
        fontSettingsEtchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
        fontSettingsTitledBorder = new TitledBorder(fontSettingsEtchedBorder,"Font Settings");
        fontSettingsBorder = BorderFactory.createCompoundBorder(fontSettingsTitledBorder,BorderFactory.createEmptyBorder(5,5,5,5));
        pageLayoutEtchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
        pageLayoutTitledBorder = new TitledBorder(pageLayoutEtchedBorder,"Page Layout");
        pageLayoutBorder = BorderFactory.createCompoundBorder(pageLayoutTitledBorder,BorderFactory.createEmptyBorder(5,5,5,5));
        outlineEtchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
        outlineTitledBorder = new TitledBorder(outlineEtchedBorder,"Outline");
        outlineBorder = BorderFactory.createCompoundBorder(outlineTitledBorder,BorderFactory.createEmptyBorder(5,5,5,5));
        pageSizeLabel.setText("Page Size:");
        this.setLayout(borderLayout);
        pageNumbersCheckBox.setToolTipText("If selected, page numbers are displayed on the page footer");
        // Keeps the date checkbox's enabled state tied to the page-number checkbox whenever that
        // checkbox changes.
        pageNumbersCheckBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                pageNumbers_itemStateChanged(e);
            }
        });
        pageFooterLabel.setToolTipText("");
        pageFooterLabel.setText("Page Footer:");
        leadingLabel.setToolTipText("");
        leadingLabel.setText("Leading:");
        // Both sliders span 5 to 20 points; major ticks every 5 give the labels 5, 10, 15 and 20,
        // with a minor tick at each point.
        leadingSlider.setMajorTickSpacing(5);
        leadingSlider.setMaximum(20);
        leadingSlider.setMinimum(5);
        leadingSlider.setMinorTickSpacing(1);
        leadingSlider.setPaintLabels(true);
        leadingSlider.setPaintTicks(true);
        leadingSlider.setToolTipText("Leading (measured in points)");
        fontSizeLabel.setText("Font Size:");
        fontSizeSlider.setMajorTickSpacing(5);
        fontSizeSlider.setMaximum(20);
        fontSizeSlider.setMinimum(5);
        fontSizeSlider.setMinorTickSpacing(1);
        fontSizeSlider.setPaintLabels(true);
        fontSizeSlider.setPaintTicks(true);
        pageLayoutPanel.setLayout(pageLayoutGridLayout);
        fontSettingsPanel.setBorder(fontSettingsBorder);
        fontSettingsPanel.setLayout(fontSettingsLayout);
        pageLayoutPanel.setBorder(pageLayoutBorder);
        keepTogetherLabel.setText("Keep Objects Together:");
        keepTogetherCheckBox.setToolTipText("Try to avoid page breaks within MIB object definitions");
        outlinePanel.setLayout(outlineLayout);
        flatRadioButton.setToolTipText("Creates a flat outline tree that lists all MIB objects in order of appearance in the MIB module");
        flatRadioButton.setText("Flat");
        treeRadioButton.setToolTipText("Creates an outline tree based on the OID tree defined in the MIB module");
        treeRadioButton.setText("Tree");
        outlinePanel.setBorder(outlineBorder);
        currentDateCheckBox.setToolTipText("Displays the current date in the page footer");
        currentDateCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        currentDateCheckBox.setText("With Current Date:");
        // pageLayoutPanel uses column 0 for labels and columns 1 and 2 for controls. Row 0 holds
        // the page size combo across two columns, row 2 the footer options and row 3
        // keep-together. Rows and columns with no components take no space.
        pageLayoutPanel.add(pageSizeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        pageLayoutPanel.add(pageSizeComboBox, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        pageLayoutPanel.add(pageNumbersCheckBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        pageLayoutPanel.add(pageFooterLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        // The label spans two rows (gridheight 2), while its checkbox occupies only row 3.
        pageLayoutPanel.add(keepTogetherLabel, new GridBagConstraints(0, 3, 1, 2, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        // The font grid starts at column 1 and row 4, but only relative order counts, so font size
        // shows above leading. The 1.0 weight on the font size slider gives the spare width to
        // column 2, which both sliders fill.
        fontSettingsPanel.add(leadingLabel, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
        fontSettingsPanel.add(leadingSlider, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        fontSettingsPanel.add(fontSizeLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        fontSettingsPanel.add(fontSizeSlider, new GridBagConstraints(2, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        // BorderLayout places page layout at the top, outline in the middle and font settings at
        // the bottom.
        this.add(outlinePanel, BorderLayout.CENTER);
        this.add(pageLayoutPanel, BorderLayout.NORTH);
        this.add(fontSettingsPanel, BorderLayout.SOUTH);
        pageLayoutPanel.add(keepTogetherCheckBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
        // Leading text position puts the "With Current Date:" text before its box. The 1.0 weight
        // lets this column take the extra row width.
        pageLayoutPanel.add(currentDateCheckBox, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Tree sits in column 0 and Flat in column 1; equal 0.5 weights split the width between
        // them.
        outlinePanel.add(flatRadioButton, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        // The group makes the two buttons mutually exclusive.
        outlineButtonGroup.add(treeRadioButton);
        outlineButtonGroup.add(flatRadioButton);
        outlinePanel.add(treeRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    }

    public boolean isKeepTogether() {
        return keepTogetherCheckBox.isSelected();
    }

    public boolean isDisplayPageNumbers() {
        return pageNumbersCheckBox.isSelected();
    }

    /**
     * Maps the combo index to its rectangle, for example index 5 to PageSize.A4. An index of -1,
     * meaning no selection, would throw ArrayIndexOutOfBoundsException.
     */
    public Rectangle getPageSizeRectangle() {
        return PAGE_SIZES[pageSizeComboBox.getSelectedIndex()];
    }

    /**
     * This index is what save stores. Reordering PAGE_SIZES_DESCR therefore changes which size a
     * saved configuration selects.
     */
    public int getPageSize() {
        return pageSizeComboBox.getSelectedIndex();
    }

    public int getFontSize() {
        return fontSizeSlider.getValue();
    }

    public int getLeading() {
        return leadingSlider.getValue();
    }

    public boolean isOutlineAsTree() {
        return treeRadioButton.isSelected();
    }

    /**
     * Writes seven keys, each read back by load. The values come straight from the current control
     * states.
     */
    public void save(UserConfigFile config) {
        config.putInteger(FONT_SIZE_KEY, getFontSize());
        config.putBoolean(KEEP_TOGETHER_KEY, isKeepTogether());
        config.putBoolean(PAGE_NUMBERS_KEY, isDisplayPageNumbers());
        config.putInteger(FONT_LEADING_KEY, getLeading());
        config.putInteger(PAGE_SIZE_KEY, getPageSize());
        // Same value isOutlineAsTree returns.
        config.putBoolean(OUTLINE_TREE_KEY, treeRadioButton.isSelected());
        config.putBoolean(PAGE_DATE_KEY, isDisplayCurrentDate());
    }

    /**
     * Returns the selection even while the checkbox is disabled, so a stored true survives page
     * numbers being switched off.
     */
    public boolean isDisplayCurrentDate() {
        return currentDateCheckBox.isSelected();
    }

    public void load(UserConfigFile config) {
        // Default 5 is the position of "A4" in PAGE_SIZES_DESCR. setSelectedIndex throws
        // IllegalArgumentException for a stored index outside 0 to 24.
        pageSizeComboBox.setSelectedIndex(config.getInteger(PAGE_SIZE_KEY, 5));
        // Defaults are 11-point leading and 10-point font. JSlider's default model clamps stored
        // values into 5 to 20, so 30 becomes 20.
        leadingSlider.setValue(config.getInteger(FONT_LEADING_KEY, 11));
        fontSizeSlider.setValue(config.getInteger(FONT_SIZE_KEY, 10));
        // Both checkboxes default to on when the key is absent.
        pageNumbersCheckBox.setSelected(config.getBoolean(PAGE_NUMBERS_KEY, true));
        keepTogetherCheckBox.setSelected(config.getBoolean(KEEP_TOGETHER_KEY, true));
        // Selecting either button deselects the other through the button group, so a stored false
        // selects flat.
        if (config.getBoolean(OUTLINE_TREE_KEY, true)) {
            treeRadioButton.setSelected(true);
        } else {
            flatRadioButton.setSelected(true);
        }
        // Date defaults to on, but the line below can grey it out.
        currentDateCheckBox.setSelected(config.getBoolean(PAGE_DATE_KEY, true));
        // The listener fires only on a state change. When stored page numbers are false and the
        // box is already unchecked, no event fires and the date box would stay enabled, so this
        // check disables it. It never re-enables; a true value fires the listener, which does
        // that.
        if (!isDisplayPageNumbers()) {
            currentDateCheckBox.setEnabled(false);
        }
    }

    void pageNumbers_itemStateChanged(ItemEvent e) {
        // Selection of the date checkbox is left as is on deselect; it is only greyed out, and
        // isDisplayCurrentDate still reports it.
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            currentDateCheckBox.setEnabled(false);
        } else {
            // allow checking if page numbers are displayed
            currentDateCheckBox.setEnabled(true);
        }
    }
}
