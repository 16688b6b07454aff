/*
 * Plays the audio server's part for AudioLive over UDP. It checks the start message, sends one
 * ADPCM datagram and compares what the applet's provider holds with a local decode. It then checks
 * the end message and that the provider thread ends, and repeats start and stop, the last time
 * with the client port already bound.
 */
import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import org.junit.Test;

public class AudioLiveTest {

  static DatagramPacket receive(DatagramSocket s) throws Exception {
    DatagramPacket p = new DatagramPacket(new byte[100], 100);
    s.receive(p);
    return p;
  }

  static void assertMessage(int tag, DatagramPacket p) throws Exception {
    // Messages are 71 bytes, with the tag in byte 0, zero in byte 1 and the local host name from
    // byte 21.
    assertEquals(71, p.getLength());
    assertEquals(tag, p.getData()[0]);
    assertEquals(0, p.getData()[1]);
    String name = InetAddress.getLocalHost().getHostName();
    assertEquals(name, new String(p.getData(), 0, 21, name.length()));
  }

  @Test public void handshakeAudioAndEnd() throws Exception {
    DatagramSocket server = new DatagramSocket(23694);
    server.setSoTimeout(5000);
    AudioLive applet = new AudioLive();
    new AppletHost(applet, new String[] { "AudioLive" });
    DatagramPacket hello = receive(server);
    assertMessage(1, hello);

    byte[] block = new byte[400];
    for (int i = 0; i < block.length; i++) block[i] = (byte) (i * 29);
    server.send(new DatagramPacket(block, 400, InetAddress.getByName("localhost"), 23657));
    ADPCMdecoder d = new ADPCMdecoder(800);
    d.putADPCM(block);
    d.decode();
    // Polls for up to 5 s for the provider to flag a block as available.
    for (int i = 0; i < 50 && !applet.provider.available; i++) Thread.sleep(100);
    assertArrayEquals(d.getBuffer(), applet.provider.buffer);

    Thread provider = applet.providerThread;
    applet.stop();
    assertMessage(2, receive(server));
    provider.join(5000);
    assertFalse(provider.isAlive());

    // Started again, it binds the port anew; with the port taken, it starts and stops quietly.
    applet.start();
    assertMessage(1, receive(server));
    provider = applet.providerThread;
    applet.stop();
    assertMessage(2, receive(server));
    provider.join(5000);
    // Holding port 23657 makes the next start fail to bind; start and stop must still return
    // without an exception.
    DatagramSocket taken = new DatagramSocket(23657);
    applet.start();
    applet.stop();
    taken.close();
  }
}
