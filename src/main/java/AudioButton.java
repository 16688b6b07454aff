/*
 * Plays a sound clip on each click. The clip is loaded once, when the button is built, from a
 * resource path relative to this class.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;

class AudioButton extends Button
{
  AudioClip ac;


  public boolean action(Event evt, Object what) {
    ac.play();
    return true;
  }
 
  public AudioButton(Frame parent, String url, String name)
  {
    super(name);
    ac = Applet.newAudioClip(AudioButton.class.getResource(url));
  }
}
