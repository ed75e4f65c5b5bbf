/*
 * Sets up the JCChart3d component's look for the current look and feel, using one shared UI
 * instance. installUI first applies the standard panel and label colors and font, then
 * installDefaults sets foreground and font from Label settings, and background and border from
 * Panel settings. A value is only replaced when it is null or a UIResource, so values the
 * application set itself are kept. Under Synth, the settings come from Synth styles, reached
 * through one UIDComponent that is first looked up as LabelUI and then as PanelUI.
 */
package com.klg.jclass.chart3d;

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
 * This is the class that handles the visual representation of the
 * JCChart3d panel.
 */

public class JCChart3dUI extends ComponentUI {
    /**
     * UI class singleton instance.
     */

    protected static JCChart3dUI chart3dUI;

    /**
     * Uninstalls UI.
     */

    public void uninstallUI(JComponent c) {
    }

    /**
     * Installs UI.
     */

    public void installUI(JComponent c) {
        // installDefaults below may replace these values with Synth-derived ones.
        LookAndFeel.installColorsAndFont(c, "Panel.background", 
                        "Label.foreground", "Label.font");
        installDefaults(c);
    }

    /**
     * Installs defaults.
     */

    protected void installDefaults(JComponent c) {
        JCChart3d chart3d = (JCChart3d)c;

        SynthContext lContext = null, pContext = null;
        boolean isSynth = "Synth".equals(UIManager.getLookAndFeel().getID());

        if (isSynth) {
            UIDComponent uid = new UIDComponent("LabelUI");
            Region region = SynthLookAndFeel.getRegion(uid);
            SynthStyle style = SynthLookAndFeel.getStyle(uid, region);
            // lContext stays null when Synth is not the active look and feel.
            lContext = new SynthContext(uid, region, style, SynthConstants.ENABLED);
            style.installDefaults(lContext);
        }

        Color color = chart3d.getForeground();
        // UIResource values came from a look and feel, so they may be replaced. Colors set by the
        // application are left alone.
        if (color == null || color instanceof UIResource) {
            color = UIResourceUtil.getUIResourceColor("Label.foreground",
                lContext, ColorType.FOREGROUND, Color.black);
            // The color is wrapped as a UIResource so a later look-and-feel change can replace it
            // again.
            chart3d.setForeground(new ColorUIResource(color));
        }

        Font font = chart3d.getFont();
        if (font == null || font instanceof UIResource) {
            font = UIResourceUtil.getUIResourceFont("Label.font", lContext, 
                    new Font("Dialog", Font.PLAIN, 12));
            chart3d.setFont(new FontUIResource(font));
        }

        if (isSynth) {
            // The component created for the label lookup is reused here; lContext is non-null
            // because isSynth is true.
            UIDComponent uid = (UIDComponent)lContext.getComponent();

            uid.setUIClassID("PanelUI");
            Region region = SynthLookAndFeel.getRegion(uid);
            SynthStyle style = SynthLookAndFeel.getStyle(uid, region);

            pContext = new SynthContext(uid, region, style, SynthConstants.ENABLED);
            style.installDefaults(pContext);            
        }

        color = chart3d.getBackground();
        if (color == null || color instanceof UIResource) {
            // pContext is null outside Synth.
            color = UIResourceUtil.getUIResourceColor("Panel.background", 
                pContext, ColorType.BACKGROUND, Color.white);
            chart3d.setBackground(color);
        }

        Border border = chart3d.getBorder();
        if (border == null || border instanceof UIResource) {
            border = UIResourceUtil.getUIResourceBorder("Panel.border", pContext);
            chart3d.setBorder(border);
        }
    }

    /**
     * Return an instance of this ui object. Called by the UI manager.
     */

    public static ComponentUI createUI(JComponent b) {
        // The single instance is shared by all charts. This works because uninstallUI keeps no
        // per-component state.
        if (chart3dUI == null) {
            chart3dUI = new JCChart3dUI();
        } 
        return chart3dUI;
    }
}
