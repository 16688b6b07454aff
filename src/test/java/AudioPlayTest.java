/*
 * Runs AudioPlay in AppletHost on a three-block clip file and waits for its buffer to match the
 * third block decoded locally. Without a clip parameter, the provider's URL error must be printed
 * to standard output and nothing to standard error. In that case the buffer also stays all zero
 * and the host stays active and showing.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import org.junit.Test;

public class AudioPlayTest {

  @Test public void playsDecodedClip() throws Exception {
    byte[] clip = new byte[1200];
    File f = ADPCMTest.clipFile(clip);
    ADPCMdecoder d = new ADPCMdecoder(800);
    byte[] block = new byte[400];
    byte[] last = null;
    // The decoder is kept across blocks, so the third expected block carries the state left by the
    // first two.
    for (int b = 0; b < 3; b++) {
      System.arraycopy(clip, b * 400, block, 0, 400);
      last = ADPCMTest.decode(d, block);
    }

    AudioPlay applet = new AudioPlay();
    new AppletHost(applet, new String[] { "AudioPlay", "clip=" + f.toURI().toURL() });
    // The last of the three buffers handed to AudioPlayBuffer stays in the applet's buffer.
    for (int i = 0; i < 50 && !java.util.Arrays.equals(last, applet.buffer); i++) Thread.sleep(100);
    assertArrayEquals(last, applet.buffer);
  }

  @Test public void withoutClipPlaysNothing() throws Exception {
    // Both streams are captured and restored in finally, so a failure cannot leave them
    // redirected.
    PrintStream old = System.out, oldErr = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream(), errors = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    System.setErr(new PrintStream(errors, true));
    AudioPlay applet = new AudioPlay();
    AppletHost host;
    try {
      host = new AppletHost(applet, new String[] { "AudioPlay" });
      Thread.sleep(500);
    } finally {
      System.setOut(old);
      System.setErr(oldErr);
    }
    assertEquals("", errors.toString());
    assertTrue(printed.toString(), printed.toString().contains("ADPCMfromURLprovider: java.net.MalformedURLException"));
    assertArrayEquals(new byte[800], applet.buffer);
    assertTrue(host.isActive() && host.isShowing());
  }
}
