/*
 * Edits the general properties of one CellFormat through Swing controls: header text, showing,
 * width, width sizing, alignments, margin and border insets, border style and clip hints. init
 * builds the controls according to the current section. showValue copies the format's values into
 * them. Action, item and focus-loss events that arrive outside initialization call valueChanged,
 * which writes every control back to the format, mirrors showing, width and sizing to the paired
 * cell found by getOtherCellFormat, and fires a JCHiGridEvent when something changed. When the
 * section changes, use init(int), because the set of controls depends on the section.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCGridLayout;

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
import javax.swing.JTextField;

/**
 * Displays general properties of a CellFormat bean.
 */

public class  CellGeneralPage
	extends CellFormatPage
	implements ActionListener, ItemListener
{
	JTextField text;
	JTextField width;
	JCheckBox  showing;
	JCheckBox allowWidthSizing;
	JComboBox  horizontalAlignment ;
	JComboBox  verticalAlignment;
	JTextField marginInsets;
	JComboBox  borderStyle;
	JTextField borderInsets;
	JComboBox  clipHints;

	/**
	 * False only for section 2. Decides whether the header text field is added to the page and
	 * whether valueChanged and showValue read or write cell text.
	 */
	boolean useTextField;
	/**
	 * True for sections 1, 3 and 4. It lets valueChanged rename type-1 summary columns and makes
	 * getOtherCellFormat return null.
	 */
	boolean summaryCellPage;

/**
* Constructor.
*/
public CellGeneralPage()
{
	// The title comes from LocaleBundle. init runs here with whatever section the superclass holds
	// at construction; init(int) rebuilds the page later.
	super(LocaleBundle.string("General"));
	init();
}


/**
* Creates labels and text fields.
*/
public void init()
{
	// Components are added below in label/control pairs, so each pair fills one row of the
	// two-column grid.
	setLayout(new JCGridLayout(0, 2, 5, 5));

	// Losing focus commits typed text without the user pressing Enter, using the same
	// initialization guard as the other listeners.
	FocusAdapter fa = new FocusAdapter()
		{
		public void focusLost(FocusEvent e)
			{
			if (isInitializing())
				{
				return;
				}
			valueChanged();
			}
		};

	//no header text field for section 2
	if (section == 2)
		useTextField = false;
	else
		useTextField = true;

	//selected column is a summary column
	if ((section == 4) ||
	    (section == 1) ||
	    (section == 3))
		{
		summaryCellPage = true;
		}
	else
		{
		summaryCellPage = false;
		}

	text = new JTextField("", 15);
	width = new JTextField("", 15);
	showing = new JCheckBox(LocaleBundle.string("CellFormatShowing"), true);
	allowWidthSizing = new JCheckBox(LocaleBundle.string("Allow Width Sizing"), true);
	horizontalAlignment = new JComboBox<String>();
	verticalAlignment = new JComboBox<String>();
	marginInsets = new JTextField("", 15);
	borderStyle = new JComboBox<String>();
	borderInsets = new JTextField("", 15);
	clipHints = new JComboBox<String>();

	// These blank labels fill the left cell next to each check box so the pairs stay aligned.
	JLabel f_s   = new JLabel("");
	JLabel a_w_s = new JLabel("");
	JLabel f_t_c = new JLabel(LocaleBundle.string("HeaderText"));
	JLabel wi   = new JLabel(LocaleBundle.string("Width"));

	JLabel ha = new JLabel(LocaleBundle.string("HorizontalAlignment"));
	JLabel va = new JLabel(LocaleBundle.string("VerticalAlignment"));
	JLabel m_i = new JLabel(LocaleBundle.string("MarginInsets"));
	JLabel b_s = new JLabel(LocaleBundle.string("Border Style"));
	JLabel b_i = new JLabel(LocaleBundle.string("Border Insets"));
	JLabel c_h = new JLabel(LocaleBundle.string("ClipHints"));


	// The text field gets listeners only when it is placed on the page.
	if (useTextField)
		{
		text.addActionListener(this);
		text.addFocusListener(fa);
		}
	width.addActionListener(this);
	width.addFocusListener(fa);
	showing.addItemListener(this);
	allowWidthSizing.addItemListener(this);

	String halignVals[] = JCHiGridConverter.getCellHorizontalAlignmentStrings();

	for (int i = 0; i < halignVals.length; i++)
		{
		horizontalAlignment.addItem(halignVals[i]);
		}

	horizontalAlignment.addItemListener(this);

	String valignVals[] = JCHiGridConverter.getCellVerticalAlignmentStrings();

	for (int i = 0; i < valignVals.length; i++)
		{
		verticalAlignment.addItem(valignVals[i]);
		}

	verticalAlignment.addItemListener(this);

	marginInsets.addActionListener(this);
	marginInsets.addFocusListener(fa);

	// Because the last entry is skipped, combo index i matches rowFormatBorderStyleValues[i];
	// showValue depends on this when it stops its search one entry short.
	String bsVals[] = JCHiGridConverter.getRowFormatBorderStyleStrings();

	//the last border style entry is left out
	for (int i = 0; i < bsVals.length-1; i++)
		{
		borderStyle.addItem(bsVals[i]);
		}
	borderStyle.addItemListener(this);

	borderInsets.addActionListener(this);
	borderInsets.addFocusListener(fa);

	String chVals[] = JCHiGridConverter.getCellClipHintsStrings();

	for (int i = 0; i < chVals.length; i++)
		{
		clipHints.addItem(chVals[i]);
		}
	clipHints.addItemListener(this);


	// The order of these add calls sets the top-to-bottom row order.
	add(f_s);
	add(showing);
	if (useTextField)
		{
		add(f_t_c);
		add(text);
		}

	add(wi);
	add(width);

	add(a_w_s);
	add(allowWidthSizing);

	add(ha);
	add(horizontalAlignment);

	add(va);
	add(verticalAlignment);

	add(m_i);
	add(marginInsets);

	add(b_s);
	add(borderStyle);

	add(b_i);
	add(borderInsets);

	add(c_h);
	add(clipHints);
}


/**
* Sets the grid section and builds the page again for it, since init() reads the section.
*/
public void init(int sectionNumber)
{
	// Stores the new section before init reads it. removeAll drops the old controls and their
	// listeners, init creates fresh ones, and revalidate lays them out again.
	super.init(sectionNumber);
	removeAll();
	init();
	revalidate();
}


/**
* Changes the values of the cellFormat with changes from the properties
* panel. Gets called when text field changes, check box changes or
* changes in display format value.
*/
public void valueChanged()
{
	//nothing to update without a cell format
	if (cellFormat == null)
		{
		return;
		}

	boolean changed = false;
	String tmp = null;

	if (useTextField)
		{
		// An empty field is stored as null text.
		tmp = text.getText();
		if (tmp.equals(""))
			{
			tmp = null;
			}

		// Null and empty text compare as equal, so a blank field over null text does not count as
		// a change.
		changed = !((new String((tmp == null ? "" : tmp))).equals(
				       (new String(
						      (cellFormat.getText() == null ?
		"" :
		cellFormat.getText())))));

		cellFormat.setText(tmp);

		if (summaryCellPage)
			{
			if ((summaryColumn != null) &&
			    (summaryColumn.getColumnType() == 1))
				{
				// A type-1 summary column takes the header text as its name. The identifier is
				// read only after setName and setIdentifier have run, and it is copied to the cell
				// format's name.
				summaryColumn.setName(tmp);
				summaryColumn.setIdentifier();
				cellFormat.setName(summaryColumn.getIdentifier());
				}
			}
		}

	boolean s = showing.isSelected();
	boolean ws = allowWidthSizing.isSelected();

	// Showing and width sizing are written, and mirrored to the paired cell, only when they differ
	// from the format.
	if (cellFormat.isShowing() != s)
		{
		changed = true;
		cellFormat.setShowing(s);
		CellFormat cf = getOtherCellFormat();
		if (cf != null)
			{
			cf.setShowing(s);
			}
		}

	if (cellFormat.getAllowWidthSizing() != ws)
		{
		changed = true;
		cellFormat.setAllowWidthSizing(ws);
		CellFormat cf = getOtherCellFormat();
		if (cf != null)
			{
			cf.setAllowWidthSizing(ws);
			}
		}

	int w = 0;

	boolean valid = true;
	// Any parsable integer, including the current width or a negative number, sets changed and is
	// mirrored. Text such as "abc" leaves the width untouched.
	tmp = width.getText();
	try
		{
		w = Integer.valueOf(tmp).intValue();
		}
	catch (Exception ex)
		{
		valid = false;
		}
	if (valid)
		{
		changed = true;
		cellFormat.setWidth(w);
		CellFormat cf = getOtherCellFormat();
		if (cf != null)
			{
			cf.setWidth(w);
			}
		}

	valid = true;
	tmp = marginInsets.getText();
	// Tokens fill top, left, bottom and right in that order, and missing ones stay 2. For example,
	// "4,6" gives Insets(4,6,2,2), while empty text gives 2,2,2,2. Tokens past the fourth are
	// ignored. One bad token, including one with a space such as "4, 6", cancels the whole update.
	StringTokenizer tk = new StringTokenizer(tmp, ",");
	int[] margins =
	{
		2, 2, 2, 2
	};

	for (int i = 0; i < 4; i++)
		{
		if (tk.hasMoreTokens())
			{
			try
				{
				margins[i] = new Integer(tk.nextToken()).intValue();
				}
			catch (Exception e)
				{
				valid = false;
				}
			}
		}
	if (valid)
		{
		cellFormat.setMarginInsets(new Insets(margins[0], margins[1],
						      margins[2], margins[3]));
		changed = true;
		}


	tmp = (String)horizontalAlignment.getSelectedItem();
	JCTypeConverter tc = new JCTypeConverter();
	// The converted alignment is always written back, but it counts as a change only when it
	// differs.
	int align = JCHiGridConverter.toCellHorizontalAlignment(tc, tmp, 2);
	if (cellFormat.getHorizontalAlignment() != align)
		{
		changed = true;
		}
	cellFormat.setHorizontalAlignment(align);

	tmp = (String)verticalAlignment.getSelectedItem();
	int valign = JCHiGridConverter.toCellVerticalAlignment(tc, tmp, 0);
	if (cellFormat.getVerticalAlignment() != valign)
		{
		changed = true;
		}
	cellFormat.setVerticalAlignment(valign);

	//reads the four border inset values
	valid = true;
	tmp = borderInsets.getText();
	// Parsed like the margins: same order, default 2 for missing tokens, and no update if any
	// token fails.
	StringTokenizer tkk = new StringTokenizer(tmp, ",");
	int[] getborder =
	{
		2, 2, 2, 2
	};

	for (int ii = 0; ii < 4; ii++)
		{
		if (tkk.hasMoreTokens())
			{
			try
				{
				getborder[ii] = new Integer(tkk.nextToken()).intValue();
				}
			catch (Exception e)
				{
				valid = false;
				}
			}
		}
	if (valid)
		{
		cellFormat.setBorderInsets(new Insets(getborder[0], getborder[1],
						      getborder[2], getborder[3]));
		changed = true;
		}

	tmp = (String)borderStyle.getSelectedItem();
	tc = new JCTypeConverter();
	int getstyle = JCHiGridConverter.toRowFormatBorderStyle(tc, tmp,
		1);
	if (cellFormat.getBorderStyle() != getstyle)
		{
		changed = true;
		}
	cellFormat.setBorderStyle(getstyle);

	tmp = (String)clipHints.getSelectedItem();
	int clip = JCHiGridConverter.toCellClipHints(tc, tmp, 3);
	if (cellFormat.getClipHints() != clip)
		{
		changed = true;
		}
	cellFormat.setClipHints(clip);

	// Marks the node changed and tells the grid properties' listeners which node was edited.
	if (changed)
		{
		getJCHiGridNode().setChanged();
		getJCHiGridNode().getGridProperties().
		fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode(). getGridProperties(), getJCHiGridNode()));
		}
}


/**
* Places values from the cellFormat into the fields.
*/
public void showValue()
{
	// nothing to show without a cell format
	if (cellFormat == null)
		{
		return;
		}

	if (useTextField)
		{
		String tmp = cellFormat.getText();
		if (tmp == null)
			{
			// Null text is shown as an empty field.
			tmp = new String("");
			}
		text.setText(new String(tmp));
		}

	showing.setSelected(cellFormat.isShowing());
	allowWidthSizing.setSelected(cellFormat.getAllowWidthSizing());
	width.setText((new Integer(cellFormat.getWidth())).toString());

	Insets inset = cellFormat.getMarginInsets();
	// Written as "top,left,bottom,right", the same order valueChanged parses back.
	marginInsets.setText(new String(
				     (new StringBuffer()).append(inset.top).append(",").append(inset.left).append(",").append(inset.bottom).append(",").append(inset.right).toString()));

	int align = cellFormat.getHorizontalAlignment();

	// Finds the position of the stored value in the converter's value array. If nothing matches,
	// Math.max selects index 0.
	int anint = -1;
	for (int j = 0; j < JCHiGridConverter.cellHorizontalAlignmentStrings.length; j++)
		{
		if (align == JCHiGridConverter.cellHorizontalAlignmentValues[j])
			{
			anint = j;
			break;
			}
		}
	int j = Math.max(0, anint);
	horizontalAlignment.setSelectedIndex(j);

	align = cellFormat.getVerticalAlignment();
	anint = -1;
	for (int k = 0; k < JCHiGridConverter.cellVerticalAlignmentStrings.length; k++)
		{
		if (align == JCHiGridConverter.cellVerticalAlignmentValues[k])
			{
			anint = k;
			break;
			}
		}
	int k = Math.max(0, anint);
	verticalAlignment.setSelectedIndex(k);

	//the inset for the border
	Insets binset = cellFormat.getBorderInsets();
	borderInsets.setText(new String(
				     (new StringBuffer()).append(binset.top).append(",").append(binset.left).append(",").append(binset.bottom).append(",").append(binset.right).toString()));

	int s = cellFormat.getBorderStyle();

	anint = -1;

	int dv = 0;

	//falls back to the style value 1 when no match is found
	for (int m = 0; m < JCHiGridConverter.rowFormatBorderStyleValues.length-1; m++)
		{
		if (JCHiGridConverter.rowFormatBorderStyleValues[m] == 1)
			{
			dv = JCHiGridConverter.rowFormatBorderStyleValues[m];
			}
		if (s == JCHiGridConverter.rowFormatBorderStyleValues[m])
			{
			anint = m;
			break;
			}
		}
	// With no match the whole shortened array has been searched. dv is then 1 if the value 1 is
	// among those entries, otherwise 0, and that number is used directly as the combo index.
	int m;
	if (anint == -1)
		{
		m = dv;
		}
	else
		{
		m = anint;
		}
	borderStyle.setSelectedIndex(m);


	int c = cellFormat.getClipHints();

	anint = -1;
	for (int n = 0; n < JCHiGridConverter.cellClipHintsStrings.length; n++)
		{
		if (c == JCHiGridConverter.cellClipHintsValues[n])
			{
			anint = n;
			break;
			}
		}
	int n = Math.max(0, anint);
	clipHints.setSelectedIndex(n);
}


//refreshes the fields; the arguments are not used
public void setJCHiGridNode(JCHiGridNode hNode, CellFormat c, SummaryColumn sc)
{
	showValue();
}


/**
* Sets the selected cell format and summary column and updates the
* property sheet.
*/
public void setSelectedColumn(CellFormat cellf, SummaryColumn sumCol)
{
	// The superclass records the new format and column before showValue reads cellFormat.
	super.setSelectedColumn(cellf, sumCol);
	showValue();
}


/**
* Capture actions from edittable fields.
*/
public void actionPerformed(ActionEvent e)
{
	// Events during initialization are ignored so they do not write half-set fields into the
	// format.
	if (isInitializing())
		{
		return;
		}
	valueChanged();
}


/**
* Capture item changes.
*/
public void itemStateChanged(ItemEvent e)
{
	// Check box and combo changes take the same path as text actions.
	if (isInitializing())
		{
		return;
		}
	valueChanged();
}


/**
* It retrieves the duplicate CellFormat for a currently selected CellFormat.
*/
CellFormat getOtherCellFormat()
{
	// Summary-section cells are never mirrored.
	if (summaryCellPage)
		{
		return null;
		}
	//this cellFormat is linked ->do not get the otherCellFormat
	if (cellFormat.getOtherCellFormat() != null)
		{
		return null;
		}

	CellFormat other = null;
	int index;
	RowFormat otherRowFormat;

	JCHiGridNode hNode = getJCHiGridNode();
	// The cell's position within its own section's data formats selects the matching cell in the
	// paired section. This assumes the node and that row format exist.
	index = hNode.getRowFormat(section).getDataFormats().indexOf(cellFormat);

	//sections 0 and 2 are paired with each other
	if (section == 0)
		{
		otherRowFormat = hNode.getRowFormat(2);
		}
	else if (section == 2)
		{
		otherRowFormat = hNode.getRowFormat(0);
		}
	else
		{
		return null;
		}

	// An index of -1, meaning the cell was not found, or a missing paired row format yields null,
	// so callers skip mirroring.
	if ((index != -1) && (otherRowFormat != null))
		{
		other = (CellFormat )otherRowFormat.getDataFormats().elementAt(index);
		}

	return other;
}
}
