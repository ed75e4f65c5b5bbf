package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.JCUnit;

/**
 * The metrics encoders lay text out with: the PostScript metrics, with a string's width taking
 * the font's kerning pairs into account as the printers write it.
 */
public class EncoderFontMetrics extends FontMetricsPS {
    public EncoderFontMetrics(FontPS font) {
        super(font);
    }

    public int stringWidth(String str) {
        // Null and empty give 0 here, before stringWidth(JCUnit, int, String), which would throw
        // on a null string.
        if (str == null || str.length() == 0) {
            return 0;
        }
        // Unlike charsWidth, this includes kerning pairs; the total is rounded half up, so 12.5
        // points gives 13.
        return (int) (stringWidth(JCUnit.POINTS, font.getSize(), str) + 0.5);
    }
}
