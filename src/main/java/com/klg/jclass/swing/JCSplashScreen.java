package com.klg.jclass.swing;

import com.klg.jclass.swing.resources.LocaleBundle;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * This class is used use to create a splash screen
 *
 */
public class JCSplashScreen {

    /* Attributes */
    protected Window dialog = null;
    protected Frame f = null;
    protected JLabel label = null;

    /**
     * Create a splash screen with the given image.
     *
     * @param image The location of the image relative to the current class.
     */
    public JCSplashScreen(String image) {
        // Class-relative lookup: a name without a leading slash resolves against this class's
        // package, one with a slash against the classpath root.
        URL url = this.getClass().getResource(image);
        if (url == null) {
            throw new IllegalArgumentException(LocaleBundle
                    .string("Image could not be found: ")
                    + image);
        }
        Icon img = new ImageIcon(url);
        initialize(img);
    }

    /**
     * Create a splash screen with the given Icon.
     *
     * @param img The icon to display.
     */
    public JCSplashScreen(Icon img) {
        initialize(img);
    }

    /**
     * Every constructor ends here; a null icon is rejected before any native window is created.
     */
    protected void initialize(Icon img) {
        if (img == null) {
            String msg = LocaleBundle.string("Image specified is invalid.");
            throw new IllegalArgumentException(msg);
        }

        // An undecorated Window needs an owner; this hidden Frame only serves as that owner and is
        // disposed together with it.
        f = new Frame();
        dialog = new Window(f);

        /* Put the icon in a label */
        JLabel l = new JLabel(img);

        /* Add the label to the Dialog */
        dialog.add(l);
        // pack() must run before getSize(), otherwise the size is zero and the centering below is
        // off.
        dialog.pack();
        /* Get the dialog size */
        Dimension dsize = dialog.getSize();

        /* Center the dialog on the default screen */
        Rectangle sb = GraphicsUtil.getScreenBounds(f);
        // Clamped to 0 so an image larger than the screen starts at the top-left corner instead of
        // off-screen.
        int x = (sb.width - dsize.width) / 2;
        if (x < 0) {
            x = 0;
        }
        int y = (sb.height - dsize.height) / 2;
        if (y < 0) {
            y = 0;
        }
        dialog.setLocation(sb.x + x, sb.y + y);
    }


    /**
     * Set the visibility. When the splash screen is being made invisible,
     * dispose of all the resources.
     * @param make_visible true to make visible.
     */
    public void setVisible(boolean make_visible) {
        // Any call that does not show the window disposes both windows, so after hiding, the
        // instance cannot be shown again.
        if (make_visible && dialog != null && f != null && !dialog.isVisible()) {
            dialog.setVisible(true);
        } else {
            if (dialog != null) {
    			dialog.dispose();
            }
            if (f != null) {
    			f.dispose();
    		}
            label = null;
            dialog = null;
            f = null;
        }
    }
}
