/*
 * Maps each dot-separated color key of the smi, pib, diff and syntax groups to either a fixed
 * default color or a look-and-feel role. getColor(Component) resolves that role against a
 * component when it is called. increaseContrast rates a color against a background by a ratio of
 * weighted RGB brightness and, if the ratio is too low, lightens or darkens the color once.
 */
package com.taldatec.commons.mib;

import java.awt.Color;
import java.awt.Component;

public class MIBColors {

    /**
     * Each of these keys is carried by exactly one TreeColors entry and is returned by its
     * getKey().
     */
    public static final String C_SMI_IMPORTS = "smi.imports";
    public static final String C_SMI_READONLY = "smi.readonly";
    public static final String C_SMI_READWRITE = "smi.readwrite";
    public static final String C_SMI_READCREATE = "smi.readcreate";
    public static final String C_SMI_NOTIFICAION = "smi.notification";
    public static final String C_SMI_DEPRECATED = "smi.deprecated";
    public static final String C_PIB_INSTALL = "pib.install";
    public static final String C_PIB_INSTALL_NOTIFY = "pib.install.notify";
    public static final String C_PIB_NOTIFY = "pib.notify";
    public static final String C_DIFF_INSERT = "diff.insert";
    public static final String C_DIFF_DELETE = "diff.delete";
    public static final String C_DIFF_CHANGE = "diff.change";
    public static final String C_DIFF_NEW = "diff.new";
    public static final String C_DIFF_TYPE_CHANGE = "diff.typeChange";
    public static final String C_SYNTAX_CLAUSE = "syntax.clause";
    public static final String C_SYNTAX_COMMENTS = "syntax.comments";
    public static final String C_SYNTAX_IDENTIFIER = "syntax.identifier";
    public static final String C_SYNTAX_KEYWORD = "syntax.keyword";
    public static final String C_SYNTAX_TEXT = "syntax.text";
    public static final String C_SYNTAX_TYPES = "syntax.types";
    public static final String C_SYNTAX_VALUES = "syntax.values";

    /**
     * With none the entry uses its fixed color. With foreground or background, getColor(Component)
     * reads that property from the component instead.
     */
    public enum LafColor {
        none, foreground, background
    }


    /**
     * Alpha values below 255 make these colors translucent. syntaxKeyword is the only entry bound
     * to a look-and-feel role, so its getColor() returns null.
     */
    public enum TreeColors {
        smiImports(C_SMI_IMPORTS, new Color(100, 160, 160, 178)),
        smiReadOnly(C_SMI_READONLY, new Color(100, 200, 100, 200)),
        smiReadWrite(C_SMI_READWRITE, new Color(0xAA99EE)),
        smiReadCreate(C_SMI_READCREATE, new Color(255, 0, 0, 128)),
        smiNotification(C_SMI_NOTIFICAION, new Color(245, 180, 0, 200)),
        smiDeprecated(C_SMI_DEPRECATED, Color.LIGHT_GRAY),
        pibInstall(C_PIB_INSTALL, new Color(0xAA99EE)),
        pibInstallNotify(C_PIB_INSTALL_NOTIFY, new Color(255, 200, 0, 220)),
        pibNotify(C_PIB_NOTIFY, new Color(255, 0, 0, 128)),
        diffInsert(C_DIFF_INSERT, new Color(170, 200, 0, 128)),
        diffChange(C_DIFF_CHANGE, new Color(255, 221, 153, 128)),
        diffTypeChange(C_DIFF_TYPE_CHANGE, new Color(255, 0, 255, 128)),
        diffDelete(C_DIFF_DELETE, new Color(255, 153, 153, 128)),
        diffNew(C_DIFF_NEW, new Color(170, 238, 0, 128)),
        syntaxClause(C_SYNTAX_CLAUSE, new Color(153, 51, 51,128)),
        syntaxComments(C_SYNTAX_COMMENTS, new Color(83, 163, 163,128)),
        syntaxIdentifier(C_SYNTAX_IDENTIFIER, new Color(153, 68, 68,187)),
        syntaxKeyword(C_SYNTAX_KEYWORD, LafColor.foreground),
        syntaxText(C_SYNTAX_TEXT, new Color(102, 102, 153,128)),
        syntaxTypes(C_SYNTAX_TYPES, new Color(210, 147, 28,128)),
        syntaxValues(C_SYNTAX_VALUES, new Color(0, 180, 153,128))
            ;

        private final String key;
        private final Color color;
        private final LafColor lafColor;

        TreeColors(String key, Color defaultColor) {
            this.key = key;
            this.color = defaultColor;
            this.lafColor = LafColor.none;
        }

        /**
         * Leaves color null, so for such an entry the value exists only through
         * getColor(Component).
         */
        TreeColors(String key, LafColor lafColor) {
            this.key = key;
            this.color = null;
            this.lafColor = lafColor;
        }

        public String getKey() {
            return key;
        }

        public Color getColor() {
            return color;
        }

        public LafColor getLafColor() { return lafColor; }

        /**
         * Foreground and background are read from c on each call and follow its current colors.
         * With none the fixed color is returned and c is never touched.
         */
        public Color getColor(Component c) {
            switch (lafColor) {
                case foreground:
                    return c.getForeground();
                case background:
                    return c.getBackground();
                default:
                    return getColor();
            }
        }
    }

    /**
     * Makes sure that the primary color provides a contrast to that of the background.
     * If the contrast is not high enough the primary color it is lightened or darkened.
     * If the background color is null, the primary color is returned. If the primary color
     * is null, it is returned.
     * @param primary the primary color which should contrast the background color
     * @param background the background color to contrast
     * @return the primary color or an adjusted version brighter or darker than the primary color
     */
    public static Color increaseContrast(Color primary, Color background) {
        if (background == null) return primary;
        if (primary == null) return null;
        // Brighter brightness plus 0.05 divided by darker brightness plus 0.05, so the ratio is at
        // least 1 and does not depend on argument order. Example: LIGHT_GRAY (192,192,192) on
        // white gives 255.05 / 192.05, about 1.33, which is under 2.5, so it is adjusted.
        double index = contrast(primary, background);
        if (index < 2.5) {
            // Black has brightness 0, so this ratio is (b + 0.05) / 0.05 and is under 2000 only
            // when the background brightness b is below 99.95. Dark backgrounds therefore brighten
            // the color and light ones darken it. Only one step is applied, so the result may
            // still be under 2.5.
            boolean brighter = contrast(Color.black, background) < 2000;
            primary = brighter ? primary.brighter() : primary.darker();
        }
        return primary;
    }

    /**
     * Weighted sum of the raw 0 to 255 channels using the Rec. 709 luma weights, which add up to
     * 1. It gives 0 for black and 255 for white, and alpha is ignored.
     */
    private static double brightness(Color primary) {
        return primary.getRed() * 0.2126 + primary.getGreen() * 0.7152 + primary.getBlue() * 0.0722;
    }

    private static double contrast(Color background, Color primary) {
        double lum1 = brightness(background);
        double lum2 = brightness(primary);

        double brightest = Math.max(lum1, lum2);
        double darkest = Math.min(lum1, lum2);
        return (brightest + 0.05) / (darkest + 0.05);
    }
}
