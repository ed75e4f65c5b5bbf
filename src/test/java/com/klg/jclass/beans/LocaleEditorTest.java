package com.klg.jclass.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LocaleEditorTest {
    @BeforeAll
    static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    /** The variant is its code alone, like the language and country. */
    @Test
    void variantIsItsCode() {
        LocaleEditor editor = new LocaleEditor();
        editor.language.setSelectedIndex(28);
        editor.country.setSelectedIndex(editor.country.getItemCount() - 1);
        editor.variant.setSelectedIndex(1);
        assertEquals(new Locale("en", "ZW", "NY"), editor.getValue());
        assertEquals("new Locale(\"en\", \"ZW\", \"NY\")", editor.getJavaInitializationString());
    }

    /** getValue gives back the locale just set; a part with no item of its own is empty. */
    @Test
    void valueSetIsReturned() {
        LocaleEditor editor = new LocaleEditor();
        editor.setValue(Locale.FRANCE);
        assertEquals(Locale.FRANCE, editor.getValue());
        editor.setValue(new Locale("de", "AT", "EURO"));
        assertEquals(new Locale("de", "AT", "EURO"), editor.getValue());
    }
}
