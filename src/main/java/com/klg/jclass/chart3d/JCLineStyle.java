package com.klg.jclass.chart3d;

import java.awt.Color;

/**
 * The <code>JCLineStyle</code> class specifies as set of constant flags defining patterns in a drawn object (like a line or border), and information about the drawn object (color, line join style, etc).
 * <br/>
 * A JCLineStyle defines the color and pattern of a line or border object.
 * The <code>JCLineStyle</code> class includes a flag that can be used to
 * specify which pattern to use and the colors to be used for the line.
 *
 *
 */
public class JCLineStyle extends com.klg.jclass.util.style.JCLineStyle
{
    /**
     * Only a ParentTrackChange owner receives changes; without one, edits are silently not
     * reported.
     */
    protected ParentTrackChange parent = null;

    public JCLineStyle(int pattern, Color color, int width) {
       super(pattern, color, width);
    }

    public JCLineStyle(int pattern, Color color, int width, int join,
                       int cap) {
        super(pattern, color, width, join, cap);
    }

    public JCLineStyle(int pattern, Color color, int width, int join, int cap,
                       float dash[], float phase[]) {
        super(pattern, color, width, join, cap, dash, phase);
    }

    public static JCLineStyle makeDefault(JCChart3d chart) {
       // Type 2 selects the line-style default colour.
       JCLineStyle newStyle =  new JCLineStyle(1,
                                               getDefaultColor(chart, 2),
                                               getDefaultPattern());
       int index = 0;
       if (chart != null) {
           index = chart.getLineColorIndex();
           // As with fill styles, index 0 wraps to the last default colour and other indexes step
           // back one.
           if (index == 0) {
               index = defaultColors.length -1;
           }
           else {
               index -=1;
           }
       }

       newStyle.colorIndex = index;
       return newStyle;
    }

    static Color getDefaultColor(JCChart3d chart, int type) {
        return JCStyle.getDefaultColor(chart, type);
    }

    static int getDefaultPattern() {
        return 1;
    }

    // changes are forwarded to the owning style only
    @Override
    protected void setChanged(boolean major, int reason ) {
        if (parent != null)
            parent.callParentSetChanged(major,reason);
    }
}
