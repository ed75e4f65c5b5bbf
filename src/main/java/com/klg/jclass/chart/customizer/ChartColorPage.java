/*
 * Lets a user edit the opacity, background color and foreground color of a Swing component, of the
 * component behind a chart label, or of a plot area. init builds the three editors and registers
 * the page as their listener, so init must run before setObject, which writes into those editors.
 * setObject loads the target's current values into the editors, and propertyChanged writes each
 * edit back to the target. The component and plotArea fields hold the target between calls, and a
 * non-null plotArea takes precedence over component. An object of any other type passed to
 * setObject leaves the page and its target unchanged.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.PlotArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Page for editing background and foreground color of a JCChartComponent.
 */
public class ChartColorPage extends JPropertyPage {
    private JColorEditor backgroundColor = null;
    private JColorEditor foregroundColor = null;
    private JBooleanEditor opaqueCheck = null;
    /**
     * Target whenever plotArea is null; a JCChartLabel is never stored itself, only the component
     * it returns.
     */
    private JComponent component = null;
    /**
     * Non-null only after setObject received a PlotArea, and reset to null when a component or
     * label is set.
     */
    private PlotArea plotArea = null;

    /**
     * Initialize the page. Sets up the layout.
     */
    public void init() {
        super.init();
        setToolTipText(getPageTitle());

        // One constraints object is reused for every row; GridBagLayout.setConstraints keeps its
        // own copy, so later changes to c do not affect rows already added.
        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout g = new GridBagLayout();
        setLayout(g);
        c.anchor = GridBagConstraints.WEST;
        // REMAINDER ends the row after each component, so the opacity check and the two color
        // panels stack vertically, left-aligned by the WEST anchor.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(20, 10, 10, 10);
        c.weightx = 1.0;

        opaqueCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key123"));
        // Edits from this editor come back to propertyChanged with opaqueCheck as the source.
        opaqueCheck.addPropertyChangeListener(this);
        g.setConstraints(opaqueCheck, c);
        add(opaqueCheck);

        // Each color editor shares a left-aligned flow panel with its label, so the label stays to
        // the left of its editor.
        JPanel p1 = new JPanel();
        p1.setLayout(new FlowLayout(FlowLayout.LEFT));

        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.LEFT));

        backgroundColor = new JColorEditor(ChartColorPage.textBG);
        backgroundColor.addPropertyChangeListener(this);

        foregroundColor = new JColorEditor(ChartColorPage.textBG);
        foregroundColor.addPropertyChangeListener(this);

        p1.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key20")));
        p1.add(backgroundColor);

        p2.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key21")));
        p2.add(foregroundColor);

        g.setConstraints(p1, c);
        add(p1);
        g.setConstraints(p2, c);
        add(p2);
    }

    /**
     * Set up the page. Fills in fields with the object's current values.
     */
    public void setObject(Object object) {
        // Components and chart labels share this branch; a label is edited through its component,
        // so every later edit goes to that component.
        if (object instanceof JComponent || object instanceof JCChartLabel) {
            if (object instanceof JComponent) {
                component = (JComponent) object;
            } else {
                component = ((JCChartLabel) object).getComponent();
            }
            // Clearing plotArea makes getObject and propertyChanged go back to the component after
            // a plot area was edited.
            plotArea = null;
            // The check is shown again here because a previous PlotArea target hid it.
            opaqueCheck.setVisible(true);
            opaqueCheck.setValue(new Boolean(component.isOpaque()));
            backgroundColor.setValue(component.getBackground());
            foregroundColor.setValue(component.getForeground());
        } else if (object instanceof PlotArea) {
            // A PlotArea has no opacity setting here, so the check is cleared and hidden. While
            // plotArea is set, getObject and propertyChanged use it in preference to component.
            plotArea = (PlotArea) object;
            opaqueCheck.setValue(new Boolean(false));
            opaqueCheck.setVisible(false);
            backgroundColor.setValue(plotArea.getBackground());
            foregroundColor.setValue(plotArea.getForeground());
        }
    }

    public Object getObject() {
        // The plot area wins while one is set. Otherwise this is the component, which is null
        // before any setObject call.
        return (plotArea == null) ? component : plotArea;
    }

    /**
     * Respond to property change events.
     */
    public void propertyChanged(Object source, Object newValue) {
        // Sources are matched by identity against the three editors created in init.
        if (source == opaqueCheck) {
            // Opacity is applied only to a component. It is ignored while a plot area is set and
            // before any setObject call.
            if (plotArea == null && component != null) {
                component.setOpaque(((Boolean) newValue).booleanValue());
                // For any component other than a JCChartArea, the change is followed by invalidate
                // and, if it has a parent, a validate of that parent, so the layout is redone.
                if (!(component instanceof JCChartArea)) {
                    component.invalidate();
                    if (component.getParent() != null)
                        component.getParent().validate();
                }
            }
        } else if (source == backgroundColor) {
            if (plotArea != null) {
                // The editor value is cast to Color, so the editor must hold a Color or null here.
                plotArea.setBackground((Color) backgroundColor.getValue());
            } else if (component != null) {
                component.setBackground((Color) backgroundColor.getValue());
            }
        } else if (source == foregroundColor) {
            if (plotArea != null) {
                plotArea.setForeground((Color) foregroundColor.getValue());
            } else if (component != null) {
                component.setForeground((Color) foregroundColor.getValue());
            }
        }
    }

    /**
     * @exclude
     */
    public static void main(String[] arg) {
        // Test driver: the custom frame class is loaded by reflection, and on any failure the
        // exception is printed and a plain JFrame is used.
        JFrame f;
        try {
            f = (JFrame) (Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance());
        } catch (Exception e) {
            System.out.println(e);
            f = new JFrame();
        }
        f.setTitle(getPageTitle());

        ChartColorPage m = new ChartColorPage();
        m.setBackground(Color.lightGray);
        m.init();
        f.getContentPane().add(m);
        f.pack();
        Dimension d = m.getPreferredSize();
        // After pack the frame is enlarged to the page's preferred size plus 200 pixels in width
        // and 100 in height.
        f.setSize(d.width + 200, d.height + 100);
        f.setVisible(true);
    }

    public static String getPageTitle() {
        // Used both as the page tooltip in init and as the test frame's title.
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key22");
    }

    public static String getPageName() {
        return "ChartColorPage";
    }
}
