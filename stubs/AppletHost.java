/*
 * Stands in for the browser or appletviewer that ran the applets: run as
 * "AppletHost <applet class> [name=value ...]", it creates the applet, gives it an AppletStub
 * (parameters from the name=value arguments, code base and document base the current directory),
 * puts it in a Frame and calls init() then start(). Closing the window calls stop() and destroy()
 * and exits.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class AppletHost extends Frame implements AppletStub
{
  Applet applet;
  Hashtable params = new Hashtable();
  boolean active;

  public AppletHost(Applet applet, String args[]) {
    super(args[0]);
    this.applet = applet;
    for (int i=1; i<args.length; i++) {
      int eq = args[i].indexOf('=');
      params.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq+1));
    }
    add("Center", applet);
    applet.setStub(this);
    addNotify();
    applet.init();
    show();
    active = true;
    applet.start();
  }

  public static void main(String args[]) throws Exception {
    new AppletHost((Applet) Class.forName(args[0]).newInstance(), args);
  }

  public boolean handleEvent(Event e) {
    if (e.id == Event.WINDOW_DESTROY) {
      active = false;
      applet.stop();
      applet.destroy();
      dispose();
      System.exit(0);
    }
    return super.handleEvent(e);
  }

  public boolean isActive() { return active; }

  public URL getDocumentBase() {
    try { return new File(".").getAbsoluteFile().toURL(); }
    catch (MalformedURLException e) { return null; }
  }

  public URL getCodeBase() { return getDocumentBase(); }

  public String getParameter(String name) { return (String) params.get(name.toLowerCase()); }

  public AppletContext getAppletContext() { return null; }

  public void appletResize(int width, int height) {
    Insets i = insets();
    resize(width + i.left + i.right, height + i.top + i.bottom);
    validate();
  }
}
