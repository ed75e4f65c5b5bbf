/*
 * Writes a PortableImage holding a small in-memory picture to an object stream, reads it back, and
 * checks the copy's width, height, one pixel's colour and its scaled flag.
 */
package com.klg.jclass.util.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import javax.swing.ImageIcon;
import org.junit.jupiter.api.Test;

/** Serializing a PortableImage that holds an image, as a gauge with a background image does. */
class PortableImageTest {

    @Test
    void loadedImageSurvivesSerialization() throws Exception {
        BufferedImage picture = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        // One opaque pixel at (1,1) gives a colour that would be lost if only the image size
        // survived; every other pixel stays fully transparent.
        picture.setRGB(1, 1, 0xff102030);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new PortableImage(picture, false));
        }
        PortableImage copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (PortableImage) in.readObject();
        }
        // ImageIcon waits for the image to finish loading, so the width, height and pixels read
        // below are those of the complete image.
        Image image = new ImageIcon(copy.getImage()).getImage();
        BufferedImage pixels = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        // Drawing onto a fresh ARGB buffer of the same size turns the Image into readable pixels;
        // an opaque source pixel drawn over transparency keeps its exact value.
        pixels.getGraphics().drawImage(image, 0, 0, null);
        assertEquals(3, image.getWidth(null));
        assertEquals(2, image.getHeight(null));
        assertEquals(0xff102030, pixels.getRGB(1, 1));
        // The original was built with false as its second argument, and the copy is expected to
        // report no scaling.
        assertFalse(copy.isImageScaled());
    }
}
