package com.klg.jclass.chart;

import com.klg.jclass.util.style.JCShape;

import java.awt.Color;
import java.awt.Image;
import java.io.Serializable;
import java.util.Vector;

/**
 * The style to use when plotting a ChartDataView.
 * <p>
 * You can modify the attributes by modifying the individual line, symbol, or fill styles, or
 * as a convenience you can set many attributes by directly manipulating the ChartStyle object.
 */
public class JCChartStyle implements Serializable, Cloneable {

    /**
     * Constructs a ChartStyle with line, symbol, and fill styles.
     *
     */
    public JCChartStyle(JCLineStyle lineStyle, JCFillStyle fillStyle, JCSymbolStyle symbolStyle) {
	// Each non-null style gets this as parent; a null style means that part is hidden.
	this.lineStyle = lineStyle;
	this.fillStyle = fillStyle;
	this.symbolStyle = symbolStyle;

	if (this.lineStyle != null) {
	    this.lineStyle.parent = this;
	}
	if (this.fillStyle != null) {
	    this.fillStyle.parent = this;
	}
	if (this.symbolStyle != null) {
	    this.symbolStyle.parent = this;
	}
    }

    /**
     * Constructs a ChartStyle with a default line, symbol, and fill style.
     *
     */
    public JCChartStyle() {
	// The defaults are built without a chart, and the parents list stays empty, so changes notify
	// nobody until addParent is called.
	this.lineStyle = JCLineStyle.makeDefault(null);
        this.fillStyle = JCFillStyle.makeDefault(null);
        this.symbolStyle = JCSymbolStyle.makeDefault(null);
            
	this.lineStyle.parent = this;            
	this.fillStyle.parent = this;
	this.symbolStyle.parent = this;
    }

    /**
     * Constructs a ChartStyle object with a default style.
     */
    public static JCChartStyle makeDefault(JCChart chart) {
	return makeDefault(chart, null, false);
    }

    /**
     * Constructs a ChartStyle object with a specified parent.
     */
    public static JCChartStyle makeDefault(JCChart chart, Changeable parent) {
	return makeDefault(chart, parent, false);
    }

    /**
     * Constructs a ChartStyle object for a specified parent.
     */
    public static JCChartStyle makeDefault(JCChart chart, Changeable parent, boolean changed) {
	JCChartStyle result;
	
	result = new JCChartStyle(JCLineStyle.makeDefault(chart), 
				    JCFillStyle.makeDefault(chart, changed), 
				    JCSymbolStyle.makeDefault(chart));
	// An explicit parent wins; otherwise the chart area is registered, and with neither the style
	// has no parents to notify.
	if (parent != null) {
	    result.parents.addElement(parent);
	} else if (chart != null) {
	    result.parents.addElement(chart.getChartArea());	
	}
	return result;
    }
    
    /**
     * Returns the line style for this chart style object. 
     * Returns null if no line style (invisible line).
     *
     * @see JCLineStyle
     */
    public JCLineStyle getLineStyle() {
	return lineStyle;
    }

    /**
     * Sets the current LineStyle for the lines.
     * Set this to null to hide the line entirely.    
     * @param value the line style for the lines.
     * @see JCLineStyle
     */
    public void setLineStyle(JCLineStyle value) {
	// Setting the same instance again returns early, so no change notification is sent.
	if (lineStyle == value) {
	    return;
	}
	lineStyle = value;
            
	if (lineStyle != null) {
	    // Only the new style gets this as parent; the replaced style's parent field is left as it
	    // was.
	    lineStyle.parent = this;
	}
            
        // Every registered parent is notified with member code 17, the code setSymbolStyle also
        // uses; setFillStyle uses 33.
        callParentSetChanged(true, 17);
    }

    /**
     * Returns the line pattern for this chart style. 
     * If the line style is null, then this method
     * returns 0.
     *
     * @see #setLinePattern
     * @see JCLineStyle#getPattern
     */
    public int getLinePattern() {
	if (lineStyle == null) {
	    return 0;
	} else {
	    return lineStyle.getPattern();
	}
    }

    /**
     * Sets the line pattern for the lines in this chart style. If the line
     * style is null, then creates a new line style with the default values.
     *
     * @see #getLinePattern
     * @see JCLineStyle#setPattern
     */
    public void setLinePattern(int value) {
	if (lineStyle == null) {
	    // Unlike setLineStyle, this path neither makes this the new style's parent nor calls
	    // callParentSetChanged; the other line setters behave the same.
	    lineStyle = JCLineStyle.makeDefault(null);
	}
	lineStyle.setPattern(value);	
    }

    /**
     * Returns the line join for this chart style. 
     * If the line style is null, then this method
     * returns -1.
     *
     * @see #setLineJoin
     * @see JCLineStyle#getJoin
     */
    public int getLineJoin() {
	if (lineStyle == null) {
	    // Join and cap report -1 without a line style, whereas pattern and width report 0.
	    return -1;
	} else {
	    return lineStyle.getJoin();
	}
    }

    /**
     * Sets the line join for the lines in this chart style. If the line
     * style is null, then creates a new line style with the default values.
     *
     * @see #getLineJoin
     * @see JCLineStyle#setJoin
     */
    public void setLineJoin(int value) {
	if (lineStyle == null) {
	    lineStyle = JCLineStyle.makeDefault(null);
	}
	lineStyle.setJoin(value);  
	  
    }

    /**
     * Returns the line cap for this chart style. 
     * If the line style is null, then this method
     * returns -1.
     *
     * @see #setLineCap
     * @see JCLineStyle#getCap
     */
    public int getLineCap() {
	if (lineStyle == null) {
	    return -1;
	} else {
	    return lineStyle.getCap();
	}
    }

    /**
     * Sets the line cap for the lines in this chart style. If the line
     * style is null, then creates a new line style with the default values.
     *
     * @see #getLineCap
     * @see JCLineStyle#setCap
     */
    public void setLineCap(int value) {
	if (lineStyle == null) {
	    lineStyle = JCLineStyle.makeDefault(null);
	}
	lineStyle.setCap(value);	
    }

    /**
     * Returns the line width for this chart style. 
     * If the line style is null, then this method
     * returns 0.
     *
     * @see #setLineWidth
     * @see JCLineStyle#getWidth
     */
    public int getLineWidth() {
	if (lineStyle == null) {
	    return 0;
	} else {
	    return lineStyle.getWidth();
	}
    }

    /**
     * Sets the line width for the lines in this chart style. If the line
     * style is null, then creates a new line style with the default values.
     *
     * @see #getLineWidth
     * @see JCLineStyle#setWidth
     */
    public void setLineWidth(int value) {
	if (lineStyle == null) {
	    lineStyle = JCLineStyle.makeDefault(null);
	}
	lineStyle.setWidth(value);	
	
    }

    /**
     * Returns the line color for this chart style. 
     * If the line style is null, then this method
     * returns null.
     *
     * @see #setLineColor
     * @see JCLineStyle#getColor
     */
    public Color getLineColor() {
	if (lineStyle == null) {
	    return null;
	} else {
	    return lineStyle.getColor();
	}
    }

    /**
     * Sets the line color for the lines in this chart style. If the line
     * style is null, then creates a new line style with the default values.
     *
     * @see #getLineColor
     * @see JCLineStyle#setColor
     */
    public void setLineColor(Color value) {
	if (lineStyle == null) {
	    lineStyle = JCLineStyle.makeDefault(null);
	}
	lineStyle.setColor(value);	
    }

    /**
     * Returns the symbol style for this chart style object. 
     * Returns null if no symbol style (invisible symbol).
     *
     * @see JCSymbolStyle
     */
    public JCSymbolStyle getSymbolStyle() {
	return symbolStyle;
    }

    /**
     * Sets the current symbol style for the symbols.
     * Set this to null to hide the symbol entirely.   
     * @param value the symbol style for the symbols.
     * @see JCSymbolStyle
     */
    public void setSymbolStyle(JCSymbolStyle value) {
	if (symbolStyle == value) {
	    return;
	}
	symbolStyle = value;

	if (symbolStyle != null) {
	    symbolStyle.parent = this;
	}

	callParentSetChanged(true, 17);
    }

    /**
     * Returns the symbol to use when plotting the data.  If the
     * symbol style is null, then this method returns 0. 
     *
     * @see #setSymbolShape
     * @see JCSymbolStyle#getShape    
     */
    public int getSymbolShape() {
	if (symbolStyle == null) {
	    return 0;
	} else {
	    return symbolStyle.getShape();
	}
    }

    /**
     * Sets the symbol to use when plotting the data.  If the
     * symbol style is null, then creates a new symbol style with the default
     * values.
     *
     * @see #getSymbolShape
     * @see JCSymbolStyle#setShape    
     */
    public void setSymbolShape(int value) {
	if (symbolStyle == null) {
	    // As with the line setters, a symbol style created here gets no parent and no parent is
	    // notified of it.
	    symbolStyle = JCSymbolStyle.makeDefault(null);
	}
	symbolStyle.setShape(value);	
    }

    /**
     * Returns the symbol color for this chart style. 
     * If the symbol style is null, then this method
     * returns null.
     *
     * @see #setSymbolColor
     * @see JCSymbolStyle#getColor
     */
    public Color getSymbolColor() {
	if (symbolStyle == null) {
	    return null;
	} else {
	    return symbolStyle.getColor();
	}
    }

    /**
     * Sets the symbol color to be used when plotting the symbols in this chart style.
     * If the symbol style is null, then creates a new symbol style with the
     * default values.
     *
     * @see #getSymbolColor
     * @see JCSymbolStyle#setColor
     */
    public void setSymbolColor(Color value) {
	if (symbolStyle == null) {
	    symbolStyle = JCSymbolStyle.makeDefault(null);
	}
	symbolStyle.setColor(value);	
    }

    /**
     * Returns the symbol size for this chart style. 
     * If the symbol style is null, then this method
     * returns 0.
     *
     * @see #setSymbolSize
     * @see JCSymbolStyle#getSize
     */
    public int getSymbolSize() {
	if (symbolStyle == null) {
	    return 0;
	} else {
	    return symbolStyle.getSize();
	}
    }

    /**
     * Sets the symbol size to be used when plotting the symbols in this chart style.
     * If the symbol style is null, then creates a new symbol style with the
     * default values.
     *
     * @see #getSymbolSize
     * @see JCSymbolStyle#setSize
     */
    public void setSymbolSize(int value) {
	if (symbolStyle == null) {
	    symbolStyle = JCSymbolStyle.makeDefault(null);
	}
	symbolStyle.setSize(value);	
    }

    /**
     * Returns the symbol custom shape for this chart style.
     * If the symbol style is null, then this method
     * returns null.
     *
     * @see #setSymbolCustomShape
     * @see JCSymbolStyle#getCustomShape
     */
    public JCShape getSymbolCustomShape() {
	if (symbolStyle == null) {
	    return null;
	} else {
	    return symbolStyle.getCustomShape();
	}
    }

    /**
     * Sets the symbol custom shape to be used when plotting the symbols in this chart style.
     * If the symbol style is null, then creates a new symbol style with the
     * default values.
     *
     * @see #getSymbolCustomShape
     * @see JCSymbolStyle#setCustomShape
     */
    public void setSymbolCustomShape(JCShape value) {
	if (symbolStyle == null) {
	    symbolStyle = JCSymbolStyle.makeDefault(null);
	}
	symbolStyle.setCustomShape(value);	
    }

    /**
     * Returns the fill style for this chart style.  
     * Returns null if no fill style (invisible fill).
     *
     * @see JCFillStyle
     */
    public JCFillStyle getFillStyle() {
	return fillStyle;
    }


    /**
     * Sets the fill style for the fills.
     * Set this to null to hide the fill entirely.   
     * @param value the fill style for the fills.
     * @see JCFillStyle
     */
    public void setFillStyle(JCFillStyle value) {
	if (fillStyle == value) {
	    return;
	}
	fillStyle = value;

	if (fillStyle != null) {
	    fillStyle.parent = this;
	}

	callParentSetChanged(true, 33);
    }

    /**
     * Returns the fill color for this chart style. 
     * If the fill style is null, then this method
     * returns null.
     *
     * @see #setFillColor
     * @see JCFillStyle#getColor
     */
    public Color getFillColor() {
	if (fillStyle == null) {
	    return null;
	} else {
	    return fillStyle.getColor();
	}
    }

    /**
     * Sets the fill color for the data set in this chart style. If the fill
     * style is null, then creates a new fill style with the default values.
     *
     * @see #getFillColor
     * @see JCFillStyle#setColor
     */
    public void setFillColor(Color value) {
	if (fillStyle == null) {
	    // A fill style created here gets no parent either, and no parent is notified of it.
	    fillStyle = JCFillStyle.makeDefault(null);
	}
	fillStyle.setColor(value);
    }

    /**
     * Returns the fill background color for this chart style. 
     * If the fill style is null, then this method
     * returns null.
     *
     * @see #setFillBackground
     * @see JCFillStyle#getBackground
     */
    public Color getFillBackground() {
	if (fillStyle == null) {
	    return null;
	} else {
	    return fillStyle.getBackground();
	}
    }

    /**
     * Sets the fill background color for the data set in this chart style. If the fill
     * style is null, then creates a new fill style with the default values.
     *
     * @see #getFillBackground
     * @see JCFillStyle#setBackground
     */
    public void setFillBackground(Color value) {
	if (fillStyle == null) {
	    fillStyle = JCFillStyle.makeDefault(null);
	}
	fillStyle.setBackground(value);	
    }

    /**
     * Returns the fill pattern for this chart style. 
     * If the fill style is null, then this method
     * returns 0.
     *
     * @see #setFillPattern
     * @see JCFillStyle#getPattern
     */
    public int getFillPattern() {
	if (fillStyle == null) {
	    return 0;
	} else {
	    return fillStyle.getPattern();
	}
    }

    /**
     * Sets the fill pattern to be used when filling the data set in this chart style. 
     * If the fill style is null, then creates a new fill style with the
     * default values.
     *
     * @see #getFillPattern
     * @see JCFillStyle#setPattern
     */
    public void setFillPattern(int value) {
	if (fillStyle == null) {
	    fillStyle = JCFillStyle.makeDefault(null);
	}
	fillStyle.setPattern(value);	
    }

    /**
     * Returns the image for this chart style.
     * If the fill style is null, then this method
     * returns null.
     *
     * @see #setFillImage
     * @see JCFillStyle#getImage
     */
    public Image getFillImage() {
	if (fillStyle == null) {
	    return null;
	} else {
	    return fillStyle.getImage();
	}
    }

    /**
     * Sets the image to be used when filling the data set in this chart style.
     * If the fill style is null, then creates a new fill style with the
     * default values.
     *
     * @see #getFillImage
     * @see JCFillStyle#setImage
     */
    public void setFillImage(Image value) {
	if (fillStyle == null) {
	    fillStyle = JCFillStyle.makeDefault(null);
	}
	fillStyle.setImage(value);	
    }

    /** 
     * Returns the fill orientation to be used in this chart style.
     * If the fill style is null, then this method
     * returns 0.
     *
     * @see #setFillOrientation
     * @see JCFillStyle#getFillOrientation
     */
    public int getFillOrientation() {
	if (fillStyle == null) {
	    return 0;
	} else {
	    return fillStyle.getFillOrientation();
	}
    }

    /** 
     * Sets the fill orientation to be used when filling chart in this chart style.
     * If the fill style is null, then creates a new fill style with the
     * default values.
     *
     * @see #getFillOrientation
     * @see JCFillStyle#setFillOrientation
     */
    public void setFillOrientation(int value) {
	if (fillStyle == null) {
	    fillStyle = JCFillStyle.makeDefault(null);
	}
	fillStyle.setFillOrientation(value);	
    }

    /** 
     * Returns the image layout hint to be used in this chart style.
     * If the fill style is null, then this method
     * returns 1.
     *
     * @see #setImageLayoutHint
     * @see JCFillStyle#getImageLayoutHint
     */
    public int getImageLayoutHint() {
	if (fillStyle == null) {
	    // Without a fill style the layout hint reads as 1, not 0 like the other fill getters.
	    return 1;
	} else {
	    return fillStyle.getImageLayoutHint();
	}
    }

    /** 
     * Sets the image layout hint to be used when filling chart in this chart style.
     * If the fill style is null, then creates a new fill style with the
     * default values.
     *
     * @see #getImageLayoutHint
     * @see JCFillStyle#setImageLayoutHint
     */
    public void setImageLayoutHint(int value) {
	if (fillStyle == null) {
	    fillStyle = JCFillStyle.makeDefault(null);
	}
	fillStyle.setImageLayoutHint(value);	
    }

    void callParentSetChanged(boolean doList, int member) {
	// The constructors, clearParents and clone always leave a Vector here; the field is protected,
	// so it is checked anyway.
	if (parents == null) {
	    return;
	}
	
	// Parents are notified in the order they were added.
	for (int i = 0; i < parents.size(); i++) {
	    ((Changeable)parents.elementAt(i)).setChanged(true, member);
	}
    }

    /**
     * Add a parent object to the chart style.
     */
    public void addParent(Changeable parent) {
	// Parents are compared by identity, so one object is never added twice, while equal but
	// distinct objects are.
	for (int i = 0; i < parents.size(); i++) {
	    if (parents.elementAt(i) == parent) {
		return;
	    }
	}
	parents.addElement(parent);
    }

    /**
     * Remove a parent object from the chart style.
     */
    public void removeParent(Changeable parent) {
	// Removal matches by identity, as addParent does.
	for (int i = 0; i < parents.size(); i++) {
	    if (parents.elementAt(i) == parent) {
		parents.removeElementAt(i);
	    }
	}	
    }

    public void clearParents() {
	// A new Vector is assigned; after this no setter notifies any parent.
	parents = new Vector<Changeable>();
    }

    /**
     * Compare two ChartStyle objects for equality
     * @param chartStyle1 one of the ChartStyle objects to be compared
     * @param chartStyle2 the other ChartStyle object to be compared
     * @return true if both ChartStyle objects are equal, false otherwise
     */
    public static boolean equalChartStyles(JCChartStyle chartStyle1, 
					   JCChartStyle chartStyle2) {
	// Two nulls count as equal; a null and a style never do.
	boolean result = false;
	if(chartStyle1 == null) {
	    if(chartStyle2 == null) {
		result = true;
	    }
	} else if(chartStyle2 != null) {
	    result = chartStyle1.equals(chartStyle2);
	}
	return result;
    }

    /**
     * Compare two ChartStyle objects for equality.
     * @return if the two ChartStyle objects are equal
     */
    @Override
    public boolean equals(Object obj) {
	boolean result = false;
	// Classes must match exactly, so a subclass instance never equals a plain JCChartStyle,
	// keeping equals symmetric.
	if (obj != null && obj.getClass().equals(this.getClass())) {
	    JCChartStyle other = (JCChartStyle) obj;
	    if ( this == other ) { // same objects; no further comparison needed
		result = true;
	    }
	    else {
		// Only the three sub-styles are compared; parents are ignored, so styles attached to
		// different charts can be equal.
		boolean lineEq = 
		    (lineStyle != null && lineStyle.equals(other.getLineStyle())) ||
		    (lineStyle == null && other.getLineStyle() == null);
		boolean symbolEq = 
		    (symbolStyle != null && symbolStyle.equals(other.getSymbolStyle())) ||
		    (symbolStyle == null && other.getSymbolStyle() == null);
		boolean fillEq = 
		    (fillStyle != null && fillStyle.equals(other.getFillStyle())) ||
		    (fillStyle == null && other.getFillStyle() == null);
		if ( lineEq && symbolEq && fillEq ) {
		    result = true;
		}
	    }
	}
	return result;
    }

    /**
     * Returns a hash code for a <code>JCChartStyle</code>.
     * @return int representing the hash code
     */
    @Override
    public int hashCode() {
	// Uses the same three sub-styles as equals, with 0 for a null one; with all three null the
	// result is 17 * 37 * 37 * 37 = 861101.
	int hashCode = 17;
	int base = 37;
	hashCode = base * hashCode + (lineStyle != null ? lineStyle.hashCode() : 0);
	hashCode = base * hashCode + (symbolStyle != null ? symbolStyle.hashCode() : 0);
	hashCode = base * hashCode + (fillStyle != null ? fillStyle.hashCode() : 0);
	return hashCode;
    }

    /**
     * Returns a copy with cloned line, fill and symbol styles and no parents.
     * @return a new <code>JCChartStyle</code>
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        // super.clone copies the fields shallowly, so the sub-styles are cloned next to let the
        // copy change independently.
        JCChartStyle theClone = (JCChartStyle)super.clone();
        theClone.lineStyle = (lineStyle == null) 
	    ? null : (JCLineStyle)lineStyle.clone();
	theClone.fillStyle = (fillStyle == null) 
	    ? null : (JCFillStyle)fillStyle.clone();
	theClone.symbolStyle = (symbolStyle == null) 
	    ? null : (JCSymbolStyle)symbolStyle.clone();	
	// The copy starts with no parents, so its changes notify nobody until addParent is called.
	theClone.parents = new Vector<Changeable>();
	return theClone;
    }

    protected JCLineStyle lineStyle = null;
    protected JCFillStyle fillStyle = null;
    protected JCSymbolStyle symbolStyle = null;
    protected Vector<Changeable> parents = new Vector<Changeable>();
}
