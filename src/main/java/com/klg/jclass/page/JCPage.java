package com.klg.jclass.page;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A page: a size and the frames on it. A template page names the frame the flow fills
 * (flow frame) and the template of the page that follows (flow page).
 */
public class JCPage extends PageArea implements Cloneable {
    protected String flowFrameName;
    protected String flowPageName;
    protected String flowSectionName;
    protected int pageNumber = 0;
    protected int pageType = 0;
    /** The frames the flow fills, in order; the flow frame name, if set, comes first. */
    protected List flowFrameList = new Vector();

    public JCPage() {
    }

    public JCPage(String name) {
        super(name);
    }

    public JCPage(String name, JCDocument document) {
        super(name, document);
    }

    public JCPage(String name, JCUnit.Point location, JCUnit.Dimension size) {
        super(name, location, size);
    }

    /** The kind of page (1 for a template page that flows into itself). */
    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /** The template of the page the flow continues on. */
    public void setFlowPageTemplate(JCPage template) {
        // A null template clears the name.
        flowPageName = template == null ? null : template.getName();
    }

    /** The template of the page a new section starts on. */
    public void setFlowSectionTemplate(JCPage template) {
        flowSectionName = template == null ? null : template.getName();
    }

    /** The frames the flow fills; the flow fills the first unless a flow frame name is set. */
    public List getFlowFrameList() {
        return flowFrameList;
    }

    public void addFrame(JCFrame frame) {
        frameList.add(frame);
        frame.setPage(this);
        frame.setDocument(document);
    }

    public String getFlowFrameName() {
        return flowFrameName;
    }

    public void setFlowFrameName(String name) {
        flowFrameName = name;
    }

    public String getFlowPageName() {
        return flowPageName;
    }

    public void setFlowPageName(String name) {
        flowPageName = name;
    }

    public String getFlowSectionName() {
        return flowSectionName;
    }

    public void setFlowSectionName(String name) {
        flowSectionName = name;
    }

    /** The frame the flow fills: the flow frame, else the first frame. */
    public JCFrame getFlowFrame() {
        if (flowFrameName != null) {
            return stringToFrame(flowFrameName);
        }
        if (!flowFrameList.isEmpty()) {
            // a copied page holds copies of the frames: the one of the same name
            return stringToFrame(((JCFrame) flowFrameList.get(0)).getName());
        }
        // A page without frames has no flow frame and gives null.
        return frameList.isEmpty() ? null : (JCFrame) frameList.get(0);
    }

    /** The number of the page in its document, from 1; 0 for a template. */
    public int getPageNumber() {
        return pageNumber;
    }

    protected void setPageNumber(int n) {
        pageNumber = n;
    }

    /** The page in points. */
    public Rectangle2D getPageSize() {
        return new Rectangle2D.Double(0, 0, size.getWidth().getAs(JCUnit.POINTS), size.getHeight().getAs(JCUnit.POINTS));
    }

    /** JCPrinter.LANDSCAPE if the page is wider than high, else JCPrinter.PORTRAIT. */
    public int getOrientation() {
        // The comparison is strict, so a square page counts as portrait.
        return size.getWidth().greaterThan(size.getHeight()) ? JCPrinter.LANDSCAPE : JCPrinter.PORTRAIT;
    }

    /** Completes the layout of all frames. */
    public void complete() {
        for (Iterator i = frameList.iterator(); i.hasNext();) {
            ((JCFrame) i.next()).complete();
        }
    }

    /** Draws the frames, each at its place and clipped to it. */
    public void draw(Graphics2D graphics) {
        Rectangle2D page = getPageSize();
        // Without a color, no background is filled.
        if (color != null) {
            graphics.setColor(color);
            graphics.fill(page);
        }
        for (Iterator i = frameList.iterator(); i.hasNext();) {
            JCFrame frame = (JCFrame) i.next();
            double x = frame.getLocation().getX().getAs(JCUnit.POINTS);
            double y = frame.getLocation().getY().getAs(JCUnit.POINTS);
            double w = frame.getSize().getWidth().getAs(JCUnit.POINTS);
            double h = frame.getSize().getHeight().getAs(JCUnit.POINTS);
            // Each frame draws on its own copy of the graphics, so its clip and translation do not
            // carry over to the next frame; the copy is disposed after each draw.
            Graphics2D g = (Graphics2D) graphics.create();
            // Clip before translating, while still in page coordinates; a frame at (72, 72) sized
            // 100 by 50 clips to 72..172 across, and after the translate it is drawn from its own
            // origin.
            g.clip(new Rectangle2D.Double(x, y, w, h));
            g.translate(x, y);
            frame.draw(g);
            g.dispose();
        }
    }

    /** A copy with copies of the frames (and their contents), not yet in a document. */
    public Object clone() {
        try {
            JCPage p = (JCPage) super.clone();
            // The location and size are copied, so resizing the copy leaves the template
            // unchanged.
            p.location = (JCUnit.Point) location.clone();
            p.size = (JCUnit.Dimension) size.clone();
            // A copy is not yet in a document, so it starts as number 0 until it is numbered.
            p.pageNumber = 0;
            List frames = new Vector();
            for (Iterator i = frameList.iterator(); i.hasNext();) {
                JCFrame f = (JCFrame) ((JCFrame) i.next()).clone();
                f.setPage(p);
                frames.add(f);
            }
            p.frameList = frames;
            // The copied list still holds the original page's frames, not the copies; getFlowFrame
            // therefore resolves its first entry by name against this page's own frames.
            p.flowFrameList = new Vector(flowFrameList);
            return p;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
