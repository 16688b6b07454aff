/*
 * Applet that, on start, runs a UDP audio provider on its own thread, using 800-byte buffers and
 * the host the applet was loaded from. stop halts that thread and then closes the provider's
 * server.
 */
import java.applet.Applet;
import java.awt.Graphics;

public class AudioLive extends Applet implements Runnable
{
  Thread providerThread;
  UDPaudioProvider provider;


    public void start() {
    String host = getCodeBase().getHost();

   
    // Each start makes a new provider, but a thread is started only when none is recorded.
    provider = new UDPaudioProvider(host,800);
      if (providerThread == null) {
         providerThread = new Thread(provider);
         providerThread.start();
      }
  }
    
    public void stop() {
        if (providerThread != null) {
            providerThread.stop();
            providerThread = null;
        }
        provider.closeServer();
    }
    
    public String getAppletInfo() {
        return "Name: AudioLive\r\n" +
		       "Author: Sam Example\r\n" +
		       "Created with Microsoft Visual J++ Version 1.0";
    }
    
    public void run() {
      }
    
    public void destroy() {
    }
    
    public void init() {
        resize(320, 240);
    }

    public void paint(Graphics g) {
        // Called whenever the applet needs or is requested to paint itself.
    }
   

}
