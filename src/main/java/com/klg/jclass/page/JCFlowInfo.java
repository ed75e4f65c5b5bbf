package com.klg.jclass.page;

import com.klg.jclass.page.render.SymbolRender;
import java.util.Vector;

/** The state of the text flow inside a frame: where the next render goes and the current line. */
public class JCFlowInfo {
    /** Where the next render is placed. */
    public JCUnit.Point insertion = new JCUnit.Point(JCUnit.POINTS);
    /** The renders of the line being built. */
    public Vector currentLine = new Vector();
    /**
     * Style of the latest render. It is null until set, in which case the frame falls back to the
     * default text style.
     */
    public JCTextStyle currentTextStyle;
    public JCUnit.Measure ascender = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure descender = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure leading = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure height = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure lineSpacing = new JCUnit.Measure(JCUnit.POINTS);
    /**
     * Extents of embedded items whose alignment follows the text metrics, kept apart from ascender
     * and descender.
     */
    public JCUnit.Measure embedAscent = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure embedDescent = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure lineBegin = new JCUnit.Measure(JCUnit.POINTS);
    /** The end of the line; -1 until the flow in the frame has started. */
    public JCUnit.Measure lineEnd = new JCUnit.Measure(JCUnit.POINTS, -1.0);
    public JCUnit.Measure leftOfColumn = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure rightOfColumn = new JCUnit.Measure(JCUnit.POINTS);
    /**
     * Zero based.
     */
    public int currentColumn = 0;
    public boolean firstLine = true;
    /** Floating images waiting for room. */
    public Vector floatList = new Vector();
    public JCTab currentTab;
    public SymbolRender tabSymbol;
    /**
     * -1 when no tab is pending; otherwise the index in currentLine just past the tab symbol.
     */
    public int tabIndex = -1;
    public boolean tabUsed = false;
}
