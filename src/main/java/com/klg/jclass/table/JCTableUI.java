/*
 * Copies look-and-feel colors, fonts and borders into a JCTable when the delegate is installed.
 * installDefaults works in three phases that share one SynthContext variable: header values are
 * read first, then plain table values, then selection values. Under Synth, each phase rebuilds the
 * context from the current style, first for the TableHeaderUI class ID, then TableUI in the
 * ENABLED state, then TableUI in the SELECTED state. Missing styles are created, and colors the
 * table already has are replaced only when they are null or ColorUIResource, so colors set by the
 * application survive a look-and-feel change.
 */
package com.klg.jclass.table;

import com.klg.jclass.util.graphics.UIDComponent;
import com.klg.jclass.util.graphics.UIResourceUtil;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

/**
 * UI delegate for JCTable.
 * It installs the look-and-feel defaults on the table.
 */
public class JCTableUI extends ComponentUI {

    public void installUI(JComponent c) {
	// LookAndFeel.installColorsAndFont only replaces null or UIResource values, so colors and
	// fonts set by the application stay; installDefaults then fills in the rest.
	c.setOpaque(false);
	LookAndFeel.installColorsAndFont(c, "Table.background", "Table.foreground", "Table.font");
	installDefaults(c);
    }

    protected void installDefaults(JComponent c) {
	JCTable table = (JCTable)c;
	LookAndFeel laf = UIManager.getLookAndFeel();
	String lookandfeel = laf.getName();
	// Synth is detected by the look and feel's ID, not its display name; the name is used
	// separately below to pick borders.
	boolean synth = "Synth".equals(laf.getID());

	Color lafHeaderBackground;
	Color lafHeaderForeground;
	Color lafTableBackground;
	Color lafTableForeground;
	Color lafTableFocus;
	Font lafTableFont;
	Object lafTableGridColor;
	Color lafTableSelectedBackground;
	Color lafTableSelectedForeground;

	// Stays null unless the look and feel is Synth, and is passed as null to each UIResourceUtil
	// lookup in that case.
	SynthContext context = null;
	{
	    if (synth) {
		// Synth resolves styles by region, so header values are read from a UIDComponent whose
		// class ID is TableHeaderUI.
		UIDComponent uid = new UIDComponent("TableHeaderUI");
		Region region = SynthLookAndFeel.getRegion(uid);
		SynthStyle style = SynthLookAndFeel.getStyle(uid, region);
		context = new SynthContext(uid, region, style, (int)SynthConstants.ENABLED);
		style.installDefaults(context);
	    }
	    lafHeaderBackground =
		UIResourceUtil.getUIResourceColor("TableHeader.background", context, ColorType.BACKGROUND, Color.white);
	    lafHeaderForeground = 
		UIResourceUtil.getUIResourceColor("TableHeader.foreground", context, ColorType.FOREGROUND, Color.black);
	    lafTableFont =
		UIResourceUtil.getUIResourceFont("TableHeader.font", context, new Font("Dialog", Font.PLAIN, 12));
	}
	Color background = table.getBackground();
	// A plain Color means the application chose the background, so it is left alone.
	if (background == null ||
	    background instanceof ColorUIResource) {
	    table.setBackground(new ColorUIResource(lafHeaderBackground));
	}
	// Styles are created and registered only when absent, so a second install reuses the same
	// style objects.
	if (table.cellStyles == null) {
	    table.setCellStyle(-998, -998, table.createCellStyle());
	}
	if (table.default_label_style == null) {
	    table.default_label_style = table.createCellStyle();
	    table.setCellStyle(-1, -1, table.default_label_style);
	}

	// The header style's colors, font and border are overwritten on every install, unlike the
	// table's own colors above.
	CellStyleModel h_model = table.default_label_style;
	h_model.setBackground(new ColorUIResource(lafHeaderBackground));
	h_model.setForeground(new ColorUIResource(lafHeaderForeground));
	h_model.setFont(new FontUIResource(lafTableFont));

	// The display name selects the border: CDE/Motif gets a raised bevel, and every other look and
	// feel gets JCCellBorder(4).
	if (lookandfeel.equals("CDE/Motif")) {
	    BevelBorder bb = new BevelBorder(BevelBorder.RAISED);
	    h_model.setCellBorder(new SwingCellBorder(table, bb));
	} else {
	    h_model.setCellBorder(new JCCellBorder(4));
	}

	// table
	if (table.default_cell_style == null) {
	    table.default_cell_style = table.createCellStyle();
	    table.setCellStyle(-997, -997, table.default_cell_style);
	}
	CellStyleModel m_model = table.default_cell_style;

	// Reaching this branch means the block above ran with synth true, so context is non-null; the
	// same UIDComponent is switched to the TableUI class ID.
	if (synth) {
	    // assume context => Table.SynthContext
	    UIDComponent uid = (UIDComponent)context.getComponent();
	    uid.setUIClassID("TableUI");
	    Region region = SynthLookAndFeel.getRegion(uid);
	    SynthStyle style = SynthLookAndFeel.getStyle(uid, region);
	    context = new SynthContext(uid, region, style, (int)SynthConstants.ENABLED);
	    style.installDefaults(context);
	}
	lafTableBackground =
	    UIResourceUtil.getUIResourceColor("Table.background", context, ColorType.BACKGROUND, Color.white);
	lafTableForeground =
	    UIResourceUtil.getUIResourceColor("Table.foreground", context, ColorType.FOREGROUND, Color.black);
	lafTableFocus = 
	    UIResourceUtil.getUIResourceColor("Table.focusCellForeground", context, ColorType.FOCUS, Color.black);
	lafTableFont =
	    UIResourceUtil.getUIResourceFont("Table.font", context, new Font("Dialog", Font.PLAIN, 12));

	m_model.setBackground(new ColorUIResource(lafTableBackground));
	m_model.setForeground(new ColorUIResource(lafTableForeground));
	m_model.setFont(new FontUIResource(lafTableFont));

	if (lookandfeel.equals("Windows")) {
	    m_model.setCellBorder(new JCCellBorder(3));
	    m_model.setCellBorderColorMode(1);
	} else {
	    m_model.setCellBorder(new JCCellBorder(8));
	    m_model.setCellBorderColorMode(0);
	    lafTableGridColor = UIResourceUtil.getUIResourceObject("Table.gridColor", context, Color.black);
	    // Any non-Color value falls back to black, so the cast below cannot fail.
	    lafTableGridColor =
		(lafTableGridColor instanceof Color)? (Color)lafTableGridColor : Color.black;
	    m_model.setCellBorderColor(new ColorUIResource((Color)lafTableGridColor));
	}
	// Selection colors come from the TableUI style in the SELECTED state rather than ENABLED.
	if (synth) {
	    UIDComponent uid = (UIDComponent)context.getComponent();
	    Region region = SynthLookAndFeel.getRegion(uid);
	    SynthStyle style = SynthLookAndFeel.getStyle(uid, region);
	    context = new SynthContext(uid, region, style, (int)SynthConstants.SELECTED);
	    style.installDefaults(context);
	}

	lafTableSelectedBackground =
	    UIResourceUtil.getUIResourceColor("Table.selectionBackground", context, ColorType.BACKGROUND, Color.black);
	lafTableSelectedForeground = 
	    UIResourceUtil.getUIResourceColor("Table.selectionForeground", context, ColorType.FOREGROUND, Color.white);

	Color selectedBackground = table.getSelectedBackground();
	// The selected-background mode is changed only when the color itself is replaced, keeping both
	// as the application set them.
	if (selectedBackground == null || selectedBackground instanceof ColorUIResource) {
	    table.setSelectedBackgroundMode(0);
	    table.setSelectedBackground(new ColorUIResource(lafTableSelectedBackground));
	}

	Color selectedForeground = table.getSelectedForeground();
	if (selectedForeground == null || selectedForeground instanceof ColorUIResource) {
	    table.setSelectedForegroundMode(1);
	    table.setSelectedForeground(new ColorUIResource(lafTableSelectedForeground));
	}

	Color focusColor = table.getFocusColor();
	if (focusColor == null || focusColor instanceof ColorUIResource) {
	    table.setFocusColor(new ColorUIResource(lafTableFocus));
	}
    }

    public static ComponentUI createUI(JComponent c) {
	// Each component gets its own delegate; the class holds no state.
	return new JCTableUI();
    }

    /**
     * Does nothing, so the styles and colors installed above stay on the table.
     */
    public void uninstallUI(JComponent c) {
    }
    
    public JCTableUI() {}
}
