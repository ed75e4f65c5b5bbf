package com.klg.jclass.page.pcl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BasicStroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

    @Test
    void partialArcOfAnEllipseStartsOnTheEllipse() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Graphics2DPCL g = new Graphics2DPCL(os);
        // A 40 x 20 ellipse: centre (200, 100) in decipoints, x moved by -180 to 20, y scaled by
        // 20 / 40 to 200; in the scaled space the arc from 90 degrees starts one radius (200) off.
        g.drawArc(0, 0, 40, 20, 90, 90);
        List<String> lines = Arrays.asList(os.toString().split("\n"));
        // start x, start y, centre x, centre y, sweep
        assertTrue(lines.contains("20" + "400" + "20" + "200" + "90"), lines.toString());
    }

    /** A drawn circle is filled as its stroked ring: the hole inside the ring stays empty. */
    @Test
    void drawnCircleLeavesItsInsideEmpty() {
        List<Path2D> filled = new ArrayList<Path2D>();
        Graphics2DPCL g = new Graphics2DPCL(new ByteArrayOutputStream()) {
            public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
                Path2D p = new Path2D.Double(getWindingRule());
                p.moveTo(xPoints[0], yPoints[0]);
                for (int i = 1; i < nPoints; i++) {
                    p.lineTo(xPoints[i], yPoints[i]);
                }
                p.closePath();
                filled.add(p);
            }
        };
        g.setStroke(new BasicStroke(10));
        g.draw(new Ellipse2D.Double(0, 0, 100, 100));
        assertTrue(filled.stream().anyMatch(p -> p.contains(50, 1)));
        assertFalse(filled.stream().anyMatch(p -> p.contains(50, 50)));
    }
}
