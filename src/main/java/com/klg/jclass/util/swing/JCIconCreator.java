package com.klg.jclass.util.swing;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

import javax.swing.ImageIcon;

/**
 * This is a utility to create arbitrary Icon images at runtime.  It is intended
 * for small images and is not particularly efficient.
 *
 */
public class JCIconCreator {

    protected ImageIcon icon = null;
    protected int curRow;
    protected int width;
    protected int height;
    /**
     * One entry per character code 0 to 255. Pixel strings must use only these characters, because
     * they index this array directly.
     */
    protected int[] colorMap = new int[256];
    protected int[] pixels;

    /** Construct the JCIconCreator, specifying the size of the icons.
      * @param w The width of the icons.
      * @param h The height of the icons.
      */
    public JCIconCreator(int w, int h) {
        setSize(w, h);
    }

    /** Construct the JCIconCreator.
      * Before you can use it, you have to set the size of the icons using setSize.
      * The default color is transparent.
      */
    public JCIconCreator() {
        // 0 is an ARGB value with zero alpha, so space draws as transparent pixels.
        colorMap[' '] = 0;
    }

    /** Clear the icon image.
      * This method just clears the pixel data, not the color map.
      */
    public synchronized void clear() {
        // A zero width or height leaves pixels as it is, so clear never creates an empty array
        // here.
        if ((width != 0) && (height != 0)) {
            pixels = new int[width * height];
        }
        icon = null;
        curRow = 0;
    }

    /** Return the ImageIcon which has been rendered.
      * This will return null until after you set the size of the icon, set colors
      * for character codes, and fill in some pixel data.  Once you do that, it will return
      * an ImageIcon.
      * @return The ImageIcon that has been created, or null if not enough data has been filled in to create the icon.
      */
    public synchronized ImageIcon getIcon() {
        if (pixels == null) {
            icon = null;
            return null;
        }
        // The icon is cached until a change to size, colors or pixels resets it to null.
        if (icon == null) {
            // This form of MemoryImageSource uses the default ARGB color model, so colors are
            // 0xAARRGGBB. The scan width equals the row width.
            MemoryImageSource tmp = new MemoryImageSource(width, height, pixels, 0, width);
            Image img = Toolkit.getDefaultToolkit().createImage(tmp);
            icon = new ImageIcon(img);
        }
        return icon;
    }

    /** Set the color to use for a particular character.
      * Pixels encoded afterwards with that character will use that color.
      * @param index The character which will be displayed with the given color.
      * @param color The color to use for pixels of this character.
      */
    public synchronized void setColor(char index, int color) {
        // Characters of 256 or higher are ignored silently.
        if (index < 256) {
            colorMap[index] = color;
            icon = null;
        }
    }

    /** Set the color to use for a particular character.
      * Pixels encoded afterwards with that character will use that color.
      * @param index The character which will be displayed with the given color.
      * @param color The color to use for pixels of this character.
      */
    public synchronized void setColor(char index, Color color) {
        // A null color maps to 0, which is transparent.
        setColor(index, color == null ? 0 : color.getRGB());
    }

    /** Set the size of the icon as it will be rendered.
      * @param w The width of the icon.
      * @param h The height of the icon.
      */
    public synchronized void setSize(int w, int h) {
        // An unchanged size keeps the current pixel data. Any other size discards it.
        if (w == width && h == height) {
            return;
        }
        width = w;
        height = h;
        // Only 0 by 0 gives null pixels. A size such as 0 by 5 gives an empty array.
        if ((width == 0) && (height == 0)) {
            pixels = null;
        } else {
            pixels = new int[width * height];
        }
        icon = null;
    }

    /** Encode the pixels for the icon.
      * If an icon is already partially rendered, it gets reset.
      * Each string passed in must be exactly "width" codes long.
      * If more than "height" strings are passed in, the extra are ignored.
      * @param pix An array of encoded strings of pixel data.
      * @see #setPixels(int,String)
      * @see #setSize(int,int)
      * @see #clear()
      */
    public synchronized void setPixels(String pix[]) {
        clear();
        // clear resets curRow, so rows fill from 0. Strings beyond the height are ignored.
        for (int i = 0; ((i < pix.length) && (i < height)); i++) {
            setPixels(curRow++, pix[i]);
        }
        icon = null;
    }

    /** Encode the pixels for the icon.
      * @param y The row in which to add the pixel information.
      * @param pix An encoded string of pixel data.
      * @see #setPixels(String[])
      * @see #setSize(int,int)
      */
    public synchronized void setPixels(int y, String pix) {
        icon = null;
        // A row of the wrong length is skipped silently and keeps its previous pixels, which are
        // transparent after clear.
        if (pix.length() != width) {
            return;
        }
        // Rows are stored one after another. For example, width 16 and y 2 give offset 32.
        int offset = y * width;
        for (int x = 0; x < width; x++) {
            pixels[x + offset] = colorMap[pix.charAt(x)];
        }
    }

    /**
     *    Create and return an icon from the supplied data. If the supplied
     *    byte array does not contain image data, it may lead to undesirable
     *    results.
     *
     *    @param data the raw image data.
     *    @return the icon.
     */
    public static ImageIcon getIcon(byte[] data) {
        // A null byte array gives a null icon rather than an exception.
        if (data == null) {
            return null;
        }
        return new ImageIcon(data);
    }
}
