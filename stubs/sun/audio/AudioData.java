/*
 * Stands in for the JDK's sun.audio.AudioData, removed after Java 8: the bytes of a sound, 8-bit
 * u-law, 8000 Hz, mono.
 */
package sun.audio;

public class AudioData
{
  byte buffer[];

  public AudioData(byte buffer[]) {
    this.buffer = buffer;
  }
}
