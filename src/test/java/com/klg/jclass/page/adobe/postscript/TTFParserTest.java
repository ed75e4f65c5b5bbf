/*
 * Parses a TrueType font from the classpath and checks that the metric found by glyph code carries
 * the Unicode value 'A' and the same kerning partners as the metric found by 'A' itself.
 */
package com.klg.jclass.page.adobe.postscript;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import org.junit.jupiter.api.Test;

/** Character metrics of a TrueType font. */
class TTFParserTest {
    @Test
    void metricByGlyphCodeCarriesTheUnicodeValueAndItsKerning() throws Exception {
        TTFParser parser = new TTFParser();
        try (InputStream in = getClass().getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            parser.parse(in);
        }
        CharMetricPS byUnicode = parser.createCharMetric('A');
        CharMetricPS byGlyph = parser.createCharMetricFromGlyph(parser.unicodeToGlyphCode('A'));
        assertEquals('A', byGlyph.getCode());
        assertEquals(byUnicode.getUnicodeKernPairs().keySet(), byGlyph.getUnicodeKernPairs().keySet());
    }
}
