package com.taldatec.commons.ui;

import java.awt.Color;
import java.awt.Component;

/**
 * The {@code MIBColors} class defines a collection of predefined colors
 * used throughout the SMI MIB editor UI for visual highlighting and semantic
 * distinction of MIB features such as types, diffs, and notifications.
 * <p>
 * Colors are defined with RGBA values (or reference standard colors) and
 * associated string keys for easier lookup or grouping.
 * </p>
 *
 * <p>Examples of use include syntax coloring, diff views, and
 * MIB element categorization in tree or editor components.</p>
 *
 * @see Color
 */
public class MIBColors {
    // SMI-related tree colors
    public static final String C_SMI_IMPORTS = "smi.imports";
    /**
     * Keys are the lookup strings stored in each TreeColors constant, so changing a value changes
     * what getKey returns for that entry.
     */
    public static final String C_SMI_READONLY = "smi.readonly";
    public static final String C_SMI_READWRITE = "smi.readwrite";
    public static final String C_SMI_READCREATE = "smi.readcreate";
    /**
     * The misspelled constant name is referenced by TreeColors.smiNotification, so renaming it
     * means updating that use too.
     */
    public static final String C_SMI_NOTIFICAION = "smi.notification";
    public static final String C_SMI_DEPRECATED = "smi.deprecated";

    // PIB-related tree colors
    public static final String C_PIB_INSTALL = "pib.install";
    public static final String C_PIB_INSTALL_NOTIFY = "pib.install.notify";
    public static final String C_PIB_NOTIFY = "pib.notify";

    // Diff-related colors
    public static final String C_DIFF_INSERT = "diff.insert";
    public static final String C_DIFF_DELETE = "diff.delete";
    public static final String C_DIFF_CHANGE = "diff.change";
    public static final String C_DIFF_NEW = "diff.new";
    public static final String C_DIFF_TYPE_CHANGE = "diff.typeChange";

    // Syntax coloring categories
    public static final String C_SYNTAX_CLAUSE = "syntax.clause";
    public static final String C_SYNTAX_COMMENTS = "syntax.comments";
    public static final String C_SYNTAX_IDENTIFIER = "syntax.identifier";
    public static final String C_SYNTAX_KEYWORD = "syntax.keyword";
    public static final String C_SYNTAX_TEXT = "syntax.text";
    public static final String C_SYNTAX_TYPES = "syntax.types";
    public static final String C_SYNTAX_VALUES = "syntax.values";

    //defines colors which correspond to current laf
    public enum LafColor {
        /**
         * none means the entry carries a fixed Color; the other two values make
         * getColor(Component) read the colour from the component at call time.
         */
        none,
        foreground,
        background
    }


    /**
     * Enum constants representing commonly used {@link Color} values in
     * the SMI MIB editor UI. Each constant is associated with a string key
     * for grouping or lookup.
     */
    public enum TreeColors {
        /** Color for SMI imports. */
        smiImports(C_SMI_IMPORTS, new Color(100, 160, 160, 178)),
        /** Color for SMI read-only objects. */
        smiReadOnly(C_SMI_READONLY, new Color(100, 200, 100, 200)),
        /** Color for SMI read-write objects. */
        smiReadWrite(C_SMI_READWRITE, new Color(11180526)),
        /** Color for SMI read-create objects. */
        smiReadCreate(C_SMI_READCREATE, new Color(255, 0, 0, 128)),
        /** Color for SMI notifications. */
        smiNotification(C_SMI_NOTIFICAION, new Color(245, 180, 0, 200)),
        /** Color for SMI deprecated objects. */
        smiDeprecated(C_SMI_DEPRECATED, Color.lightGray),

        /**
         * A single int Color is opaque RGB, with alpha 255, unlike the translucent four-argument
         * entries around it.
         */
        pibInstall(C_PIB_INSTALL, new Color(11180526)),
        pibInstallNotify(C_PIB_INSTALL_NOTIFY, new Color(255, 200, 0, 220)),
        pibNotify(C_PIB_NOTIFY, new Color(255, 0, 0, 128)),

        /** Color for diff insertions. */
        diffInsert(C_DIFF_INSERT, new Color(170, 200, 0, 128)),
        /** Color for diff changes. */
        diffChange(C_DIFF_CHANGE, new Color(255, 221, 153, 128)),
        diffTypeChange(C_DIFF_TYPE_CHANGE, new Color(255, 0, 255, 128)),
        /** Color for diff deletions. */
        diffDelete(C_DIFF_DELETE, new Color(255, 153, 153, 128)),
        /** Color for new entries in diff view. */
        diffNew(C_DIFF_NEW, new Color(170, 238, 0, 128)),

        /** Color for clause syntax. */
        syntaxClause(C_SYNTAX_CLAUSE, new Color(153, 51, 51, 128)),
        /** Color for comment syntax. */
        syntaxComments(C_SYNTAX_COMMENTS, new Color(83, 163, 163, 128)),
        /** Color for identifiers in syntax. */
        syntaxIdentifier(C_SYNTAX_IDENTIFIER, new Color(153, 68, 68, 187)),
        /** Color for keywords in syntax. */
        syntaxKeyword(C_SYNTAX_KEYWORD, LafColor.foreground),
        /** Color for plain text in syntax. */
        syntaxText(C_SYNTAX_TEXT, new Color(102, 102, 153, 128)),
        /** Color for types in syntax. */
        syntaxTypes(C_SYNTAX_TYPES, new Color(210, 147, 28, 128)),
        /** Color for values in syntax. */
        syntaxValues(C_SYNTAX_VALUES, new Color(0, 180, 153, 128));

        /**
         * Exactly one of color and lafColor is meaningful: the Color constructor sets lafColor to
         * none, and the LafColor constructor leaves color null.
         */
        private final String key;
        private final Color color;
        private final LafColor lafColor;

        /**
         * Constructs a TreeColors enum entry.
         *
         * @param key          the string identifier for the color
         * @param defaultColor the associated Color value
         */
        TreeColors(String key, Color defaultColor) {
            this.key = key;
            this.color = defaultColor;
            this.lafColor = LafColor.none;
        }

        /**
         * Entries built this way have no fixed colour, so getColor() returns null for them and
         * callers must use getColor(Component).
         */
        TreeColors(String key, LafColor lafColor) {
            this.key = key;
            this.color = null;
            this.lafColor = lafColor;
        }

        /**
         * Returns the key associated with this color.
         *
         * @return the color key
         */
        public String getKey() {
            return key;
        }

        /**
         * Returns the {@link Color} value associated with this key.
         *
         * @return the color
         */
        public Color getColor() {
            // Returns null for LafColor-based entries such as syntaxKeyword.
            return color;
        }

        public LafColor getLafColor() {
            return lafColor;
        }

        /**
         * Needs a non-null component only when lafColor is foreground or background; for none it
         * never touches c and returns the fixed colour.
         */
        public Color getColor(Component c) {
            return switch (lafColor) {
                case foreground -> c.getForeground();
                case background -> c.getBackground();
                default -> getColor();
            };
        }
    }

    /**
     * Brightens or darkens the color once if its contrast to the given color is too low.
     */
    public static Color increaseContrast(Color pink, Color foreground) {
        // With no reference colour there is nothing to compare against, so the input is returned
        // unchanged; a null colour yields null.
        if (foreground == null) return pink;
        if (pink == null) return null;
        double contrast = contrast(pink, foreground);

        // Adjusts at most once, by a single brighter() or darker() step, so the result may still
        // be below 2.5.
        if (contrast < 2.5) {
            // Black has brightness 0, so this is (b + 0.05) / 0.05 for the foreground's brightness
            // b. A white foreground (b = 255) gives 5101 and takes darker(); a foreground with b
            // below about 99.95 gives under 2000 and takes brighter().
            double contrastToBlack = contrast(Color.black, foreground);
            boolean darkIsReadable = contrastToBlack < 2000;
            pink = darkIsReadable ? pink.brighter() : pink.darker();
        }

        return pink;
    }


    /**
     * Compute the weighted brightness of a color from its unnormalized RGB components (0–255)
     */
    private static double brightness(Color c) {
        // Weights sum to 1.0 and components are 0 to 255, so the result is in 0 to 255 rather than
        // 0 to 1. For example, white gives 255 and pure green gives 182.4.
        return 0.2126 * c.getRed() + 0.7152 * c.getGreen() + 0.0722 * c.getBlue();
    }

    /**
     * Compute the contrast ratio between two colors
     */
    private static double contrast(Color c1, Color c2) {
        double b1 = brightness(c1);
        double b2 = brightness(c2);
        double light = Math.max(b1, b2);
        double dark = Math.min(b1, b2);
        // The 0.05 offset keeps the division finite when the darker colour is black. The result is
        // always at least 1.0; for example, white against black is 255.05 / 0.05 = 5101.
        return (light + 0.05) / (dark + 0.05);
    }


    /**
     * Determines whether the provided foreground color indicates a dark mode look and feel.
     * <p>
     * Internally, this method computes a brightness value for the given
     * {@link Color} by combining the unnormalized color components
     * (red, green, blue in the range {@code 0–255}) with the weights:
     *
     * <ul>
     *   <li>Red: {@code 0.2126}</li>
     *   <li>Green: {@code 0.7152}</li>
     *   <li>Blue: {@code 0.0722}</li>
     * </ul>
     * </p>
     * <p>
     * If the resulting brightness divided by {@code 255} is greater than {@code 0.5}, the method
     * returns {@code true}, otherwise {@code false}.
     * </p>
     *
     * @param foregroundColor the {@link Color} to evaluate
     * @return {@code true} if the brightness divided by {@code 255} exceeds {@code 0.5}; {@code false} otherwise
     */
    public static boolean isDarkModeForeground(Color foregroundColor) {
        // brightness is on the 0 to 255 scale, so it is divided by 255 before comparing with 0.5.
        // The colour must not be null.
        return brightness(foregroundColor) / 255 > 0.5;
    }
}
