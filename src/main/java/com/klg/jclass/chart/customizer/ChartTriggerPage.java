/*
 * Shows one table row per event modifier, where the user picks the action that modifier triggers
 * and whether it is enabled, and writes the result to a chart's event triggers. setObject fills
 * the rows from the chart's current triggers. The apply button clears all of the chart's triggers
 * and sets one for each enabled row whose action name maps to a trigger value. Row i stands for
 * eventMod_values[i], and action names are matched by position between trigger_i18n_strings and
 * trigger_values. Nothing reaches the chart until apply is pressed, because propertyChanged does
 * nothing.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Part of the com.klg.jclass.chart.customizer package: provides a 
 * customizer to specify the actions associated with an event.
 */
public class ChartTriggerPage extends JPropertyPage implements ActionListener {

    private JCustomTable triggerList = null;
    private ComboBoxRenderer comboBoxRenderer = null;
    private JButton applyButton = null;
    private JCChart target = null;
    
    /**
     * The header names also serve as column identifiers, so getColumn in init finds the action and
     * enabled columns by these same strings.
     */
    static final String[] triggerList_columns = 
	{JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key262"), 
	 JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key263"), 
	 JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key302")};

    public void init() {
		super.init();
		setToolTipText(getPageTitle());
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10)); 

		// The row count equals the number of modifier strings, one row per modifier.
		int eventNum = JCChartEnumMappings.eventMod_strings.length; 
		JComboBox itemsCombo = new JComboBox();

		triggerList = new JCustomTable();
		triggerList.setRowHeight(20);
		triggerList.setIntercellSpacing(new Dimension(3,3));
		triggerList.setToolTipText(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key303"));

		// Column 1, the modifier name, is fixed; only the action and enabled columns can be
		// edited.
		triggerList.setModel(new DefaultTableModel(new Object[eventNum][3], triggerList_columns) {
			public boolean isCellEditable(int row, int column) {
		    	return (column != 1);
			}
		});

		triggerList.getTableHeader().setReorderingAllowed(false);
	
		comboBoxRenderer = new ComboBoxRenderer();
		
		// The editor combo and the renderer combo receive the same items in the same order, so an
		// edited cell renders as the choice that was picked.
		for(int i = 0; i < JCChartEnumMappings.trigger_values.length; i++) {
			itemsCombo.addItem(JCChartEnumMappings.trigger_i18n_strings[i]);
			comboBoxRenderer.addItem(JCChartEnumMappings.trigger_i18n_strings[i]);
		}

		TableColumn column1 = triggerList.getColumn(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key262"));
		TableColumn column2 = triggerList.getColumn(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key302"));
		column1.setCellEditor(new DefaultCellEditor(itemsCombo));
		column2.setCellEditor(new DefaultCellEditor(new JCheckBox()));
		column1.setCellRenderer(comboBoxRenderer);
		column2.setCellRenderer(new CheckBoxRenderer());

		// Each row starts with the first action name and disabled; the modifier name comes from
		// the localized list at the same index.
		for(int i = 0; i < eventNum; i++) {
			triggerList.setValueAt(new String(JCChartEnumMappings.trigger_i18n_strings[0]), i, 0);
			triggerList.setValueAt(JCChartEnumMappings.eventMod_i18n_strings[i], i, 1);
			triggerList.setValueAt(new Boolean(false), i, 2);
		}

		add(triggerList.createTablePanel(), BorderLayout.CENTER);
		applyButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key247"));
		applyButton.addActionListener(this);
		add(applyButton, BorderLayout.SOUTH);
    }

    public Object getObject() {
		return target;
	}

    public void setObject(Object o) {
		// Every row is reset first, so a second chart set on the same page does not keep the
		// first chart's enabled rows.
		if (o instanceof JCChart) {
	    	target = (JCChart)o;

			for(int i = 0; i < triggerList.getRowCount(); i++) {
				triggerList.setValueAt(new String(JCChartEnumMappings.trigger_i18n_strings[0]), i, 0);
				triggerList.setValueAt(new Boolean(false), i, 2);
			}
		
	    	// Each existing trigger is placed on its modifier's row and marked enabled. An unknown
	    	// modifier or action falls back to index 0, so a trigger whose action is not in
	    	// trigger_values shows the first action name. Two triggers with the same modifier
	    	// share one row, and the later one wins.
	    	int size = target.getNumTriggers();

			for(int index = 0; index < size; index++) {
		    	EventTrigger trigger = target.getTrigger(index);
		    	
		    	if(trigger != null) {
				    int modifierIndex = getModifierIndex(trigger.getModifiers());
	    			int triggerIndex = getActionIndex(trigger.getAction());
					String actionStr = JCChartEnumMappings.trigger_i18n_strings[triggerIndex];
	    			triggerList.setValueAt(new String(actionStr), modifierIndex, 0);
	    			triggerList.setValueAt(new Boolean(true), modifierIndex, 2);
		    	}
			}
		}	
    }

    public void actionPerformed(ActionEvent e) {
		if(target == null) {
	    	return;
		}

		if(e.getSource() instanceof JButton && (JButton)e.getSource() == applyButton) {
		
	    	// Removes triggers from the highest index down, so no entry is skipped by shifting.
	    	for(int i = target.getNumTriggers() - 1; i >= 0; i--) {
				target.removeTrigger(i);
			}
			
	    	// count numbers the new triggers densely: with rows 0 and 3 enabled, they are stored
	    	// at trigger indices 0 and 1.
	    	int count = 0;

	    	for(int i = 0; i < triggerList.getRowCount(); i++) {
	        	if(((Boolean)triggerList.getValueAt(i, 2)).booleanValue()) {
		        	String triggerStr = triggerList.getValueAt(i, 0).toString();
		        	int trigger = getActionValue(triggerStr);
		        	int mod = JCChartEnumMappings.eventMod_values[i];

					// A row whose action text matches no trigger name gets -1 and is skipped
					// without using an index.
					if(trigger != -1) {
		    			target.setTrigger(count++, new EventTrigger(mod, trigger));
					}
				}
			}
		}
	}

    public void propertyChanged(Object source, Object value) { }

    /**
     * Linear search for a modifier's position in eventMod_values, which is also its row. Returns
     * 0, the first row, when nothing matches.
     */
    private int getModifierIndex(int mod) {
		int index = 0; 
		
		for(int i = 0; i < JCChartEnumMappings.eventMod_values.length; i++) {
			if(mod == JCChartEnumMappings.eventMod_values[i]) {
		    	index = i;
		    	break;
			}
		}
		
		return index;
    }

    /**
     * Position of an action code in trigger_values, or 0 when nothing matches.
     */
    private int getActionIndex(int action) {
		int index = 0;
		
		for(int i = 0; i < JCChartEnumMappings.trigger_values.length; i++) {
			if(action == JCChartEnumMappings.trigger_values[i]) {
		    	index = i;
		    	break;
			}
		}
		
		return index;
    }

    /**
     * Works in the reverse direction by text. It makes an exact, case-sensitive match against the
     * localized names and returns the action code at the same position, or -1 when no name
     * matches.
     */
    private int getActionValue(String action) {
		int value = -1; 
		
		for(int i = 0; i < JCChartEnumMappings.trigger_i18n_strings.length; i++) {
			if(action.compareTo(JCChartEnumMappings.trigger_i18n_strings[i]) == 0) {
		    	value = JCChartEnumMappings.trigger_values[i];
		    	break;
			}
		}
		
		return value;
    }

    /**
     *  Run as Java application with a simple frame to display this page
     */
    public static void main(String[] args) {
        JFrame frame;
        
        try {
            frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e) {
            System.out.println(e);
            frame = new JFrame();
        }
        
        frame.setTitle(getPageTitle());	

        ChartTriggerPage page = new ChartTriggerPage();
        page.setBackground(Color.lightGray);
        page.init();
	 	
	 	// for running it as standalone 
	 	page.setObject(new JCChart());

        frame.getContentPane().add(page);
        frame.pack();
        
        Dimension d = page.getPreferredSize();
        frame.setSize(d.width + 200, d.height + 100);
        frame.setVisible(true);
    }

    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key264");
    }
    
    public static String getPageName() {
        return "ChartTriggerPage";
    }

    /**
     * Draws the action column with a combo box holding the same items as the editor; it accepts
     * either an Integer index or the action name.
     */
    private class ComboBoxRenderer extends JComboBox implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
	   		Object value, 
	   		boolean isSelected, 
	   		boolean isFocus, 
	   		int row, 
	   		int col) {
	    	if (value !=null) {
				if(value instanceof Integer) {
		    		setSelectedIndex(((Integer)value).intValue());
				}

				if(value instanceof String) {
		    		setSelectedItem((Object)value);
		    		// Besides drawing, a cell whose text is exactly "None" also clears that row's
		    		// enabled flag in the model, so once drawn such a row shows as disabled.
		    		if(value.toString().compareTo("None") == 0) {
						triggerList.setValueAt(new Boolean(false), row, 2);
		    		}
				}
			}

			return this;
       }
    }


    /**
     * Draws the enabled column as a check box set from the cell's Boolean.
     */
    private class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
	   		Object value, 
	   		boolean isSelected, 
	   		boolean isFocus, 
	   		int row, 
	   		int col) {
	    	if (value !=null) {
				if(value instanceof Boolean) {
		    		setSelected(((Boolean)value).booleanValue());
				}

				// The same rule as the action renderer applies here. If the row's action text is
				// "None" and the row is enabled, the flag is cleared in the model while drawing.
				if(triggerList.getValueAt(row, 0).toString().compareTo("None") == 0) {
					if( ((Boolean)triggerList.getValueAt(row, 2)).booleanValue()){ 
						triggerList.setValueAt(new Boolean(false), row, 2);
					}
	    		}
			}

			return this;
       }
    }
}
