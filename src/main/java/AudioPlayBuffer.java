import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;

class AudioPlayBuffer 
{
  public AudioPlayBuffer() {}

  /**
   * Each call wraps a copy of the array in a new stream and starts it on the shared sun.audio
   * player, so the caller may refill the array while the sound plays.
   */
  public void play(byte buffer[])
  {
     AudioData ad = new AudioData(buffer.clone());
     AudioDataStream ads = new AudioDataStream(ad);
     AudioPlayer.player.start(ads);
  }
}
