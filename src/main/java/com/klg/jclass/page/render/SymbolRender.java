package com.klg.jclass.page.render;

import com.klg.jclass.page.FontMetricsBase;
import com.klg.jclass.page.JCTab;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.Markup;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

/**
 *  A special render type used by some containers for symbols,
 *  such as tabs, new lines and new paragraphs.
 */
public class SymbolRender extends Render implements Cloneable {
    
    /**
     *  General symbol type
     */
    protected int              symbolType;

    /**
     *  The TextStyle to use for rendering
     */
    protected JCTextStyle      style;

    /**
     *  Alignment for TAB leader.
     */
    protected int              alignment;

    /**
     *  Start of the tab leader fill
     */
    protected JCUnit.Measure   leaderStart;

    /**
     *  End of the tab leader fill
     */
    protected JCUnit.Measure   leaderEnd;

    /**
     *  Fill style used for the tab leader in draw method
     */
    protected int              leaderFill;

    /**
     *  constant denoting the TAB symbol
     */
    public static final int    TAB_SYMBOL = 1;

    /**
     *  constant denoting the NEWLINE symbol
     */
    public  static final int    NEWLINE_SYMBOL = 2;

    /**
     *  constant denoting the NEWPARAGRAPH symbol
     */
    public static final int    NEWPARAGRAPH_SYMBOL = 3;

    /**
     *  Constructor
     */
    public SymbolRender() {
        super();
        // 0 is no symbol type. setType accepts only 1 to 3, but the constructors store any value
        // unchecked.
        symbolType = 0;
        style      = null;
    }

    /**
     *  constructor
     *
     *  @param type symbol type
     *  @param style TextStyle to use for rendering
     */
    public SymbolRender( int type, JCTextStyle style ) {
        super();
        this.symbolType = type;
        this.style = style;
    }

    /**
     *  TextStyle to use for rendering
     */
    public JCTextStyle getStyle() { return style; }
    public void setStyle( JCTextStyle style ) { this.style = style; }

    /**
     *  Get the symbol type for this symbol
     */
    public int getType() { return symbolType; }
    public void setType( int type ) { 
        if ( type > 0 && type <= NEWPARAGRAPH_SYMBOL )
            this.symbolType = type;
        else
            throw new IllegalArgumentException( "Unrecognised symbol type" );
    }

    /**
     *  Get the layout alignment used by this symbol
     */
    public int getAlignment() { return alignment; }
    public void setAlignment( int a ) { this.alignment = a; }

    /**
     *  get/set positions where tab fill starts/ends
     */
    public JCUnit.Measure  getLeaderStart() { return leaderStart; }
    public void  setLeaderStart( JCUnit.Measure s ) { this.leaderStart = s; }
    public JCUnit.Measure  getLeaderEnd() { return leaderEnd; }
    public void  setLeaderEnd( JCUnit.Measure s ) { this.leaderEnd = s; }

    /**
     *  get/set fill style for the tab leader
     */
    public int  getLeaderFill() { return leaderFill; }
    public void  setLeaderFill( int lf ) { this.leaderFill = lf; }

    /**
     *  Is this Render atomic - SymbolRender is
     */
    public boolean isAtomic() { return true; }

    /**
     *  Draws the tab leader fill for a tab symbol, or passes
     *  new line and new paragraph symbols on to a Markup device.
     *
     *  @param d      the graphics context
     */
    public void draw(Graphics2D d) {
        // Fill 1 draws no leader, and leaderStart and leaderEnd must be set for the other fills.
        // Newline and paragraph symbols draw nothing unless the graphics is a Markup.
        if ( this.symbolType == TAB_SYMBOL && this.leaderFill != JCTab.FILL_NONE) {
            // Cloned so that subtract does not change leaderEnd itself.
            JCUnit.Measure width = (JCUnit.Measure)this.leaderEnd.clone();
            width.subtract(this.leaderStart);
            double lineWidth = width.getAs( JCUnit.POINTS );
            String fillText, fillText2, tryText;
            // fill 2 is an underlined blank leader, fill 3 a dotted one
            if (this.leaderFill == JCTab.FILL_UNDERLINE) {
                fillText = "  ";
                tryText = "   ";
                fillText2 = " ";
            }
            else if (this.leaderFill == JCTab.FILL_DOTS) {
                fillText = ". .";
                tryText = ". . .";
                fillText2 = " .";
            }
            else {
                return;
            }
            FontMetrics fonts = d.getFontMetrics(style.getFont());
            Rectangle2D rect = FontMetricsBase.getStringBounds(fonts, fillText, d);
            Rectangle2D rect2 = FontMetricsBase.getStringBounds(fonts, tryText, d);
            double w1 = rect.getWidth();
            // w1 is the base pattern and w2 the width one more repeat adds. Both are measured in
            // context, so the spacing between repeats is included.
            double w2 = rect2.getWidth() - w1;
            // A leader narrower than the base pattern draws nothing.
            if (lineWidth < w1)
                return;
            // For example, 100pt of space, w1 of 10pt and w2 of 4pt give 22 extra repeats, about
            // 98pt wide.
            int count = (int)((lineWidth - w1)/w2);
            StringBuffer buf = new StringBuffer(fillText);
            for (int i = 0; i < count; i++) {
                buf.append(fillText2);
            }
            String sFill = new String(buf);
            rect = FontMetricsBase.getStringBounds(fonts, sFill, d);
            double totalWidth = rect.getWidth();
            // The leftover width is split across both sides, centering the fill between
            // leaderStart and leaderEnd. x comes from leaderStart, not from origin x.
            float x = (float)((float)this.leaderStart.getAs(JCUnit.POINTS) + 
			      (float)(lineWidth - totalWidth)/2.0);
            float y = (float)JCUnit.getAsPoints(this.origin.units, this.origin.y);
            AttributedString as = new AttributedString(sFill);
            int len = sFill.length();
            as.addAttribute(TextAttribute.SIZE, new Float(style.getPointSize()), 0, len);
            if ( this.leaderFill == JCTab.FILL_UNDERLINE )
                as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, 0, len);
            d.setColor(style.getColor());
            d.drawString(as.getIterator(), x, y);
        } else if ( this.symbolType == NEWLINE_SYMBOL && d instanceof Markup) {
            ((Markup)d).newLine();
        } else if ( this.symbolType == NEWPARAGRAPH_SYMBOL && d instanceof Markup) {
            ((Markup)d).newParagraph();
        }
    }

    /**
     *  Overrides the default clone method, to make sure
     *  the leader positions are copied
     *
     *  @return copy of SymbolRender reference
     */
    public Object 
    clone() {
        SymbolRender copy = (SymbolRender)super.clone();
        // Leader measures are mutable through add and subtract, so the copy gets its own. They
        // stay null until set, hence the checks.
        if ( this.leaderStart != null ) {
            copy.leaderStart = (JCUnit.Measure)this.leaderStart.clone();
        }
        if ( this.leaderEnd != null ) {
            copy.leaderEnd = (JCUnit.Measure)this.leaderEnd.clone();
        }
        return copy;
    }

}
