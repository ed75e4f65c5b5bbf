/*
 * Lets the user pick the font of the selected cell format through a FontEditor, showing the
 * format's font in showValue and writing the chosen font back on an item event outside
 * initialization. The node is flagged and a JCHiGridEvent fired only when a non-null chosen font
 * differs from the current one.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * @hidden
 */
public class CellFontPage extends CellFormatPage implements ItemListener {
	FontEditor cellFontEditor;

	public CellFontPage() {
		super(LocaleBundle.string("Font"));
		init();
	}

	public void init() {
		setLayout(new BorderLayout());

		JPanel panel = new JPanel();

		panel.setBorder(new TitledBorder(LocaleBundle.string("Font")));
		cellFontEditor = new FontEditor(this);
		panel.add(cellFontEditor);
		add(panel, BorderLayout.NORTH);
	}

	public void valueChanged() {
		if (cellFormat == null) {
			return;
		}

		Font font = cellFontEditor.getSelectedFont();

		if ((font != null) && !font.equals(cellFormat.getFont())) {
			// The font metrics are taken from this panel with getFontMetrics and passed to the
			// format together with the font.
			cellFormat.setFont(getFontMetrics(font), font);
			getJCHiGridNode().setChanged();

			JCHiGridEvent event = new JCHiGridEvent(getJCHiGridNode()
					.getGridProperties(), getJCHiGridNode());

			getJCHiGridNode().getGridProperties().fireJCHiGridEvent(event);
		}
	}

	public void showValue() {
		if (cellFormat == null) {
			return;
		}

		cellFontEditor.selectFont(cellFormat.getFont());
	}

	public void setJCHiGridNode(final JCHiGridNode jcHiGridNode,
			final CellFormat cellFormat, final SummaryColumn jcHiGridColumn) {
		// The arguments are unused because the base class init has already stored node, format and
		// column.
		showValue();
	}

	public void setSelectedColumn(final CellFormat cellFormat,
			final SummaryColumn jcHiGridColumn) {
		super.setSelectedColumn(cellFormat, jcHiGridColumn);
		showValue();
	}

	/**
	 * ItemListener
	 */
	public void itemStateChanged(final ItemEvent itemEvent) {
		if (isInitializing()) {
			return;
		}

		valueChanged();
	}
}
