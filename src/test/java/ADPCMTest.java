/*
 * Checks ADPCMdecoder against hand-traced nibble sequences, state carried between blocks and
 * clamping. It also checks that ADPCMfromURLprovider yields the same u-law blocks as a local
 * decoder fed the clip's two 400-byte halves. The provider reads once from a file URL and once
 * from a local HTTP server that sends the clip slowly.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

public class ADPCMTest {

  /**
   * Returns a copy, so a later decode on the same decoder leaves arrays already returned as they
   * were.
   */
  static byte[] decode(ADPCMdecoder d, byte[] adpcm) {
    d.putADPCM(adpcm);
    d.decode();
    return d.getBuffer().clone();
  }

  @Test public void decodesHighNibbleFirstIntoULaw() {
    // 7: +11, step index 8; F: -30, so -19 with step index 16.
    assertArrayEquals(new byte[] { (byte) 0xFE, (byte) 0x7D }, decode(new ADPCMdecoder(2), new byte[] { 0x7F }));
  }

  @Test public void carriesStateIntoNextBlock() {
    ADPCMdecoder d = new ADPCMdecoder(2);
    decode(d, new byte[] { 0x7F });
    // From -19 and step 34: 4 gives +38 = 19, then 0 with step 41 gives +5 = 24. A new decoder
    // starts from 0 and step 7: +7, then +1 with step 9.
    assertArrayEquals(new byte[] { (byte) 0xFD, (byte) 0xFC }, decode(d, new byte[] { 0x40 }));
    assertArrayEquals(new byte[] { (byte) 0xFE, (byte) 0xFE }, decode(new ADPCMdecoder(2), new byte[] { 0x40 }));
  }

  @Test public void clampsAtSixteenBitLimit() {
    // 101 bytes give 202 codes: 200 sevens drive the value to 32767 and the step index to 88, then
    // F and 0 follow.
    byte[] up = new byte[101];
    java.util.Arrays.fill(up, (byte) 0x77);
    up[100] = (byte) 0xF0;
    byte[] out = decode(new ADPCMdecoder(202), up);
    // At 32767 u-law gives 0x80: the value is capped at 32635, plus 132 is 32767, exponent 7,
    // mantissa 15, and 0x7F inverted is 0x80.
    assertEquals((byte) 0x80, out[199]);
    // From 32767 with step 32767: F gives -61436 = -28669, then 0 gives +4095 = -24574.
    assertEquals((byte) 0x03, out[200]);
    // -24574 plus 132 is 24706, which gives exponent 7 and mantissa 8, so 0xF8 inverted is 0x07.
    assertEquals((byte) 0x07, out[201]);
  }

  static File clipFile(byte[] clip) throws Exception {
    for (int i = 0; i < clip.length; i++) clip[i] = (byte) (i * 37);
    File f = File.createTempFile("clip", ".ima");
    f.deleteOnExit();
    FileOutputStream out = new FileOutputStream(f);
    out.write(clip);
    out.close();
    return f;
  }

  @Test public void providerHandsDecodedBuffersFromURL() throws Exception {
    byte[] clip = new byte[800];
    File f = clipFile(clip);
    assertProvides(f.toURI().toURL().toString(), clip);
  }

  @Test(timeout = 10000) public void providerWaitsForSlowStream() throws Exception {
    final byte[] clip = new byte[800];
    clipFile(clip);
    // Port 0 takes a free port; the thread answers one HTTP request, discarding the request text,
    // with a bare HTTP/1.0 header.
    final ServerSocket server = new ServerSocket(0);
    new Thread() { public void run() { try {
      Socket s = server.accept();
      OutputStream out = s.getOutputStream();
      s.getInputStream().read(new byte[4096]);
      out.write("HTTP/1.0 200 OK\r\n\r\n".getBytes());
      out.flush();
      // The first block arrives late and in two pieces.
      for (int i = 0; i < 800; i += 300) {
        Thread.sleep(300);
        out.write(clip, i, Math.min(300, 800 - i));
        out.flush();
      }
      s.close();
    } catch (Exception e) { e.printStackTrace(); } } }.start();
    assertProvides("http://localhost:" + server.getLocalPort() + "/clip", clip);
  }

  static void assertProvides(String url, byte[] clip) throws Exception {
    ADPCMfromURLprovider provider = new ADPCMfromURLprovider(url, 800);
    new Thread(provider).start();
    ADPCMdecoder d = new ADPCMdecoder(800);
    byte[] buf = new byte[800];
    // One decoder serves both blocks, so the second expected output starts from the state the
    // first block left.
    for (int b = 0; b < 2; b++) {
      byte[] block = new byte[400];
      System.arraycopy(clip, b * 400, block, 0, 400);
      provider.getBuffer(buf);
      assertArrayEquals(decode(d, block), buf);
    }
  }
}
