/*
 * A Swing Metal theme whose six text fonts come from the user configuration under keys made of
 * CFG_FONT_PREFIX and a font name. The configuration is read only in propertiesChanged, which
 * caches one font per getter. Until that is called, or for a cached null, each getter falls back
 * to the default Metal theme's font.
 */
package com.taldatec.common.lf;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

import com.taldatec.util.UserConfigFile;

/**
 * The Metal theme of the application. Its fonts can be set in the user
 * configuration; fonts not configured are those of the default Metal theme.
 *
 */
public class MetalTheme extends DefaultMetalTheme {

    public static final String CFG_FONT_PREFIX = "MetalTheme.";

    private final UserConfigFile config;
    private FontUIResource controlFont;
    private FontUIResource systemFont;
    private FontUIResource userFont;
    private FontUIResource menuFont;
    private FontUIResource windowTitleFont;
    private FontUIResource subTextFont;

    public MetalTheme(UserConfigFile config) {
        this.config = config;
    }

    public String getName() {
        return "AgenPro";
    }

    /**
     * Reads the fonts of this theme from the configuration again.
     */
    public void propertiesChanged() {
        // The super getters supply the defaults, so a key missing from the configuration yields
        // the default theme's font; calling the overridden getters here would return the value
        // read last time.
        controlFont = font("ControlTextFont", super.getControlTextFont());
        systemFont = font("SystemTextFont", super.getSystemTextFont());
        userFont = font("UserTextFont", super.getUserTextFont());
        menuFont = font("MenuTextFont", super.getMenuTextFont());
        windowTitleFont = font("WindowTitleFont", super.getWindowTitleFont());
        subTextFont = font("SubTextFont", super.getSubTextFont());
    }

    private FontUIResource font(String name, FontUIResource def) {
        Font f = config.getFont(CFG_FONT_PREFIX + name, def);
        // A plain Font is wrapped in FontUIResource, so Swing treats it as a look-and-feel value
        // that it may replace when the look and feel changes.
        return (f instanceof FontUIResource) ? (FontUIResource) f : new FontUIResource(f);
    }

    public FontUIResource getControlTextFont() {
        // controlFont stays null until propertiesChanged has run.
        return (controlFont != null) ? controlFont : super.getControlTextFont();
    }

    public FontUIResource getSystemTextFont() {
        return (systemFont != null) ? systemFont : super.getSystemTextFont();
    }

    public FontUIResource getUserTextFont() {
        return (userFont != null) ? userFont : super.getUserTextFont();
    }

    public FontUIResource getMenuTextFont() {
        return (menuFont != null) ? menuFont : super.getMenuTextFont();
    }

    public FontUIResource getWindowTitleFont() {
        return (windowTitleFont != null) ? windowTitleFont : super.getWindowTitleFont();
    }

    public FontUIResource getSubTextFont() {
        return (subTextFont != null) ? subTextFont : super.getSubTextFont();
    }
}
