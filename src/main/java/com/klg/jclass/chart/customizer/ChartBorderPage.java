/*
 * Edits the border of a Swing component shown in a chart through a border editor panel. setObject
 * accepts a JComponent, or a chart label whose component is used, and hands that component to the
 * editor. propertyChanged applies the chosen Border. It then marks the label or region as changed,
 * or lays out again the chart that holds the component. init must run before setObject, because
 * setObject uses the editor that init creates.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.beans.BorderEditorPanel;
import com.klg.jclass.chart.ChartRegion;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.border.Border;

public class ChartBorderPage extends JPropertyPage {

	private JComponent comp = null;
	private BorderEditorPanel borderEditor;
	private JCChartLabel chartLabel = null;

	public void init() {
		super.init();
        setToolTipText(getPageTitle());

		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gb = new GridBagLayout();
		setLayout(gb);
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(10, 10, 5, 10);
		c.weightx = 1;

		borderEditor = new BorderEditorPanel();
		borderEditor.addPropertyChangeListener(this);
		gb.setConstraints(borderEditor, c);
		add(borderEditor);
	}

	/**
	 * The JComponent check comes first, so a chart label is used only when it is not itself a
	 * JComponent. Any other type keeps the earlier component and editor state.
	 */
	public void setObject(Object obj) {
		if (obj instanceof JComponent) {
			comp = (JComponent)obj;
			chartLabel = null;
		} else if (obj instanceof JCChartLabel) {
			chartLabel = (JCChartLabel)obj;
			comp = chartLabel.getComponent();
		}
		// The editor is given the component itself, not just its current border.
		if (comp != null)
			borderEditor.setValue(comp);

	}

	public Object getObject() {
		return comp;
	}

	public void propertyChanged(Object source, Object value) {
		if (value == null)
			return;
		
		// After the new border is set, the steps are tried in order and only the first that fits
		// runs: a chart label is marked changed, a ChartRegion is marked changed, or a chart lays
		// itself out again. A direct child of a chart is invalidated along with the chart, which
		// is then validated so the layout reflects the new border. Any other component gets the
		// border with no further layout.
		if (comp != null && source == borderEditor) {
			comp.setBorder((Border)value);
			Container cont = comp.getParent();
			if (chartLabel != null)
				chartLabel.setChanged(true, 2);
			else if (comp instanceof ChartRegion) 
				((ChartRegion)comp).setChanged(true, 2);
			else if (comp instanceof JCChart) {
				comp.invalidate();
				comp.validate();
			} else if (cont != null && cont instanceof JCChart) {
				comp.invalidate();
				cont.invalidate();
				cont.validate();
			}
		}
	}

	public static void main(String args[]) {
        JFrame frame = null;
        
        try {
            frame = (JFrame) Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e) {
            System.out.println(e);
            frame = new JFrame();
        }
		frame.setTitle(getPageTitle());

		ChartBorderPage pg = new ChartBorderPage();
        pg.setBackground(Color.lightGray);
        
        pg.init();
        
        frame.getContentPane().add(pg);
        frame.pack();
        
        Dimension pdim = pg.getPreferredSize();
        // The frame is the packed preferred size plus 200 by 100.
        frame.setSize(pdim.width + 200, pdim.height + 100);
        frame.setVisible(true);
	}

    public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key165");
	}
    
    public static String getPageName() {
        return "ChartBorderPage";
    }

}
