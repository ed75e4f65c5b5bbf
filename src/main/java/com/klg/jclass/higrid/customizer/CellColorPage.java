/*
 * Lets the user edit four colours of a cell format: foreground and background, plus selected
 * foreground and background, which are edited only when the page's section is 2. showValue copies
 * the format's colours into the ColorEditor controls. Action, item and focus-loss events from
 * those controls run valueChanged, which writes back each non-null colour that differs from the
 * format's. The grid node is flagged and a JCHiGridEvent fired only when at least one colour
 * actually changed. Both methods do nothing until cellFormat has been set through the base class
 * init or setSelectedColumn.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

/**
 * @hidden
 */
public class CellColorPage extends CellFormatPage implements ActionListener,
			ItemListener {
	ColorEditor cellForegroundColor, cellBackgroundColor,
			cellSelectedForegroundColor, cellSelectedBackgroundColor;

	public CellColorPage() {
		super (LocaleBundle.string("Color"));
		init ();
	}

	public void init () {

		// On focus loss every editor is offered the event source before the values are pushed;
		// unlike the action and item handlers, this path does not consult isInitializing.
		FocusAdapter focusAdapter = new FocusAdapter () {
			public void focusLost (final FocusEvent event) {
				cellForegroundColor.checkColorSource (event.getSource ());
				cellBackgroundColor.checkColorSource (event.getSource ());
				cellSelectedForegroundColor.checkColorSource (event.getSource ());
				cellSelectedBackgroundColor.checkColorSource (event.getSource ());
				valueChanged ();
			}
		};

		cellForegroundColor = new ColorEditor (this, this, focusAdapter, LocaleBundle.string("ForegroundColor"), false);
		cellBackgroundColor = new ColorEditor (this, this, focusAdapter, LocaleBundle.string("BackgroundColor"), false);

		JPanel panel1 = new JPanel (new BorderLayout ());
		JPanel panel2 = new JPanel (new BorderLayout ());
		JPanel panel3 = new JPanel (new BorderLayout ());

		cellSelectedForegroundColor = new ColorEditor (this, this, focusAdapter, LocaleBundle.string("SelectedForegroundColor"), false);
		cellSelectedBackgroundColor = new ColorEditor (this, this, focusAdapter, LocaleBundle.string("SelectedBackgroundColor"), false);

		panel1.add (cellForegroundColor, BorderLayout.NORTH);
		panel1.add (cellBackgroundColor, BorderLayout.SOUTH);

		panel2.add (cellSelectedForegroundColor, BorderLayout.NORTH);
		panel2.add (cellSelectedBackgroundColor, BorderLayout.SOUTH);

		panel3.add (panel1, BorderLayout.NORTH);
		panel3.add (panel2, BorderLayout.SOUTH);

		setLayout (new BorderLayout ());
		add (panel3, BorderLayout.NORTH);
	}

	public void valueChanged () {
		if (cellFormat == null) {
			return;
		}

		// Tracks whether any colour was written, so an edit that matches the format fires no
		// event. Example: if only the background editor differs, one setter runs and exactly one
		// event fires.
		boolean firePropertyChangeEvent = false;

		Color color = cellForegroundColor.getColor ();

		// A null colour from an editor leaves the format's value as it is rather than clearing it.
		if ((color != null) && !color.equals (cellFormat.getForeground ())) {
			cellFormat.setForeground (color);
			firePropertyChangeEvent = true;
		}

		color = cellBackgroundColor.getColor ();

		if ((color != null) && !color.equals (cellFormat.getBackground ())) {
			cellFormat.setBackground (color);
			firePropertyChangeEvent = true;
		}

		// Selected colours are written only for section 2; in other sections their editors are
		// disabled by showValue and ignored here.
		if (section == 2) {
		  color = cellSelectedForegroundColor.getColor ();

  			if ((color != null) && !color.equals (cellFormat.getSelectedForeground ())) {
			  cellFormat.setSelectedForeground (color);
			  firePropertyChangeEvent = true;
		  }

		  color = cellSelectedBackgroundColor.getColor ();

		  if ((color != null) && !color.equals (cellFormat.getSelectedBackground ())) {
		  	cellFormat.setSelectedBackground (color);
		  	firePropertyChangeEvent = true;
		  }
		}

		if (firePropertyChangeEvent) {
			getJCHiGridNode ().setChanged ();
			getJCHiGridNode ().getGridProperties ().fireJCHiGridEvent
					(new JCHiGridEvent (getJCHiGridNode ().getGridProperties (),
							getJCHiGridNode ()));
		}
	}

	public void showValue () {
		if (cellFormat == null) {
			return;
		}
		cellForegroundColor.selectColor (cellFormat.getForeground ());
		cellBackgroundColor.selectColor (cellFormat.getBackground ());

		// When disabled, the selected-colour editors are not refreshed and keep whatever colour
		// they last showed.
		boolean ok = section == 2;

		cellSelectedForegroundColor.setEnabled (ok);
		cellSelectedBackgroundColor.setEnabled (ok);

		if (ok) {
		  cellSelectedForegroundColor.selectColor (cellFormat.getSelectedForeground ());
		  cellSelectedBackgroundColor.selectColor (cellFormat.getSelectedBackground ());
		}
	}

	/**
	 * The arguments are unused because the base class init stores node, format and column before
	 * calling this, with the initializing flag set so events raised while refreshing the editors
	 * are ignored.
	 */
	public void setJCHiGridNode (final JCHiGridNode jcHiGridNode,
			final CellFormat cellFormat, final SummaryColumn jcHiGridColumn) {
		showValue ();
	}

	public void setSelectedColumn (final CellFormat cellFormat,
			final SummaryColumn jcHiGridColumn) {
		// The base call must come first so showValue reads the newly selected format; no
		// initializing flag is set on this path.
		super.setSelectedColumn (cellFormat, jcHiGridColumn);
		showValue ();
	}

	/**
	 * ActionListener
	 */
	public void actionPerformed (final ActionEvent actionEvent) {
		if (isInitializing ()) {
			return;
		}
		checkColorEditors (actionEvent.getSource ());
		valueChanged ();
	}

	/**
	 * ItemListener
	 */
	public void itemStateChanged (final ItemEvent itemEvent) {
		if (isInitializing ()) {
			return;
		}
		checkColorEditors (itemEvent.getSource ());
		valueChanged ();
	}

	/**
	 * Offers the source to each editor in turn and stops at the first that claims it; the
	 * selected-colour editors are asked only in section 2.
	 */
	void checkColorEditors (Object source) {
		if (cellForegroundColor.checkColorSource (source)) {
			return;
		}

		if (cellBackgroundColor.checkColorSource (source)) {
			return;
		}

		if (section == 2) {
		  if (cellSelectedForegroundColor.checkColorSource (source)) {
			  return;
		  }

		  if (cellSelectedBackgroundColor.checkColorSource (source)) {
			  return;
		  }
	  }
  }
}
