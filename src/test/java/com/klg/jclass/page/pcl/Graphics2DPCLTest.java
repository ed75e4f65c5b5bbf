package com.klg.jclass.page.pcl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

/** A graphics built on a bare stream, with no printer behind it. */
class Graphics2DPCLTest {
    @Test
    void streamOnlyGraphicsDrawsAnImage() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Graphics2DPCL g = new Graphics2DPCL(os);
        BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        assertTrue(g.drawImage(img, 0, 0, 2, 2, null, null));
        assertTrue(os.size() > 0);
    }
}
