/*
 * Installs JCChart's look-and-feel defaults. Foreground and font come from Label properties, and
 * background and border come from Panel properties. Under Synth, one UIDComponent is given the
 * Label class ID and then the Panel class ID, so a Synth context can be built for each lookup;
 * under other looks both contexts stay null. A value is replaced only when the chart holds null or
 * a UIResource, so values the application set are kept. One shared instance serves every chart.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.UIDComponent;
import com.klg.jclass.util.graphics.UIResourceUtil;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

/**
 * JCChart UI class, a Synth Look and Feel plugin. 
 * @see JCChart
 */
public class JCChartUI extends ComponentUI {

    /** Custom LookAndFeel initialization */
    @Override
    public void installUI(JComponent component) {
	String ids[] = {"Panel.background", "Label.foreground", "Label.font"};
	// Swing fills in null or UIResource colors and font here, and installDefaults then replaces
	// these UIResource values with the Label and Panel lookups.
	LookAndFeel.installColorsAndFont(component, ids[0], ids[1], ids[2]);
	installDefaults(component);
    }

    /** JCChart defaults come from Panel and Label properties. Background and border use Panel properties. */
    protected void installDefaults(JComponent component) {
	JCChart c = (JCChart)component;
	String panelID = "PanelUI"; // for UIDefaults lookup
	String labelID = "LabelUI"; // for UIDefaults lookup
	// Synth is detected by the ID of the current look and feel, not by its class.
	boolean synth = "Synth".equals(UIManager.getLookAndFeel().getID());
	SynthContext sc_lab = null;
	if (synth) {	    // create Label context for get Label.foreground, Label.font
	    UIDComponent uidc = new UIDComponent(labelID);
	    Region region = SynthLookAndFeel.getRegion(uidc);
	    SynthStyle syntstl = SynthLookAndFeel.getStyle(uidc, region);
	    sc_lab = new SynthContext(uidc, region, syntstl, SynthConstants.ENABLED);
	    syntstl.installDefaults(sc_lab);
	}
	Color color = c.getForeground();
	// An application-set color is not a UIResource, so it survives; black is only the fallback
	// passed to the lookup.
	if (color == null || (color instanceof UIResource)) {
	    color = UIResourceUtil.getUIResourceColor("Label.foreground", sc_lab, ColorType.FOREGROUND, Color.black);
	    c.setForeground(new ColorUIResource(color));
	}
	Font streng = c.getFont();
	if ((streng == null) || (streng instanceof UIResource)) {
	    streng = UIResourceUtil.getUIResourceFont("Label.font", sc_lab, new Font("Dialog", Font.PLAIN, 12));
	    c.setFont(new FontUIResource(streng));
	}
        
	// now do the Panel part
	SynthContext sc = null;	    
	if (synth) {
	    // sc_lab is non-null here because it was created under the same synth condition; the same
	    // component is reused with its class ID switched to Panel.
	    UIDComponent uidc = (UIDComponent)sc_lab.getComponent();
	    uidc.setUIClassID(panelID); // refresh clsid to Panel


	    // recreate context as Panel
	    
	    Region region = SynthLookAndFeel.getRegion(uidc);
	    SynthStyle syntstl = SynthLookAndFeel.getStyle(uidc, region);
	    sc = new SynthContext(uidc, region, syntstl, SynthConstants.ENABLED);
	    syntstl.installDefaults(sc);
	}
	Color bg = c.getBackground();
	if (bg == null || (bg instanceof UIResource)) {
	    bg = UIResourceUtil.getUIResourceColor("Panel.background", sc, ColorType.BACKGROUND, Color.yellow);
	    c.setBackground(bg);
	}
	Border border = c.getBorder();
	if (border == null || (border instanceof UIResource)) {
	    border = UIResourceUtil.getUIResourceBorder("Panel.border", sc);
	    c.setBorder(border);
	}
    }

    public static ComponentUI createUI(JComponent c) {
	// The instance is created lazily on the first call and then returned for every component.
	if (chartUI == null) {
	    chartUI = new JCChartUI();
	}
	return chartUI;
    }

    @Override
    public void uninstallUI(JComponent c) {}

    protected static JCChartUI chartUI;
}
