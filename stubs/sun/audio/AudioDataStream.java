/*
 * Stands in for the JDK's sun.audio.AudioDataStream, removed after Java 8: an InputStream over
 * the bytes of an AudioData.
 */
package sun.audio;

import java.io.ByteArrayInputStream;

public class AudioDataStream extends ByteArrayInputStream
{
  public AudioDataStream(AudioData data) {
    super(data.buffer);
  }
}
