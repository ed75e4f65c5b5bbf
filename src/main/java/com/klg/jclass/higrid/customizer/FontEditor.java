/*
 * Builds a row of three combo boxes for choosing a font family, style and point size, and converts
 * between their selections and Font values. Families come from the local graphics environment;
 * styles and sizes come from fixed parallel tables. The select methods push a font into the boxes,
 * and the get methods read the boxes back into a family name, style constant and size. With
 * levelFont set, each box gets a leading localized Mixed Cell Fonts entry that stands for a null
 * family or a -1 style or size, and every other entry moves down by one index.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.util.JCTypeConverter;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class FontEditor extends JPanel {

    /**
     * These are the sentinels that getFontStyle and getFontSize return when the Mixed entry is
     * chosen in level mode, and that the select methods accept to choose it.
     */
    static final int MIXED_STYLE = -1;
    static final int MIXED_SIZE = -1;
    JComboBox familyChoser;
    JComboBox styleChoser;
    JComboBox sizeChoser;
    private String[] fonts;
    /**
     * style_names and styles are parallel: the name at index i pairs with the style constant at
     * index i, both in the style box and in getFontStyle.
     */
    private String[] style_names = {"plain", "bold",
                                    "italic", "bold and italic"};
    private int[] styles = {Font.PLAIN, Font.BOLD,
                            Font.ITALIC, Font.BOLD + Font.ITALIC};
    /**
     * Only these sizes can be selected; selectFontSize maps any other size to a default entry.
     */
    private int[] point_sizes = {3, 5, 8, 10, 12, 14, 18,
                                 24, 28, 30, 32, 36, 48};
    boolean levelFont = false; // for level or cell font drop down

    public FontEditor(ItemListener listener) {
        this(listener, false);
    }

    public FontEditor(ItemListener listener, boolean levelFont) {
        super(new FlowLayout());
        // The family box and selectFontName both index into this array, so it must keep its order
        // for the editor's lifetime.
        fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        this.levelFont = levelFont;

        familyChoser = new JComboBox();
        styleChoser = new JComboBox();
        sizeChoser = new JComboBox();

        // The Mixed entry has to be added before the real items so that it sits at index 0 and the
        // +1 offsets in the select methods hold.
        if (levelFont) {
            familyChoser.addItem(LocaleBundle.string("MixedCellFonts"));
            styleChoser.addItem(LocaleBundle.string("MixedCellFonts"));
            sizeChoser.addItem(LocaleBundle.string("MixedCellFonts"));
        }

        for (int i = 0; i < fonts.length; i++) {
            familyChoser.addItem(fonts[i]);
        }
        // One listener gets item events from all three boxes, including selection changes made by
        // the select methods.
        familyChoser.addItemListener(listener);
        add(familyChoser);

        for (int i = 0; i < style_names.length; i++) {
            styleChoser.addItem(style_names[i]);
        }
        styleChoser.addItemListener(listener);
        add(styleChoser);

        for (int i = 0; i < point_sizes.length; i++) {
            sizeChoser.addItem("" + point_sizes[i]);
        }
        sizeChoser.addItemListener(listener);
        add(sizeChoser);
    }

    void selectFontName(java.lang.String fontName) {
        int ret = (levelFont) ? 0 : 1;

        // For level then if fontName = null, then it will be Mixed Cell Fonts
        if (levelFont && fontName == null) {
            familyChoser.setSelectedIndex(0);
            return;
        }

        // A null name outside level mode throws NullPointerException here. A family not in the
        // list leaves the family drop down selection unchanged.
        for (int i = 0; i < fonts.length; i++) {
            if (fontName.equals(fonts[i])) {
                // In level mode the index skips the Mixed entry, so family fonts[3] is combo index
                // 4.
                int j = (levelFont) ? i + 1 : i;
                familyChoser.setSelectedIndex(j);
                return;
            }
        }
    }

    void selectFontStyle(int style) {
        int ret = (levelFont) ? 0 : 1;
        // For level then if style = -1, then it will be Mixed Cell Fonts
        if (levelFont && style == MIXED_STYLE) {
            styleChoser.setSelectedIndex(0);
            return;
        }

        for (int i = 0; i < styles.length; i++) {
            if (style == styles[i]) {
                styleChoser.setSelectedIndex((levelFont) ? i + 1 : i);
                return;
            }
        }

        // An unmatched style falls back to ret, which is the Mixed entry in level mode and
        // otherwise index 1, the bold entry.
        styleChoser.setSelectedIndex(ret);
    }

    void selectFontSize(int size) {
        // This is the default index when the size is not in point_sizes: the Mixed entry in level
        // mode, otherwise index 4, which is 12 points. For example, size 11 selects 12 when
        // levelFont is false.
        int j = (levelFont) ? 0 : 4;
        // For level then if size = -1, then it will be Mixed Cell Fonts
        if ((levelFont) && size == MIXED_SIZE) {
            sizeChoser.setSelectedIndex(0);
            return;
        }

        for (int i = 0; i < point_sizes.length; i++) {
            if (size == point_sizes[i]) {
                j = (levelFont) ? i + 1 : i;
                break;
            }
        }
        sizeChoser.setSelectedIndex(j);
    }

    void selectFont(Font f) {
        // A null font leaves all three boxes unchanged.
        if (f == null) {
            return;
        }

        selectFontName(f.getName());
        selectFontStyle(f.getStyle());
        selectFontSize(f.getSize());
    }

    void selectFont(String family, int style, int size) {
        selectFontName(family);
        selectFontStyle(style);
        selectFontSize(size);
    }

    Font getSelectedFont() {
        String family = getFontName();
        int style = getFontStyle();
        int size = getFontSize();

        // In level mode with Mixed selected, family is null and style or size is -1, and these
        // values are passed to Font unchanged.
        return new Font(family, style, size);
    }

    String getFontName() {
        String fontName = (String) familyChoser.getSelectedItem();
        // No selection yields Serif; the Mixed label yields null so that callers can tell a mixed
        // selection from a real family.
        if (fontName == null) {
            fontName = "Serif";
        } else if (fontName.equals(LocaleBundle.string("MixedCellFonts"))) {
            fontName = null;
        }

        return fontName;
    }

    int getFontStyle() {
        JCTypeConverter tc = new JCTypeConverter();
        String style_string = (String) styleChoser.getSelectedItem();

        // for level font
        int style = MIXED_STYLE;
        if (!style_string.equals(LocaleBundle.string("MixedCellFonts"))) {
            // The parallel name and constant tables are passed to the converter, with 0 as the
            // default value.
            style = tc.toEnum(style_string, "cellFontStyle",
                              style_names, styles, 0);
        }

        return style;
    }

    int getFontSize() {
        JCTypeConverter tc = new JCTypeConverter();
        String size_string = (String) sizeChoser.getSelectedItem();

        int size = MIXED_SIZE;
        if (!size_string.equals(LocaleBundle.string("MixedCellFonts"))) {
            // The size is 12 when the text does not parse as an integer, because the parse
            // exception is swallowed.
            size = 12;
            try {
                size = Integer.valueOf(size_string).intValue();
            } catch (Exception e) {
            }
        }
        return size;
    }
}
