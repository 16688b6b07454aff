/*
 * Row of five buttons, each playing one fixed sound resource under sounds/ and showing the given
 * label; each button also receives the parent frame.
 */
import java.awt.Frame;
import java.awt.Panel;

class AudioPanel extends Panel
{
  public AudioPanel(Frame parent)
  {
    add(new AudioButton(parent,"sounds/represd.au","repressed")); 
    add(new AudioButton(parent,"sounds/myob2.au","business")); 
    add(new AudioButton(parent,"sounds/albatros.au","albatros")); 
    add(new AudioButton(parent,"sounds/Volk.au","veibvolk")); 
    add(new AudioButton(parent,"sounds/bye.au","bye bye")); 
  }
}
