package com.klg.jclass.gauge;

import com.klg.jclass.gauge.resources.LocaleBundle;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendItem;
import com.klg.jclass.util.legend.JCLegendPopulator;
import com.klg.jclass.util.legend.JCLegendRenderer;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * This class provides a simple legend item generator that uses
 * a gauge scale and ranges to create legend items for display, and a
 * renderer that just draws the symbol color and then the text text.
 */

public class DefaultLegendPopulatorRenderer
       implements JCLegendRenderer, JCLegendPopulator, Serializable {
    static final long serialVersionUID = 6132225179285554488L;

    protected JCLegend legend = null;
    protected Color outlineColor = Color.black;
    protected List<?> itemObjects;
    protected String legendTitle;

    // Constructor
    /**
     * Constructor that takes a legend and generates good default values.
     */
    public DefaultLegendPopulatorRenderer(JCLegend legend, List<?> items) {
	// Both checks run before any field use, so a constructed instance always has a legend and an
	// item list.
	if (legend == null) {
	    throw new IllegalArgumentException(
			LocaleBundle.string("Null legend in DefaultLegendPopulatorRenderer."));
	}
	this.legend = legend;

	if (items == null) {
	    throw new IllegalArgumentException(
			LocaleBundle.string("Null legend item object list."));
	}
	this.itemObjects = items;
    }

    /**
    * This method is called to generate the legend items.  They are
    * returned as a 2-D vector, but this is rarely used.  Most
    * implementations just return a 1-D vector embedded in a 2-D vector.
    *
    * @param fm the font metrics for the primary text of the legend.
    * @return Vector of legend items.
    */
    @Override
    public List<List<JCLegendItem>> getLegendItems(FontMetrics fm) {
	// Vector containing all legend items.
	Vector<List<JCLegendItem>> legendItems = new Vector<List<JCLegendItem>>();

	// Vector containing legend items to lay out.
	Vector<JCLegendItem> items = new Vector<JCLegendItem>(itemObjects.size());

	// Every item gets a square symbol of the legend's symbol size.
	int size = legend.getSymbolSize();

        int gh   = fm.getHeight();
        String title = null;

	// The title goes first and is built with null info, which is how isTitleItem recognizes it
	// later.
	if (legendTitle != null) {
            int gw = fm.stringWidth(legendTitle);
            items.addElement(createLegendItem(legendTitle, size, gw, gh, null));
	}

	for(Object itemObject : itemObjects) {
	    // Objects that are not JCGaugeLegendEntry are skipped silently, as are entries hidden from
	    // the legend.
	    if(itemObject instanceof JCGaugeLegendEntry) {
		JCGaugeLegendEntry entry = (JCGaugeLegendEntry) itemObject;
		if (!entry.isVisibleInLegend()) {
		    continue;
		}
		title = entry.getLegendLabel();
		// A null label becomes empty so the width measurement below does not fail.
		if (title == null) {
		    title = "";
		}
		int gw = fm.stringWidth(title);
		items.addElement(createLegendItem(title, size, gw, gh, entry));
	    }
	}
	// All items go in one column, so the outer list always holds exactly one inner list.
	legendItems.addElement(items);

	return legendItems;
    }


    /**
     * Returns a new legend item created from the given
     * items.  This is used after a JCIndicator or JCRange is used to generate
     * a JCLegendItem.
     */
    protected JCLegendItem createLegendItem(String title,
					    int symbolSize,
					    int textWidth,
					    int textHeight,
					    Object o) {
	JCLegendItem li = new JCLegendItem();
	li.symbolDim  = new Dimension(symbolSize, symbolSize);
	li.textDim    = new Dimension(textWidth, textHeight);

	li.contents   = title;

	// Every item uses draw type 1.
	li.drawType = 1;

	// Colors and components are wrapped in a LegendEntry so later drawing reads one type; other
	// objects, including null, are stored as given.
	if (o instanceof Color) {
	    o = new LegendEntry(title, (Color)o, null);
	} else if (o instanceof Component) {
	    // A component's legend color is its background, taken at the time the item is built.
	    Color color = ((Component)o).getBackground();
	    if (o instanceof JCGaugeLegendEntry){
		JCGaugeLegendEntry e = (JCGaugeLegendEntry)o;
		o = new LegendEntry(title, color, e.getLegendFillStyle());
	    } else {
		o = new LegendEntry(title, color, null);
	    }
	}
	li.itemInfo   = o;
	return li;
    }


    /**
     * Returns true if the legend draw object is a text that should
     * be drawn with a larger font.
     *
     */
    @Override
    public boolean isTitleItem(JCLegendItem item) {
	Object obj = item.itemInfo;
	// Only the title item is created with null info, so this marks it as the title.
	return (obj == null) ? true : false;
    }

    /**
    * Not used.
    * <P>Override this method to do additional drawing.
    *
    * @param g the <code>Graphics</code> in which to draw the legend item.
    * @param font the <code>Font</code> for the primary text of the legend.
    * @param item a <code>JCLegendItem</code> to draw.
    */
    @Override
    public void drawLegendItem(Graphics g, Font font, JCLegendItem item) {
	;
    }

    /**
    * Not used.
    * Override this method to draw a symbol for this legend item.
    *
    * @param g the <code>Graphics</code> in which to draw the legend item.
    * @param font the <code>Font</code> for the primary text of the legend.
    * @param item a <code>JCLegendItem</code> to draw.
    */
    @Override
    public void drawLegendItemSymbol(Graphics g, Font font, JCLegendItem item) {
	;
    }

    /**
    * Not used.
    * Override this method to draw a text string for the legend item.
    *
    * @param g the <code>Graphics</code> in which to draw the legend item.
    * @param font the <code>Font</code> for the primary text of the legend.
    * @param item a <code>JCLegendItem</code> to draw.
    */
    @Override
    public void drawLegendItemText(Graphics g, Font font, JCLegendItem item) {
	;
    }



    // SYMBOL METHODS

    /**
    * Returns the outline <code>Color</code> of the legend item.
    *
    * @param item a <code>JCLegendItem</code> we're retrieving the
    *		<code>Color</code> for.
    */
    public Color getOutlineColor(JCLegendItem item) {
	return outlineColor;
    }

    /**
     * Sets the outline color. Use <code>getOutlineColor</code>
     * to query this color.
     * @param color a Color to set
     */
    public void setOutlineColor(Color color) {
        outlineColor = color;
    }


    /**
     * Sets the current fill color for a legend item.
     * If the item has its own fill style, that style is used instead.
     * @param g the <code>Graphics</code> in which to set the fill color.
     * @param item a <code>JCLegendItem</code> we're retrieving the
     *             item information from.
     */
    public void setFillGraphics(Graphics g, JCLegendItem item) {
	Object info = item.itemInfo;
	// Items that are not gauge legend entries leave the Graphics unchanged.
	if(info instanceof JCGaugeLegendEntry){
	    JCGaugeLegendEntry legendEntry = (JCGaugeLegendEntry)info;
	    JCFillStyle legendFillStyle = legendEntry.getLegendFillStyle();
	    
	    if(legendFillStyle!=null){
		// The fill anchor is the symbol box in absolute coordinates, the item position plus the
		// symbol offset.
		int x = item.pos.x+item.symbolPos.x;
		int y = item.pos.y+item.symbolPos.y;
		Dimension d = item.symbolDim;
		legendFillStyle.updateAnchorRect(new Rectangle(x,y,d.width,d.height));
		legendFillStyle.updateGraphics(g);
		// A fill style takes precedence, so the plain legend color is never set in that case.
		return;
	    }
	    g.setColor(legendEntry.getLegendColor());
	}
    }


    // LEGEND ENTRY

    public class LegendEntry implements JCGaugeLegendEntry {
	protected String label;
	protected Color color;
	protected JCFillStyle fillStyle;
	public LegendEntry(String label, Color color, JCFillStyle fillStyle){
	    this.label = label;
	    this.color = color;
	    this.fillStyle = fillStyle;
	}
	@Override
	public Color getLegendColor(){
	    return color;
	}
	@Override
	public boolean isVisibleInLegend(){
	    return true;
	}
	@Override
	public String getLegendLabel(){
	    return label;
	}
	@Override
	public JCFillStyle getLegendFillStyle() {
	    return fillStyle;
	}
    }


    // LEGEND TITLE METHODS

    /**
     * Gets the title of the legend. Set by the
     * <code>setLegendTitle</code> method.
     */
    public String getLegendTitle() {
	return legendTitle;
    }

    /**
     * Specifies a title for a legend.
     * @param title a String to set
     */
    public void setLegendTitle(String title) {
	legendTitle = title;
    }
}
