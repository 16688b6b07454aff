/*
 * Stands in for the JDK's sun.audio.AudioPlayer, removed after Java 8: start plays the bytes of a
 * stream, 8-bit u-law, 8000 Hz, mono, through javax.sound.sampled on the default sound device.
 * One line stays open, so the streams started one after another play without a gap; it is drained
 * and closed when the program exits, which also flushes what the speaker stand-in holds back.
 */
package sun.audio;

import java.io.InputStream;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

public class AudioPlayer
{
  public static final AudioPlayer player = new AudioPlayer();
  static final AudioFormat ULAW = new AudioFormat(AudioFormat.Encoding.ULAW, 8000, 8, 1, 1, 8000, false);
  private SourceDataLine line;

  AudioPlayer() {
    Runtime.getRuntime().addShutdownHook(new Thread() {
      public void run() { if (line != null) { line.drain(); line.close(); } }
    });
  }

  public synchronized void start(InputStream in) {
    try {
      AudioInputStream pcm = AudioSystem.getAudioInputStream(AudioFormat.Encoding.PCM_SIGNED,
        new AudioInputStream(in, ULAW, AudioSystem.NOT_SPECIFIED));
      if (line == null) {
        line = AudioSystem.getSourceDataLine(pcm.getFormat());
        line.open(pcm.getFormat(), 16000);
        line.start();
      }
      byte buf[] = new byte[1600];
      int n;
      while ((n = pcm.read(buf)) > 0) line.write(buf, 0, n);
    } catch (Exception e) { System.err.println("AudioPlayer: "+e); }
  }
}
