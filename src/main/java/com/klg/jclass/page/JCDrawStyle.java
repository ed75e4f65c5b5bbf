/*
 * Holds how a line or area is drawn: line colour, line width and fill colour. Shared styles are
 * built frozen by named() and kept in a static map that stringToStyle searches. Every setter calls
 * checkMutable first. getImmutable and clone turn a frozen style into a mutable copy or a mutable
 * one into a frozen copy.
 */
package com.klg.jclass.page;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * How lines and areas are drawn: line colour and width, fill colour. A null foreground colour
 * draws nothing ("default blank"). Immutable and named like JCTextStyle.
 */
public class JCDrawStyle implements Cloneable {
    /**
     * The map must be declared before LINE and BLANK, since static fields start in order and
     * named() puts into it.
     */
    private static final Map<String, JCDrawStyle> styles = new HashMap<>();

    /** Black lines one point wide. */
    public static final JCDrawStyle LINE = named("default line", Color.black);
    /** Draws nothing. */
    public static final JCDrawStyle BLANK = named("default blank", null);

    protected String name;
    protected Color foregroundColor = Color.black;
    protected Color fillForegroundColor;
    protected JCUnit.Measure lineWidth = new JCUnit.Measure(JCUnit.POINTS, 1.0);
    protected boolean immutable = false;

    private static JCDrawStyle named(String name, Color c) {
        JCDrawStyle s = new JCDrawStyle(name);
        s.foregroundColor = c;
        s.immutable = true;
        styles.put(name, s);
        return s;
    }

    public JCDrawStyle() {
        this("");
    }

    public JCDrawStyle(String name) {
        this.name = name;
    }

    public static JCDrawStyle stringToStyle(String name) {
        // Trims and lower-cases the key, so " Default Line " finds LINE; an unknown name gives
        // null.
        return name == null ? null : styles.get(name.trim().toLowerCase());
    }

    protected void checkMutable() {
        if (immutable) {
            throw new IllegalStateException("draw style " + name + " is immutable");
        }
    }

    public void makeImmutable() {
        immutable = true;
    }

    public JCDrawStyle getImmutable() {
        if (immutable) {
            return this;
        }
        // A mutable style is copied rather than frozen in place, so whoever still holds it can
        // keep changing it.
        JCDrawStyle s = (JCDrawStyle) clone();
        s.immutable = true;
        return s;
    }

    public Object clone() {
        try {
            JCDrawStyle s = (JCDrawStyle) super.clone();
            // Copies the width so the clone and the original never share one Measure.
            s.lineWidth = (JCUnit.Measure) lineWidth.clone();
            // A clone starts mutable even when taken from a frozen style.
            s.immutable = false;
            return s;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(Color c) {
        checkMutable();
        foregroundColor = c;
    }

    public Color getFillForegroundColor() {
        return fillForegroundColor;
    }

    public void setFillForegroundColor(Color c) {
        checkMutable();
        fillForegroundColor = c;
    }

    public JCUnit.Measure getLineWidth() {
        // Hands out a copy, so no caller gets the style's own Measure.
        return (JCUnit.Measure) lineWidth.clone();
    }

    public void setLineWidth(JCUnit.Measure width) {
        checkMutable();
        lineWidth = (JCUnit.Measure) width.clone();
    }

    /** The width a line really takes: the line width, or nothing if no line is drawn. */
    public JCUnit.Measure getDrawnWidth() {
        return foregroundColor == null ? new JCUnit.Measure(JCUnit.POINTS) : getLineWidth();
    }
}
