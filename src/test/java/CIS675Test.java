/*
 * Runs CIS675's computing thread to completion, then checks the escape counts stored as Rectangle
 * widths over a 300 by 300 grid and the colours paint draws for an in-set pixel and an escaping
 * pixel.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class CIS675Test {

  @Test public void computesAndPaintsEscapeCounts() throws Exception {
    CIS675 applet = new CIS675();
    applet.init();
    applet.start();
    // The join bounds the wait at 60 s.
    applet.m_CIS675.join(60000);

    assertEquals(300 * 300, applet.points.size());
    // Pixel (150, 150) is the origin, inside the set; pixel (0, 0) is -2.05-2.05i, outside at once.
    assertEquals(64, ((Rectangle) applet.points.elementAt(150 * 300 + 150)).width);
    assertEquals(0, ((Rectangle) applet.points.elementAt(0)).width);

    BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
    applet.paint(img.getGraphics());
    assertEquals(Color.black.getRGB(), img.getRGB(150, 150));
    assertEquals(new Color(5, 25, 100).getRGB(), img.getRGB(0, 0));
  }
}
