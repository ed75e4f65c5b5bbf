package com.klg.jclass.page.render;

import java.awt.Graphics2D;

/**
 * Marks where an image was placed in the flow (embedded or floating); the image itself is
 * drawn by its ImageRender, so the marker draws nothing.
 */
public class ImageMarker extends Render implements FlowMarker {
    protected ImageRender image;
    /**
     * True for an image inside a line of text and false for a floating one. The one-argument
     * constructor gives false.
     */
    protected boolean embedded;

    public ImageMarker(ImageRender image) {
        this(image, false);
    }

    public ImageMarker(ImageRender image, boolean embedded) {
        this.image = image;
        this.embedded = embedded;
    }

    public ImageRender getImageRender() {
        return image;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    public void draw(Graphics2D g) {
    }
}
