/*
 * Wraps a BufferedReader content source and a JCUnit size as an AWT Image with no pixel data.
 * getSource and getGraphics return null, and getProperty reports each property as undefined.
 */
package com.klg.jclass.page;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.BufferedReader;

public class EPSImage extends java.awt.Image {

    protected JCUnit.Dimension size;
    protected BufferedReader inputSource;

    /**
     * Converts the stored width to points and truncates it to int, e.g. 72.9 points gives 72.
     * Returns -1 when no size is set.
     */
    public int getWidth(ImageObserver observer) {
        int i = -1;
        if (size != null) {
            i = (int) size.getWidth().getAs(JCUnit.POINTS);
        }
        return i;
    }

    public int getHeight(ImageObserver observer) {
        int i = -1;
        if (size != null) {
            i = (int) size.getHeight().getAs(JCUnit.POINTS);
        }
        return i;
    }

    public ImageProducer getSource() {
        return null;
    }

    public Graphics getGraphics() {
        return null;
    }

    public Object getProperty(String name, ImageObserver observer) {
        return Image.UndefinedProperty;
    }

    /**
     * Sets this image's own size to width by height points and returns the same object, so earlier
     * holders see the new size too.
     */
    public Image getScaledInstance(int width, int height, int hints) {
        setSize(new JCUnit.Dimension(JCUnit.POINTS, width, height));
        return this;
    }

    public void flush() {
    }

    public JCUnit.Dimension getSize() {
        return size;
    }

    public void setSize(JCUnit.Dimension size) {
        this.size = size;
    }

    public BufferedReader getInputSource() {
        return inputSource;
    }

    public EPSImage(BufferedReader inputSource) {
        this.inputSource = inputSource;
        size = new JCUnit.Dimension(JCUnit.INTERNAL, 1.0, 1.0);
    }
}
