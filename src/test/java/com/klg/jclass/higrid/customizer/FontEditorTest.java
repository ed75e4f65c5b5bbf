/*
 * Checks that the cell editor and the level editor read back the font or family just selected, and
 * that the level editor's mixed entry reads back as no family.
 */
package com.klg.jclass.higrid.customizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FontEditorTest {
    @BeforeAll
    static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    /** Selecting a font shows its family, or the mixed entry for a level with mixed cell fonts. */
    @Test
    void selectFontShowsTheFamily() {
        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        // The last installed family name is used, so the font exists on the machine running the
        // test.
        String family = families[families.length - 1];

        FontEditor cell = new FontEditor(e -> { });
        cell.selectFont(new Font(family, Font.BOLD, 14));
        assertEquals(new Font(family, Font.BOLD, 14), cell.getSelectedFont());

        FontEditor level = new FontEditor(e -> { }, true);
        level.selectFont(family, Font.PLAIN, 10);
        assertEquals(family, level.getFontName());
        // A null name with MIXED_STYLE and MIXED_SIZE selects the mixed entry.
        level.selectFont(null, FontEditor.MIXED_STYLE, FontEditor.MIXED_SIZE);
        assertNull(level.getFontName());
    }
}
