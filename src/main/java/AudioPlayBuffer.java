import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;

class AudioPlayBuffer 
{
  public AudioPlayBuffer() {}

  /**
   * Each call wraps the array in a new stream and starts it on the shared sun.audio player.
   */
  public void play(byte buffer[])
  {
     AudioData ad = new AudioData(buffer);
     AudioDataStream ads = new AudioDataStream(ad);
     AudioPlayer.player.start(ads);
  }
}
