package com.klg.jclass.page.render;

import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.TextMacro;
import java.awt.Graphics2D;

/**
 * Text whose value is known only once the page is (e.g. the page number): it is drawn as the
 * text its macro evaluates to; until then its layout status is below complete.
 */
public class MacroRender extends Render {
    protected TextMacro macro;
    protected JCTextStyle style;
    protected StringRender text;
    protected Graphics2D graphics;

    public MacroRender(Graphics2D g, TextMacro macro, JCTextStyle style) {
        this.graphics = g;
        this.macro = macro;
        this.style = style;
        // The placeholder gives the render a size before the real value is known.
        setText(macro.getPlaceholder());
        // Set after setText; the status stays below complete until evaluateMacro finds a final
        // value.
        layoutStatus = LAYOUT_NONE;
    }

    protected void setText(String s) {
        text = new StringRender(graphics, s, style);
        JCUnit.Dimension d = text.getSize();
        // The size is stored in points, whatever units the text reports.
        bounds.width = JCUnit.getAsPoints(d.units, d.width);
        bounds.height = JCUnit.getAsPoints(d.units, d.height);
        bounds.units = JCUnit.POINTS;
    }

    /** Evaluates the macro for the page; the status becomes complete if the value is final. */
    public void evaluateMacro(JCFlow flow, JCPage page) {
        String s = macro.evaluate(flow, page);
        // A null result keeps the previous text and status.
        if (s != null) {
            setText(s);
            // A value that is not final replaces the text but leaves the status below complete.
            if (macro.isFinal(flow, page)) {
                layoutStatus = LAYOUT_COMPLETE;
            }
        }
    }

    public int getStatus() {
        return layoutStatus;
    }

    public String getText() {
        return text.getText();
    }

    public JCTextStyle getStyle() {
        return style;
    }

    public TextMacro getMacro() {
        return macro;
    }

    public void draw(Graphics2D g) {
        // The inner text is placed at this render's origin on each draw, so moving the MacroRender
        // moves the drawn text.
        text.setLocation(origin);
        text.draw(g);
    }

    public Object clone() {
        MacroRender r = (MacroRender) super.clone();
        // The inner text is cloned so each copy can take its own value; graphics, macro and style
        // stay shared.
        r.text = (StringRender) text.clone();
        return r;
    }
}
