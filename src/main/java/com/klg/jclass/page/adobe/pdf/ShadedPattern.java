package com.klg.jclass.page.adobe.pdf;

import java.awt.GradientPaint;
import java.awt.geom.AffineTransform;

/** A gradient fill of a PDF page: the paint, the transform it is drawn with and the page's base translation. */
public class ShadedPattern {
    public GradientPaint gradientPaint;
    public AffineTransform pdfTransform;
    public AffineTransform translateTransform;

    /**
     * Stores the three references as given, without copying, so later changes to the passed
     * paint's transforms show through here.
     */
    public ShadedPattern(GradientPaint gradientPaint, AffineTransform pdfTransform,
                         AffineTransform translateTransform) {
        this.gradientPaint = gradientPaint;
        this.pdfTransform = pdfTransform;
        this.translateTransform = translateTransform;
    }
}
