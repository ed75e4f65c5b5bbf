package com.klg.jclass.chart;

import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * The line drawn joining an annotation (label) and the data point.  The
 * attributes of the line are determined by the JCLineStyle object that should
 * be set.
 */
public class JCChartLabelLine extends JComponent implements Serializable {

    /**
     * Constructs a new JCChartLabelLine.
     */
    public JCChartLabelLine () {
	// Not opaque, so only the line is painted and whatever lies under the component's bounds still
	// shows.
	setOpaque(false);
    }

    public JCChartLabelLine (JCChartLabel parent) {
	this();
	chartLabel = parent;
    }

    /**
     * The start point of the line.
     */
    public void setStartPoint(Point p1) {
	this.p1 = p1;
    }

    /**
     * The end point of the line.
     */
    public void setEndPoint(Point p2) {
	this.p2 = p2;
    }

    /**
     * The line style of the connector.
     *
     * @see JCLineStyle
     */
    public JCLineStyle getLineStyle () {
	return lineStyle;
    }

    public void setLineStyle (JCLineStyle newStyle) {
	lineStyle = newStyle;
    }

    /**
     * The JCChartLabel that this connector represents.
     */
    public JCChartLabel getChartLabel() {
	return chartLabel;
    }

    public void setChartLabel (JCChartLabel cl) {
	chartLabel = cl;
    }

    /**
     * Paints a <code>JCChartLabelLine</code>.
     *
     * @param g	    the <code>Graphics</code> context in which to paint
     */
    @Override
    public void paintComponent(Graphics g) {
	super.paintComponent(g);
	// Nothing is drawn until both end points are set; either may still be null.
	if (p1 == null || p2 == null) {
	    return;
	}

	if (lineStyle != null) {
	    // When updateGraphics returns false the line is skipped, and resetGraphics runs only after
	    // a successful update.
	    if (lineStyle.updateGraphics(g)) {
		lineStyle.drawLine(g, p1.x, p1.y, p2.x, p2.y);
		lineStyle.resetGraphics(g);
	    }
	}
	else {
	    // With no line style the line uses the Graphics object's current color and stroke.
	    g.drawLine(p1.x, p1.y, p2.x, p2.y);
	}
    }

    protected Point p1 = null;
    protected Point p2 = null;
    protected JCLineStyle lineStyle = null;
    protected JCChartLabel chartLabel = null;
}
