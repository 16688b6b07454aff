/**
 * Decodes IMA (DVI) ADPCM, two 4-bit codes a byte, high nibble first, into lenght u-law bytes.
 * The stream has no block headers, so the predicted value and the step index carry over from one
 * block to the next.
 */
class ADPCMdecoder extends AudioDecoder
{
  static final int indexTable[] = { -1, -1, -1, -1, 2, 4, 6, 8 };
  static final int stepsizeTable[] = {
    7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
    50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
    337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552,
    1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484,
    7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385,
    24623, 27086, 29794, 32767 };

  private byte ADPCMbuffer[];
  private int valprev;
  private int index;

  public ADPCMdecoder(int len) {
    super(len); ADPCMbuffer = new byte[lenght/2];
  }

  /**
   * Takes lenght/2 compressed bytes for the next decode.
   */
  public void putADPCM(byte buf[]) {
    for (int i=0; i<lenght/2; i++) ADPCMbuffer[i] = buf[i];
  }

  void decode() {
    for (int i=0; i<lenght; i++) {
      int delta = (i%2 == 0) ? (ADPCMbuffer[i/2]>>4) & 0x0f : ADPCMbuffer[i/2] & 0x0f;
      int step = stepsizeTable[index];
      int vpdiff = step>>3;
      if ((delta & 4) != 0) vpdiff += step;
      if ((delta & 2) != 0) vpdiff += step>>1;
      if ((delta & 1) != 0) vpdiff += step>>2;
      if ((delta & 8) != 0) valprev -= vpdiff; else valprev += vpdiff;
      if (valprev > 32767) valprev = 32767; else if (valprev < -32768) valprev = -32768;
      index += indexTable[delta & 7];
      if (index < 0) index = 0; else if (index > 88) index = 88;
      buffer[i] = linear2ulaw(valprev);
    }
  }

  /**
   * G.711 u-law of a 16-bit sample.
   */
  static byte linear2ulaw(int sample) {
    int sign = (sample < 0) ? 0x80 : 0;
    if (sample < 0) sample = -sample;
    if (sample > 32635) sample = 32635;
    sample += 0x84;
    int exponent = 7;
    for (int mask = 0x4000; (sample & mask) == 0 && exponent > 0; mask >>= 1) exponent--;
    int mantissa = (sample >> (exponent+3)) & 0x0f;
    return (byte) ~(sign | (exponent<<4) | mantissa);
  }
}
