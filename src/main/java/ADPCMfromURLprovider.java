import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class ADPCMfromURLprovider extends AudioProvider 
{
  private String name;
  private URL location;
  private DataInputStream input;
  private ADPCMdecoder decoder;
  private byte ADPCMbuffer[];
  private boolean end;

  /**
   * Producer half of the one-slot handoff. It waits until the consumer has taken the last buffer,
   * then reads lenght/2 compressed bytes, waiting until all have arrived, and decodes them into a
   * lenght-byte buffer. With 800, each pass reads 400 bytes. At the stream's end, or on an error,
   * it sets end and hands on nothing; a last incomplete block is not played.
   */
  protected synchronized void putAudio() {
    try { while (available) wait(); } catch (InterruptedException e) {}
    try { input.readFully(ADPCMbuffer,0,lenght/2); }
    catch (EOFException e) { end = true; return; }
    catch (IOException e) { System.out.println("ADPCMfromURLprovider: "+e); end = true; return; }
    decoder.putADPCM(ADPCMbuffer);
    decoder.decode();
    buffer = decoder.getBuffer();
    available = true;
    notify();
  }

  public void run() {
    // Without an open stream there is nothing to play.
    if (input == null) return;
    while (!end) putAudio();
    try { input.close(); } 
    catch (IOException e) { System.out.println("ADPCMfromURLprovider: "+e); }
  }
  
  public ADPCMfromURLprovider (String name, int len) {
    super(len); this.name = name;  
    decoder = new ADPCMdecoder(len);
    ADPCMbuffer = new byte[lenght/2];
  
    // If the URL is malformed or cannot be opened, input stays null and run plays nothing.
    try {
      location = new URL(this.name);
      input = new DataInputStream(location.openStream());
    }
    catch (MalformedURLException e) {
     System.out.println("ADPCMfromURLprovider: "+e);
    }
    catch (IOException e) { System.out.println("ADPCMfromURLprovider: "+e); }
  }
}
