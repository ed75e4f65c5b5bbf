/*
 * Renders an AWT Image or Component into a one-page layout document and prints it to a stream,
 * leaving the output format to subclasses. Each encode call stores its input in the shared img or
 * comp field and then calls createOutput. createOutput reads that field through getObjectSize to
 * size a page and builds the document around it. A flow over that document yields the current
 * frame, the input is pasted at its origin, and printing the document writes the output. The
 * hiddenSurfaces and componentName fields are only stored and returned here.
 */
package com.klg.jclass.util.swing.encode.page;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.util.swing.encode.Encoder;
import com.klg.jclass.util.swing.encode.EncoderException;
import com.klg.jclass.util.swing.encode.EncoderProperties;
import com.klg.jclass.util.swing.encode.resources.LocaleBundle;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Base class for encoders which paste an Image or a Component into a
 * page-layout document and print that document to an output stream.
 * Subclasses supply the document and its printer via createOutput.
 */
public abstract class AbstractVectorEncoder implements Encoder, EncoderProperties {

    protected boolean hiddenSurfaces = false;
    protected String componentName = null;
    /**
     * Input of the latest encode call; getObjectSize checks img before comp, so an image is used
     * when both are set.
     */
    protected Image img = null;
    protected Component comp = null;


    public void encode (Image img, OutputStream out) throws IOException, EncoderException {
        // Must be set before createOutput, which sizes the page from it.
        this.img = img;
        JCDocument document = createOutput (out);
        JCFlow flow = new JCFlow (document);
        JCFrame frame = flow.getCurrentFrame();
        frame.pasteImage(img, new JCUnit.Point());
        document.print();
    }

    /**
     * Sets comp and clears img, so getObjectSize sizes the page from the component even on a
     * reused encoder.
     */
    public void encode (Component comp, OutputStream out) throws IOException, EncoderException {
        this.comp = comp;
        this.img = null;
        JCDocument document = createOutput (out);
        JCFlow flow = new JCFlow (document);
        JCFrame frame = flow.getCurrentFrame();
        frame.pasteComponent(comp, new JCUnit.Point());
        document.print();
    }

	public void setHiddenSurfaces (boolean hiddenSurfaces) {
		this.hiddenSurfaces = hiddenSurfaces;
	}

	public boolean hasHiddenSurfaces () {
		return hiddenSurfaces;
	}

	public String getComponentName () {
		return componentName;
	}

	public void setComponentName (String componentName) {
		this.componentName = componentName;
	}

    protected abstract JCDocument createOutput (OutputStream out) throws IOException, EncoderException;

    /**
     * Pixel sizes are taken one to one as points, so a 200 by 100 pixel input gives a 200 by 100
     * point page.
     */
    protected JCUnit.Dimension getObjectSize () throws EncoderException {
        JCUnit.Dimension size = null;
        if (img != null) { // img was passed in
            // ImageIcon loads the image so its width and height are known before they are read.
            Icon icon = new ImageIcon (img);
            size = new JCUnit.Dimension (JCUnit.POINTS, icon.getIconWidth(), icon.getIconHeight());
        } else if (comp != null) { // component was passed in
            Rectangle r = comp.getBounds();
            size = new JCUnit.Dimension (JCUnit.POINTS, r.width, r.height);
        } else {
            // error always throws, so the null size is never returned.
            error (LocaleBundle.string (LocaleBundle.NEEDS_OBJECT));
        }
        return size;
    }

    protected JCPage createTemplatePage (JCUnit.Dimension size) {
        // The page is its own flow page and section template, and its one body frame covers the
        // whole page and is listed as a flow frame, so the frame that encode pastes into comes
        // from it.
        JCPage template = new JCPage ("template", new JCUnit.Point(), size);
        template.setPageType (1);
        template.setFlowPageTemplate (template);
        template.setFlowSectionTemplate (template);
        JCFrame frame = new JCFrame ("body", new JCUnit.Point(), size);
        template.getFrameList().add (frame);
        template.getFlowFrameList().add (frame);
        return template;
    }

    protected void error (String message) throws EncoderException {
        throw new EncoderException (message);
    }

}
