/**
 * One-slot handoff between threads. A subclass's putAudio fills buffer and sets available;
 * getBuffer waits for that flag, copies lenght bytes out, clears the flag and wakes the producer.
 */
abstract class AudioProvider implements Runnable
{
  protected byte buffer[ ];
  protected int lenght;
  protected boolean available;

  abstract void putAudio();

  public synchronized void getBuffer(byte buf[ ]) {
    try { while (!available) wait(); } catch (InterruptedException e) {}
    for (int i=0; i<lenght; i++) buf[i] = buffer[i];
    available = false;
    notify();
  }

  abstract public void run();

  public AudioProvider(int len) {
    lenght = len; available = false;
  }
}
