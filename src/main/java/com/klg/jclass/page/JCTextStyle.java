/*
 * Describes how text is set and keeps a registry of the built-in named styles, which stringToStyle
 * finds by name. Each setter first calls checkMutable, which throws on an immutable style and
 * drops the cached Font so that getFont rebuilds it. Once makeImmutable has been called, the style
 * is fixed for good. clone and getImmutable are the only ways to get a copy: clone gives a mutable
 * one and getImmutable a frozen one.
 */
package com.klg.jclass.page;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How text is set: font, size, colour, alignment, indents, spacing and tab stops.
 * A style made immutable cannot change any more; clone gives a changeable copy.
 * Named styles are found by stringToStyle ("default text", "heading1" ... "heading5").
 */
public class JCTextStyle implements Cloneable {
    public static final int ALIGN_DEFAULT = 1;
    public static final int ALIGN_LEFT = 2;
    public static final int ALIGN_RIGHT = 3;
    public static final int ALIGN_CENTER = 4;
    public static final int ALIGN_JUSTIFIED = 5;

    public static final int BASELINE_NORMAL = 1;
    public static final int BASELINE_SUBSCRIPT = 2;
    public static final int BASELINE_SUPERSCRIPT = 3;

    public static final int UNDERLINE_NONE = 1;
    public static final int UNDERLINE_SINGLE = 2;

    /**
     * The registry must be declared above the constants. Static initialisers run in text order, so
     * otherwise named would put into a null map.
     */
    private static final Map<String, JCTextStyle> styles = new HashMap<>();

    /**
     * Every built-in style uses the serif family. They differ only in font style and point size,
     * and each is immutable from the start.
     */
    public static final JCTextStyle DEFAULT_TEXT = named("default text", Font.PLAIN, 10);
    public static final JCTextStyle HEADING1 = named("heading1", Font.BOLD, 20);
    public static final JCTextStyle HEADING2 = named("heading2", Font.BOLD, 16);
    public static final JCTextStyle HEADING3 = named("heading3", Font.BOLD, 14);
    public static final JCTextStyle HEADING4 = named("heading4", Font.BOLD, 12);
    public static final JCTextStyle HEADING5 = named("heading5", Font.BOLD, 10);

    protected String name;
    protected String fontFamily = Font.SERIF;
    protected int fontStyle = Font.PLAIN;
    protected double pointSize = 10;
    protected Color color = Color.black;
    protected int alignment = ALIGN_LEFT;
    protected int baselineOffset = BASELINE_NORMAL;
    protected int underlining = UNDERLINE_NONE;
    protected double subscriptRatio = 0.6;
    protected double lineSpacing = 1.0;
    protected double paragraphSpacing = 1.0;
    protected JCUnit.Measure leftIndent = new JCUnit.Measure(JCUnit.POINTS);
    protected JCUnit.Measure rightIndent = new JCUnit.Measure(JCUnit.POINTS);
    protected JCUnit.Measure paragraphIndent = new JCUnit.Measure(JCUnit.POINTS);
    protected List<JCTab> tabs = new ArrayList<>();
    protected boolean immutable = false;
    /**
     * The cache is built lazily by getFont and cleared by checkMutable. As a transient field it is
     * left out of serialisation.
     */
    protected transient Font font;

    /**
     * Sets the fields directly, bypassing checkMutable, and freezes the style only after that.
     */
    private static JCTextStyle named(String name, int style, double size) {
        JCTextStyle s = new JCTextStyle(name);
        s.fontStyle = style;
        s.pointSize = size;
        s.immutable = true;
        styles.put(name, s);
        return s;
    }

    public JCTextStyle() {
        this("");
    }

    public JCTextStyle(String name) {
        this.name = name;
    }

    /** The named style (names are compared ignoring case and blanks), null if there is none. */
    public static JCTextStyle stringToStyle(String name) {
        if (name == null) {
            return null;
        }
        // For example, " Heading 1 " becomes "heading 1", which misses, and then "heading1", which
        // hits. "defaulttext" finds nothing, because the key "default text" keeps its space.
        String key = name.trim().toLowerCase();
        JCTextStyle s = styles.get(key);
        if (s == null) {
            s = styles.get(key.replace(" ", ""));
        }
        return s;
    }

    public String getName() {
        return name;
    }

    protected void checkMutable() {
        if (immutable) {
            throw new IllegalStateException("text style " + name + " is immutable");
        }
        // Every setter clears the cache, even ones that leave the font alone, such as
        // setAlignment.
        font = null;
    }

    /**
     * This is one way only: nothing sets the flag back to false except clone, which does so on the
     * copy.
     */
    public void makeImmutable() {
        immutable = true;
    }

    public boolean isImmutable() {
        return immutable;
    }

    /** This style if it is immutable, else an immutable copy. */
    public JCTextStyle getImmutable() {
        if (immutable) {
            return this;
        }
        // clone already copies the indents and the tab list, so the frozen copy shares no
        // changeable state with this style.
        JCTextStyle s = (JCTextStyle) clone();
        s.immutable = true;
        return s;
    }

    /** A changeable copy. */
    public Object clone() {
        try {
            JCTextStyle s = (JCTextStyle) super.clone();
            // The list is new, but the JCTab objects in it are shared. The cached Font is carried
            // over by super.clone.
            s.tabs = new ArrayList<>(tabs);
            s.leftIndent = (JCUnit.Measure) leftIndent.clone();
            s.rightIndent = (JCUnit.Measure) rightIndent.clone();
            s.paragraphIndent = (JCUnit.Measure) paragraphIndent.clone();
            s.immutable = false;
            return s;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public Font getFont() {
        if (font == null) {
            // The Font constructor takes a whole size, so the size is rounded and then set back
            // exactly by deriveFont. For example, 10.5 gives an 11-point font, which is then
            // derived to 10.5.
            font = new Font(fontFamily, fontStyle, (int) Math.round(pointSize)).deriveFont((float) pointSize);
        }
        return font;
    }

    /** Takes family, style and size from the font. */
    public void setFont(Font f) {
        // A null font returns before checkMutable, so even an immutable style does not throw.
        if (f == null) {
            return;
        }
        checkMutable();
        fontFamily = f.getFamily();
        fontStyle = f.getStyle();
        // getSize2D keeps a fractional point size.
        pointSize = f.getSize2D();
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String family) {
        checkMutable();
        fontFamily = family;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int style) {
        checkMutable();
        fontStyle = style;
    }

    public double getPointSize() {
        return pointSize;
    }

    public void setPointSize(double size) {
        checkMutable();
        pointSize = size;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        checkMutable();
        color = c;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int a) {
        checkMutable();
        alignment = a;
    }

    public int getBaselineOffset() {
        return baselineOffset;
    }

    public void setBaselineOffset(int offset) {
        checkMutable();
        baselineOffset = offset;
    }

    public int getUnderlining() {
        return underlining;
    }

    public void setUnderlining(int u) {
        checkMutable();
        underlining = u;
    }

    public double getSubscriptRatio() {
        return subscriptRatio;
    }

    /** The line distance as a multiple of the point size. */
    public double getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(double spacing) {
        checkMutable();
        lineSpacing = spacing;
    }

    /** The distance after a paragraph as a multiple of the point size. */
    public double getParagraphSpacing() {
        return paragraphSpacing;
    }

    public void setParagraphSpacing(double spacing) {
        checkMutable();
        paragraphSpacing = spacing;
    }

    public JCUnit.Measure getLeftIndent() {
        return (JCUnit.Measure) leftIndent.clone();
    }

    public void setLeftIndent(JCUnit.Measure m) {
        checkMutable();
        leftIndent = (JCUnit.Measure) m.clone();
    }

    public JCUnit.Measure getRightIndent() {
        return (JCUnit.Measure) rightIndent.clone();
    }

    public void setRightIndent(JCUnit.Measure m) {
        checkMutable();
        rightIndent = (JCUnit.Measure) m.clone();
    }

    /** The indent of the first line of a paragraph. */
    public JCUnit.Measure getParagraphIndent() {
        return (JCUnit.Measure) paragraphIndent.clone();
    }

    public void setParagraphIndent(JCUnit.Measure m) {
        checkMutable();
        paragraphIndent = (JCUnit.Measure) m.clone();
    }

    /** The tab stops in the order of their positions. */
    public List getTabs() {
        // The view is read-only but live, so it shows tabs added later.
        return Collections.unmodifiableList(tabs);
    }

    public void addTab(JCTab tab) {
        checkMutable();
        int i = 0;
        // Moves past every tab whose position is not less than the new one, so a tab at an equal
        // position goes after the ones already there. For example, with tabs at 1, 2 and 2 inches,
        // a new tab at 2 is inserted at index 3.
        while (i < tabs.size() && !tab.getPosition().lessThan(tabs.get(i).getPosition())) {
            i++;
        }
        tabs.add(i, tab);
    }

    public String toString() {
        return "JCTextStyle[" + name + ", " + fontFamily + " " + pointSize + "]";
    }
}
