/*
 * Builds and syncs a panel that edits the chart legend's visibility, anchor, orientation, layout
 * style and distribution range. getEditor builds the widgets once and caches them in content.
 * refreshEditor copies the legend's current values into them, and user actions pass through
 * actionPerformed to handleChange, which writes the chosen value back. Each combo box is filled
 * from an array of ComboBoxEntry sorted by constant, so a legend value is mapped to its row by
 * binary search. The refreshing flag stops that write-back while refreshEditor changes selections
 * itself, and finalizeEditor drops listeners and widgets so the next getEditor call rebuilds them.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCChart3dLegend;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LegendGeneralEditor
	extends Chart3dPropertyEditor
	implements ActionListener {

	private static String nameKey = "General";

	/**
	 * True only while refreshEditor runs. handleChange returns at once while it is set, because
	 * changing a combo box selection in code fires an action event that would otherwise write the
	 * same value straight back to the legend.
	 */
	private boolean refreshing = false;
	private Container content;
	private JCheckBox isVisibleCheckBox;
	private JComboBox anchorComboBox;
	private JComboBox orientationComboBox;
	private JComboBox layoutStyleComboBox;
	private JComboBox distRangeComboBox;
	/**
	 * Sorted entry arrays, kept for refreshEditor's binary searches; each array's order is also
	 * the row order of its combo box.
	 */
	private Object[] anchorModel;
	private Object[] orientationModel;
	private Object[] layoutStyleModel;
	private Object[] distRangeModel;


	public LegendGeneralEditor() {
		super(nameKey);
	}

	public Component getEditor() {
		// Widgets are built only on the first call after construction or after finalizeEditor;
		// later calls return the cached panel.
		if(content == null) {
			JLabel isVisibleLabel, anchorLabel, orientationLabel, layoutStyleLabel,
				distRangeLabel;

			String label = getLocalizedString("Visible");
			isVisibleCheckBox = createCheckBox(label, this);

			label = getLocalizedString("Anchor");
			anchorLabel = new JLabel(label);
			anchorModel = new ComboBoxEntry[] {
				new ComboBoxEntry(16, getLocalizedString("North")),
				new ComboBoxEntry(32, getLocalizedString("South")),
				new ComboBoxEntry(1, getLocalizedString("East")),
				new ComboBoxEntry(2, getLocalizedString("West")),
				new ComboBoxEntry(17, getLocalizedString("North East")),
				new ComboBoxEntry(18, getLocalizedString("North West")),
				new ComboBoxEntry(33, getLocalizedString("South East")),
				new ComboBoxEntry(34, getLocalizedString("South West"))
			};
			// Sorting by constant gives East (1), West (2), North (16), North East (17), North
			// West (18), South (32), South East (33), South West (34), which is the order the
			// combo box shows and the order refreshEditor's binary search needs.
			Arrays.sort(anchorModel);
			anchorComboBox = createComboBox(anchorModel, this);

			label = getLocalizedString("Orientation");
			orientationLabel = new JLabel(label);
			orientationModel = new ComboBoxEntry[] {
				new ComboBoxEntry(0, getLocalizedString("Horizontal")),
				new ComboBoxEntry(1, getLocalizedString("Vertical"))
			};
			Arrays.sort(orientationModel);
			orientationComboBox = createComboBox(orientationModel, this);

			label = getLocalizedString("Layout Style");
			layoutStyleLabel = new JLabel(label);
			layoutStyleModel = new ComboBoxEntry[] {
				new ComboBoxEntry(0, getLocalizedString("Continuous")),
				new ComboBoxEntry(1, getLocalizedString("Stepped"))
			};
			Arrays.sort(layoutStyleModel);
			layoutStyleComboBox = createComboBox(layoutStyleModel, this);

			label = getLocalizedString("Dist Range");
			distRangeLabel = new JLabel(label);
			distRangeModel = new ComboBoxEntry[] {
				new ComboBoxEntry(1, getLocalizedString("Data")),
				new ComboBoxEntry(0, getLocalizedString("All"))
			};
			// Sorting swaps these two, so All (0) becomes the first row and Data (1) the second.
			Arrays.sort(distRangeModel);
			distRangeComboBox = createComboBox(distRangeModel, this);

			// Both grids have five rows so each label lines up with its field; the empty JPanel in
			// the field grid fills the row beside the check box, which carries its own text.
			JPanel labelPanel = new JPanel(new GridLayout(5, 0, 5, 5));
			labelPanel.add(isVisibleCheckBox);
			labelPanel.add(anchorLabel);
			labelPanel.add(orientationLabel);
			labelPanel.add(layoutStyleLabel);
			labelPanel.add(distRangeLabel);

			JPanel fieldPanel = new JPanel(new GridLayout(5, 0, 5, 5));
			fieldPanel.add(new JPanel());
			fieldPanel.add(anchorComboBox);
			fieldPanel.add(orientationComboBox);
			fieldPanel.add(layoutStyleComboBox);
			fieldPanel.add(distRangeComboBox);

			JPanel all = createBorderPanel();
			all.setBorder(null);
			all.add(labelPanel, BorderLayout.WEST);
			all.add(fieldPanel);

			JPanel formatPanel = createPreferredSizePanel();
			formatPanel.add(all);

			content = Box.createVerticalBox();
			content.add(formatPanel);
		}

		return content;
	}

	public void finalizeEditor() {
		// Unregisters this listener from every widget and clears the references. A null content
		// makes the next getEditor build fresh widgets, and until then refreshEditor and
		// handleChange do nothing.
		if(content != null) {
			isVisibleCheckBox.removeActionListener(this);
			isVisibleCheckBox = null;
			anchorComboBox.removeActionListener(this);
			anchorComboBox = null;
			orientationComboBox.removeActionListener(this);
			orientationComboBox = null;

			layoutStyleComboBox.removeActionListener(this);
			layoutStyleComboBox = null;
			distRangeComboBox.removeActionListener(this);
			distRangeComboBox = null;

			content = null;
		}
	}

	public void refreshEditor() {
		if(content != null) {
			refreshing = true;

			JCLegend legend = getChart().getLegend();
			isVisibleCheckBox.setSelected(legend.isVisible());

			// One reusable search key. compareTo calls getConstant on both sides, so the key
			// matches the entry with the same constant; for an anchor of 17 the search returns
			// index 3, North East.
			MutableComboBoxEntry entry = new MutableComboBoxEntry();
			entry.setConstant(legend.getAnchor());
			anchorComboBox.setSelectedIndex(
				Arrays.binarySearch(anchorModel, entry));
			entry.setConstant(legend.getOrientation());
			orientationComboBox.setSelectedIndex(
				Arrays.binarySearch(orientationModel, entry));

			// layout style and distribution range only apply to 3d legends
			if(!(legend instanceof JCChart3dLegend)) {
				// For other legends the two boxes are disabled and their selections are left as
				// they were.
				layoutStyleComboBox.setEnabled(false);
				distRangeComboBox.setEnabled(false);
			} else {
				layoutStyleComboBox.setEnabled(true);
				distRangeComboBox.setEnabled(true);
				entry.setConstant(((JCChart3dLegend) legend).getLayoutStyle());
				layoutStyleComboBox.setSelectedIndex(
					Arrays.binarySearch(layoutStyleModel, entry));
				entry.setConstant(((JCChart3dLegend) legend).getDistributionRange());
				distRangeComboBox.setSelectedIndex(
					Arrays.binarySearch(distRangeModel, entry));
			}

			refreshing = false;
		}
	}

	// ActionListener
	public void actionPerformed(ActionEvent event) {
		handleChange(event.getSource());
	}

	private void handleChange(Object source) {
		if(refreshing) {
			return;
		}
		// A null content means the editor is not built or has been finalized, so events are
		// ignored.
		if(content != null) {
			JCLegend legend = getChart().getLegend();
			if(source == isVisibleCheckBox) {
				legend.setVisible(isVisibleCheckBox.isSelected());
			} else {
				// Any source other than the check box is one of the four combo boxes, and the
				// selected entry's constant is the value to store.
				int value =
					((ComboBoxEntry) ((JComboBox) source).getSelectedItem())
					.getConstant();
				if(source == anchorComboBox) {
					legend.setAnchor(value);
				} else if(source == orientationComboBox) {
					legend.setOrientation(value);
				}
				// Layout style and distribution range are set only on a JCChart3dLegend; for other
				// legends, changes from those boxes are dropped.
				if(!(legend instanceof JCChart3dLegend)) {
					return;
				}
				if(source == layoutStyleComboBox) {
					((JCChart3dLegend) legend).setLayoutStyle(value);
				} else if(source == distRangeComboBox) {
					((JCChart3dLegend) legend).setDistributionRange(value);
				}
			}
		}
	}

	/**
	 * Search key whose constant can be changed after construction. It hides the superclass field,
	 * and because ComboBoxEntry's compareTo and equals call getConstant, the overriding value is
	 * the one compared.
	 */
	public static class MutableComboBoxEntry extends ComboBoxEntry {
		private int constant;

		// constructor
		public MutableComboBoxEntry() {
			super(0, "");
		}

		// mutator
		public void setConstant(int constant) {
			this.constant = constant;
		}

		// overrides ComboBoxEntry.getConstant
		public int getConstant() {
			return this.constant;
		}
	}

	/**
	 * Pairs a legend constant with its localized label. Ordering and equality depend only on the
	 * constant, and toString supplies the text the combo box shows.
	 */
	public static class ComboBoxEntry implements Comparable {
		private String name;
		private int constant;


		public ComboBoxEntry(int constant, String name) {
			this.name = name;
			this.constant = constant;
		}

		/**
		 * Orders entries by ascending constant and returns 0 on a tie; an argument that is not a
		 * ComboBoxEntry throws ClassCastException.
		 */
		public int compareTo(Object o) {
			int i = ((ComboBoxEntry) o).getConstant();
			if(getConstant() < i) {
				return -1;
			} else if(getConstant() > i) {
				return 1;
			} else {
				return 0;
			}
		}

		/**
		 * Two entries are equal when their constants match, whatever their names.
		 */
		public boolean equals(Object o) {
			if(o instanceof ComboBoxEntry) {
				return ((ComboBoxEntry) o).getConstant() == getConstant();
			} else {
				return false;
			}
		}

		public int getConstant() {
			return this.constant;
		}

	    public String getName() {
			return this.name;
		}

		public String toString() {
			return getName();
		}
	}
}
