/*
 * Streams a compressed clip from the URL given in the clip parameter. A provider thread reads and
 * decodes 800-byte buffers while this applet's own thread takes each buffer, plays it and sleeps
 * 100 ms. The two threads meet in the provider's one-slot handoff, so the player blocks until a
 * decoded buffer is ready. init must run before start so that the clip URL is known.
 */
import java.applet.Applet;
import java.awt.Graphics;

public class AudioPlay extends Applet implements Runnable
{
  Thread m_AudioPlayer;
  private String m_clip = ""; 
  private final String PARAM_clip = "clip";
  Thread providerThread;
  ADPCMfromURLprovider provider;
  AudioPlayBuffer player;
  /**
   * Receive buffer reused on each pass; it must hold at least the provider's 800 bytes, since
   * getBuffer copies that many.
   */
  byte buffer[] = new byte[800];


  public void start() {
   player = new AudioPlayBuffer();
   provider = new ADPCMfromURLprovider(m_clip,800);
   if (m_AudioPlayer == null) {
      m_AudioPlayer = new Thread(this);
      m_AudioPlayer.start();
    }
   if (providerThread == null) {
      providerThread = new Thread(provider);
      providerThread.start();
    }
  }
    
  public String[][] getParameterInfo() 
  {
   String[][] info =
   {
    { PARAM_clip,  "String", "Compressed audio clip"  }
   };
   return info;
  }
    
    
    public void stop() {
        if (m_AudioPlayer != null) {
            m_AudioPlayer.stop();
            m_AudioPlayer = null;
        }
        if (providerThread != null) {
            providerThread.stop();
            providerThread = null;
        }
    }
    
    
    public String getAppletInfo() {
        return "Name: AudioPlayer\r\n" +
		       "Author: Sam Example\r\n" +
		       "Created with Microsoft Visual J++ Version 1.0";
    }
    
    public void run() {

      while (true) 
      try { 
        repaint();  
        provider.getBuffer(buffer);
        player.play(buffer);
        Thread.sleep(100);  
       } catch (InterruptedException e) { 
        System.out.println("AudioPlay: "+e);
        stop();
      }  
    }
    
     
    public void destroy() {
    }
    

    public void init() {
      String s = getParameter(PARAM_clip);
      if (s != null) m_clip = s; 
      resize(320, 240);
    }

    public void paint(Graphics g) {
      g.drawString("Running: " + Math.random(), 10, 20);
    }
  
}
