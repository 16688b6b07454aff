/*
 * Computes a Mandelbrot escape-time image on a background thread and then draws it. Each pixel of
 * a SIZE-by-SIZE grid maps to a point c; z = z*z + c is iterated from z = c until |z|² exceeds 4
 * or STEPS passes are done, and plot stores that count. init must create points before run fills
 * it.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class CIS675 extends Applet implements Runnable
{
  Thread m_CIS675;
  double z0x,z0y;
  double zx , zy;
  int  STEPS = 64;   
  int  SIZE = 300;
  Vector points;
  double two = 2.0;

  public void start() {
    if (m_CIS675 == null) {
	  m_CIS675 = new Thread(this);
	  m_CIS675.start();
    }
  }

  /**
   * The escape count is kept in the width of a zero-height rectangle.
   */
  private void plot(int a, int b, int c) {
    Rectangle r= new Rectangle(a,b,c,0);
    points.addElement(r);
  }

  public void stop() {
    if (m_CIS675 != null) {
        m_CIS675.stop();
        m_CIS675 = null;
    }
  }


  public CIS675() { STEPS = 64; SIZE = 300;}

  public String getAppletInfo() {
    return "Name: CIS675\r\n" +
		       "Author: Sam Example\r\n" +
		       "Created with Microsoft Visual J++ Version 1.0";
  }


  private void transform() {
     double nx = zx*zx-zy*zy+z0x;
     zy = two*zx*zy+z0y;
     zx = nx;
  }


  public void run() {
    // 4.1 spread over 300 pixels gives a step of about 0.0137, so x 0 maps to -2.05 and x 299 to
    // about 2.04.
    double step=(4.1)/SIZE;
    int x,y;
 
    for(y=0;y<SIZE;y++) 
    for(x=0;x<SIZE;x++) 
    {
      z0x=step*x-2.05; z0y=step*y-2.05;
      zx=z0x; zy=z0y;
      int c=0;
      while(c<STEPS&&distance()<=4.0) 
      {
	    transform();
         c++;
      }
      this.plot(x,y,c);
    }
    repaint();
   }


   private double distance() {return zx*zx+zy*zy;}
  
   public void destroy() {}
    
  public void init() {
        resize(SIZE, SIZE);
    points = new Vector(); 
   }

   public void paint(Graphics g) {
    Enumeration e = points.elements();

    while (e.hasMoreElements()) {
      Rectangle r = (Rectangle) e.nextElement();
      // Colour comes from STEPS minus the count. A point that never escapes (count STEPS) gives 0
      // in every component, which is black.
      g.setColor(new Color((20*(STEPS-r.width)%255),(100*(STEPS-r.width)%255),(400*(STEPS-r.width)%255)));
      g.drawLine(r.x, r.y, r.x, r.y);
    }
   }
}
