package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import java.awt.Graphics2D;

/** Marks a horizontal rule in the flow; the rule itself is drawn by a LineRender. */
public class HRuleMarker extends Render implements FlowMarker {
    protected JCTextStyle textStyle;
    protected JCDrawStyle drawStyle;
    protected JCUnit.Measure length;

    public HRuleMarker(JCTextStyle textStyle, JCDrawStyle drawStyle, JCUnit.Measure length) {
        this.textStyle = textStyle;
        this.drawStyle = drawStyle;
        this.length = length;
    }

    /**
     * Draws nothing, because the rule is drawn by a LineRender; the marker only records its styles
     * and length.
     */
    public void draw(Graphics2D g) {
    }
}
