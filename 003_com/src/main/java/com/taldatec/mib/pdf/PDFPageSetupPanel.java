/*
 * Builds a Swing panel of PDF export options: page size, a page footer with an optional date,
 * keeping objects together, outline style and font size. Each public getter reads its answer
 * straight from a widget, so the widgets hold all the state. They must therefore exist even when
 * no layout is built. load copies values from a UserConfigFile into the widgets, and save writes
 * them back under the com.taldatec.pdf keys; nothing is stored as the widgets change. The date
 * checkbox can only be changed while page numbers are selected, which the page-number listener and
 * load keep in step.
 */
package com.taldatec.mib.pdf;

import com.taldatec.util.UserConfigFile;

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

import org.apache.pdfbox.pdmodel.common.PDRectangle;

import rst.pdfbox.layout.text.Constants;

/**
 * GUI for the PDF page setup used to configure page
 * layout options and font settings.
 */

public class PDFPageSetupPanel extends JPanel {
	/**
	 * Pagesize decription.
	 */
	public static final String[] PAGE_SIZES_DESCR = {"A0", "A1", "A2", "A3", 
				"A4", "A5", "A6", "Letter"};
	
	/**
	 * Keys under which load and save keep settings in the UserConfigFile; changing a string loses
	 * any value saved under the old one.
	 */
	private final static String CFG_FONT_SIZE = "com.taldatec.pdf.font.size";
	private final static String  CFG_LEADING= "com.taldatec.pdf.font.leading";
	private final static String CFG_PAGE_NUMBERS = 
							"com.taldatec.pdf.page.numbers"; 
	private final static String CFG_PAGE_SIZE = "com.taldatec.pdf.page.size";
	private final static String CFG_KEEP_TOGETHER = 
							"com.taldatec.pdf.keep.together";
	
	private final static String CFG_OUTLINE_TREE = 
		"com.taldatec.pdf.outline.tree";
	
	private final static String CFG_PAGE_DATE = "com.taldatec.pdf.page.date";
	
	public final static String CFG_PAGE_MARGIN_LEFT = "com.taldatec.pdf.page.margin.left";
	public final static String CFG_PAGE_MARGIN_RIGHT = "com.taldatec.pdf.page.margin.right";
	public final static String CFG_PAGE_MARGIN_TOP = "com.taldatec.pdf.page.margin.top";
	public final static String CFG_PAGE_MARGIN_BOTTOM = "com.taldatec.pdf.page.margin.bottom";
	
	/**
	 * Parallel to PAGE_SIZES_DESCR: one combo box index picks both the label and the rectangle, so
	 * both arrays must keep the same order and length; index 4 is A4 in each.
	 */
	public static final PDRectangle[] PAGE_SIZES = {Constants.A0, Constants.A1, Constants.A2, Constants.A3, Constants.A4,
			 						    		Constants.A5, Constants.A6, Constants.Letter};
	
	private JLabel jLabelPageSize = new JLabel();
	/**
	 * Filled in the constructor from PAGE_SIZES_DESCR; its selected index is used directly as the
	 * index into PAGE_SIZES.
	 */
	private JComboBox pageSize = new JComboBox();
	private JCheckBox pageNumbers = new JCheckBox();
	private JLabel jLabelPageNumbers = new JLabel();
	private Border pdfPageLayoutLine;
        private TitledBorder pdfPageLayoutTitle;   
        private JSlider leading = new JSlider();   
        private JLabel jLabelFontSize = new JLabel();
        private JSlider fontSize = new JSlider();
        private JPanel pageLayout = new JPanel();
        private GridBagLayout pageLayoutLayout = new GridBagLayout();
        private BorderLayout borderLayout = new BorderLayout();
        private JPanel fontSettings = new JPanel();
        private Border fontSettingsLine;
        private TitledBorder fontSettingsTitle;
        private Border fontSettingsBorder;
        private GridBagLayout fontSettingsLayout = new GridBagLayout();
        private Border pageLayoutLine;
        private TitledBorder pageLayoutTitle;
        private Border pageLayoutBorder;
        private JLabel jLabelKeepTogether = new JLabel();
        private JCheckBox keepObjectsTogether = new JCheckBox();
        private JPanel jPanelOutline = new JPanel();
        private GridBagLayout outlineLayout = new GridBagLayout();
        private JRadioButton flatTree = new JRadioButton();
        private JRadioButton treeOutline = new JRadioButton();
        /**
         * Makes the Tree and Flat buttons mutually exclusive once jbInit registers them; without
         * jbInit the group stays empty.
         */
        private ButtonGroup buttonGroupOutlineTree = new ButtonGroup();
        private Border outlineLine;
        private TitledBorder outlineTitle;
        private Border outlineBorder;
        private JCheckBox displayCurrentDate = new JCheckBox();
    	
	/**
	 * Constructor.
	 */
	
	public PDFPageSetupPanel()
	{
		// Defaults to building the full visible layout.
		this(true);
	}
	
	/**
	 * Constructor.
	 */
	
	public PDFPageSetupPanel(boolean withUI)
	{
		// Items are added even without a UI because the getters read the combo's index. Adding to
		// an empty combo selects its first entry, so the index starts at 0 (A0) rather than -1
		// until load changes it.
		for (int i = 0; i < PAGE_SIZES_DESCR.length; i++)
			pageSize.addItem(PAGE_SIZES_DESCR[i]);
		// With withUI false no borders, layout or listeners are made, yet every widget still
		// exists, so the getters, load and save still work on a panel that is never shown.
		if (withUI)
		{
			try {
				jbInit();
			}
			catch(Exception ex) {
				// A layout failure is only printed; the panel is still constructed, possibly only
				// partly laid out.
				ex.printStackTrace();
			}
			// Tree is the default outline style before any load. On the path without a UI both
			// outline buttons stay unselected, so isOutlineAsTree returns false until load runs.
			treeOutline.setSelected(true);
		}
	}
	
    /**
     * Creates the three titled etched borders, wires the page-number listener and places the
     * widgets. The panel's BorderLayout puts the page layout at the top, the outline choice in the
     * center and the font settings at the bottom.
     */
    void jbInit() throws Exception {
        pdfPageLayoutLine = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
        pdfPageLayoutTitle = new TitledBorder(pdfPageLayoutLine,"PDF Page Layout");
        fontSettingsLine = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
        fontSettingsTitle = new TitledBorder(fontSettingsLine,"Font Settings");
        fontSettingsBorder = BorderFactory.createCompoundBorder(fontSettingsTitle,BorderFactory.createEmptyBorder(5,5,5,5));
        pageLayoutLine = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
        pageLayoutTitle = new TitledBorder(pageLayoutLine,"Page Layout");
        pageLayoutBorder = BorderFactory.createCompoundBorder(pageLayoutTitle,BorderFactory.createEmptyBorder(5,5,5,5));
        outlineLine = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
        outlineTitle = new TitledBorder(outlineLine,"Outline");
        outlineBorder = BorderFactory.createCompoundBorder(outlineTitle,BorderFactory.createEmptyBorder(5,5,5,5));
        jLabelPageSize.setText("Page Size:");
        this.setLayout(borderLayout);
        pageNumbers.setToolTipText("If selected, page numbers are displayed on the page footer");
        // The listener lets the date checkbox be changed only while page numbers are on, since
        // both are printed in the same page footer.
        pageNumbers.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    pageNumbers_itemStateChanged(e);
                }      
                    
            });
        jLabelPageNumbers.setToolTipText("");
        jLabelPageNumbers.setText("Page Footer:");
        jLabelFontSize.setText("Font Size:");
        // Font size range is 5 to 20, with labels every 5 points; this range is set only here, so
        // a slider on a panel built without a UI keeps JSlider's default range.
        fontSize.setMajorTickSpacing(5);
        fontSize.setMaximum(20);
        fontSize.setMinimum(5);
        fontSize.setMinorTickSpacing(1);
        fontSize.setPaintLabels(true);
        fontSize.setPaintTicks(true);
        pageLayout.setLayout(pageLayoutLayout);
        fontSettings.setBorder(fontSettingsBorder);
        fontSettings.setLayout(fontSettingsLayout);
        pageLayout.setBorder(pageLayoutBorder);
        jLabelKeepTogether.setText("Keep Objects Together:");
        keepObjectsTogether.setToolTipText("Try to avoid page breaks within MIB object definitions");
        jPanelOutline.setLayout(outlineLayout);
        flatTree.setToolTipText("Creates a flat outline tree that lists all MIB objects in order of appearance in the MIB module");
        flatTree.setText("Flat");
        treeOutline.setToolTipText("Creates an outline tree based on the OID tree defined in the MIB module");
        treeOutline.setText("Tree");
        jPanelOutline.setBorder(outlineBorder);
        displayCurrentDate.setToolTipText("Print the current date in the page footer");
        displayCurrentDate.setHorizontalTextPosition(SwingConstants.LEADING);
        displayCurrentDate.setText("With Current Date:");
        // Page layout grid: row 0 holds the size label and the combo spanning two columns, row 2
        // the footer label and its two checkboxes, and row 3 the keep-together label and checkbox;
        // row 1 is empty.
        pageLayout.add(jLabelPageSize,new GridBagConstraints(0,0,1,1,0.0,0.0
                ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,10,10),0,0));
        pageLayout.add(pageSize,new GridBagConstraints(1,0,2,1,0.0,0.0
                ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(10,10,10,10),0,0));
        pageLayout.add(pageNumbers,new GridBagConstraints(1,2,1,1,0.0,0.0
                ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,10,10),0,0));
        pageLayout.add(jLabelPageNumbers,new GridBagConstraints(0,2,1,1,0.0,0.0
                ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));
        pageLayout.add(jLabelKeepTogether,new GridBagConstraints(0,3,1,2,0.0,0.0
                ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,10,10),0,0));
        // Label and slider share one row; the slider's weightx of 1 lets it take all the extra
        // width.
        fontSettings.add(jLabelFontSize,new GridBagConstraints(1,4,1,1,0.0,0.0
                ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,10,10),0,0));
        fontSettings.add(fontSize,new GridBagConstraints(2,4,1,1,1.0,0.0
                ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(10,10,10,10),0,0));
        this.add(jPanelOutline,BorderLayout.CENTER);
        this.add(pageLayout,BorderLayout.NORTH);
        this.add(fontSettings,BorderLayout.SOUTH);
        pageLayout.add(keepObjectsTogether,new GridBagConstraints(1,3,1,1,0.0,0.0
                ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,10),0,0));
        // Its weightx of 1 makes this third column absorb the spare width of the page layout grid.
        pageLayout.add(displayCurrentDate,new GridBagConstraints(2,2,1,1,1.0,0.0
                ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        // Tree sits in column 0 anchored east and Flat in column 1 anchored west, each taking half
        // the spare width, so the pair meets in the middle.
        jPanelOutline.add(flatTree,new GridBagConstraints(1,0,1,1,0.5,0.0
                ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,10,10,10),0,0));
        buttonGroupOutlineTree.add(treeOutline);
        buttonGroupOutlineTree.add(flatTree);
        jPanelOutline.add(treeOutline,new GridBagConstraints(0,0,1,1,0.5,0.0
                ,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,new Insets(10,10,10,10),0,0));
    }
	
	/**
	 * 
	 * @return true if objects should be kept together on the PDF page
	 */
	
	public boolean isKeepTogether()
	{
		// Read live from the widget, so the result reflects edits that have not been saved yet.
		return keepObjectsTogether.isSelected();
	}

	/**
	 * 
	 * @return true if pagenumbers should be displayed.
	 */
		
	public boolean isDisplayPageNumbers()
	{
		return pageNumbers.isSelected();
	}

	/**
	 * 
	 * @return PDRectangle the current selected pagesize
	 */
		
	public PDRectangle getPageSizeRectangle()
	{
		// The combo index maps straight into PAGE_SIZES; for example, index 7 shows "Letter" and
		// returns Constants.Letter.
		return PAGE_SIZES[pageSize.getSelectedIndex()];
	}
	
	/**
	 * 
	 * @return int the index of the current selected pagesize
	 */
			
		public int getPageSize()
		{
			// save stores this index, not the label, so reordering the arrays changes what already
			// saved configurations mean.
			return pageSize.getSelectedIndex();
		}
	
	/**
	 * 
	 * @return int the selected font size
	 */
		
	public int getFontSize()
	{
		return fontSize.getValue();
	}
	
	/**
	 * 
	 * @return true if outline should be diplayed as tree.
	 */
	
	public boolean isOutlineAsTree()
	{
		return treeOutline.isSelected();
	}
	
	
	/**
	 * Store all settings currently made in the UI to the configuration 
	 * object.
	 * 
	 * @param config UserConfigFile
	 */
	
	public void save(UserConfigFile config)
	{
		// Writes six settings. The outline choice is saved only as the Tree button's state, and
		// load rebuilds both buttons from it.
		config.putInteger(CFG_FONT_SIZE, getFontSize());
		config.putBoolean(CFG_KEEP_TOGETHER, isKeepTogether());
		config.putBoolean(CFG_PAGE_NUMBERS, isDisplayPageNumbers());
		config.putInteger(CFG_PAGE_SIZE, getPageSize());
		config.putBoolean(CFG_OUTLINE_TREE, treeOutline.isSelected());
		config.putBoolean(CFG_PAGE_DATE, isDisplayCurrentDate());
	}


	/**
	 * Returns true if the current date should be printed on the report.
	 */
	
	public boolean isDisplayCurrentDate()
	{
		return displayCurrentDate.isSelected();
	}

	
	/**
	 * Load the panel settings from the configuration object.
	 */
	
	public void load(UserConfigFile config)
	{
		// Defaults apply when a key is missing: page index 5 (A5), leading 11, font size 10, and
		// true for every boolean. A stored page index outside -1..7 makes setSelectedIndex throw
		// IllegalArgumentException.
		pageSize.setSelectedIndex(config.getInteger(CFG_PAGE_SIZE, 5));
		leading.setValue(config.getInteger(CFG_LEADING, 11));
		// On a laid-out panel the slider's model clamps a stored value outside 5..20 to the
		// nearest bound.
		fontSize.setValue(config.getInteger(CFG_FONT_SIZE, 10));
		pageNumbers.setSelected(config.getBoolean(CFG_PAGE_NUMBERS, true));
		keepObjectsTogether.setSelected(config.getBoolean(CFG_KEEP_TOGETHER, true));
		boolean outlineTree = config.getBoolean(CFG_OUTLINE_TREE, true);
		// Both buttons are set explicitly because without jbInit no ButtonGroup links them, so
		// selecting one would not clear the other.
		treeOutline.setSelected(outlineTree);
		flatTree.setSelected(!outlineTree);
		displayCurrentDate.setSelected(config.getBoolean(CFG_PAGE_DATE, true));
		
		// Setting pageNumbers fires the listener only when its state actually changes, and only on
		// a laid-out panel. The date checkbox is therefore disabled here directly for the cases
		// where no event fires; enabling it is left to the listener.
		if (!isDisplayPageNumbers())
		{
			displayCurrentDate.setEnabled(false);
		}
	}


    /**
     * Called for each item event of the page-number checkbox: deselecting disables the date option
     * and selecting enables it again. The date's own selection is kept, so it comes back unchanged
     * when page numbers are switched on again.
     */
    void pageNumbers_itemStateChanged(ItemEvent e)
    {
        displayCurrentDate.setEnabled(e.getStateChange() != ItemEvent.DESELECTED);
    }
}
