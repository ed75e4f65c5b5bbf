package com.klg.jclass.page.adobe.postscript;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.klg.jclass.page.JCUnit;
import java.awt.Font;
import org.junit.jupiter.api.Test;

/** Text is measured with the AFM metrics of the standard font a Java font prints in. */
class FontMetricsPSTest {
    @Test
    void javaFontsMapToStandardFontsMeasuredWithWidthsAndKerning() {
        FontPS helvetica = FontPS.getNativeFont(new Font("SansSerif", Font.PLAIN, 10));
        assertEquals("Helvetica", helvetica.getName());
        assertEquals("Times-BoldItalic", FontPS.getNativeFont(new Font("Serif", Font.BOLD | Font.ITALIC, 10)).getName());
        assertEquals("Courier-Oblique", FontPS.getNativeFont(new Font("Monospaced", Font.ITALIC, 10)).getName());
        FontMetricsPS fm = new FontMetricsPS(helvetica);
        // A and V are 667 units wide each; the pair A V kerns by -70
        assertEquals(13.34, fm.stringWidthDouble("AV", false), 1e-9);
        assertEquals(12.64, fm.stringWidth(JCUnit.POINTS, 10, "AV"), 1e-9);
        assertEquals(7, fm.getAscent());
        assertEquals(2, fm.getDescent());
    }

    @Test
    void trailingSpaceIsTheLastGlyphsReachPastItsAdvance() {
        FontPS timesItalic = FontPS.getNativeFont(new Font("Serif", Font.ITALIC, 10));
        assertEquals("Times-Italic", timesItalic.getName());
        FontMetricsPS fm = new FontMetricsPS(timesItalic);
        // T: WX 556, B 59 0 633 653, so it reaches 77 units past its advance
        assertEquals(0.77, fm.getTrailingSpace(JCUnit.POINTS, 10, "AT"), 1e-9);
        // A: WX 611, B -51 0 564 668, so it ends inside its advance
        assertEquals(0, fm.getTrailingSpace(JCUnit.POINTS, 10, "TA"), 1e-9);
    }
}
