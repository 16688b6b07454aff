/**
 * Base for decoders that fill a fixed buffer of lenght bytes when decode is called.
 */
abstract class AudioDecoder
{
  protected byte buffer[];
  protected int lenght;

  public AudioDecoder(int len) {
    lenght = len; buffer = new byte[lenght];
  }

  public byte[] getBuffer() { return buffer; }

  abstract void decode();
}
