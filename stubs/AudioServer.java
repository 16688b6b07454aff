/*
 * Stands in for the audio server that AudioLive's UDPaudioProvider talks to: run as
 * "AudioServer <ADPCM clip file>", it listens on UDP port 23694. A start message (byte 0: 1) names
 * the client's host from byte 21 on; the server then sends the clip to that host's port 23657 in
 * 400-byte datagrams, one every 100 ms, until the clip ends or an end message (byte 0: 2) comes
 * for that host.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public class AudioServer
{
  public static void main(String args[]) throws Exception {
    DatagramSocket socket = new DatagramSocket(23694);
    socket.setSoTimeout(100);
    byte msg[] = new byte[100];
    byte block[] = new byte[400];
    DataInputStream clip = null;
    String client = null;
    InetAddress clientAddr = null;
    long next = 0;

    while (true) {
      DatagramPacket p = new DatagramPacket(msg, msg.length);
      try {
        socket.receive(p);
        int end = 21;
        while (end < p.getLength() && msg[end] != 0) end++;
        String host = new String(msg, 0, 21, end-21);
        if (msg[0] == 1) {
          if (clip != null) clip.close();
          client = host;
          clientAddr = InetAddress.getByName(host);
          clip = new DataInputStream(new FileInputStream(args[0]));
          System.out.println("AudioServer: start for "+host);
        } else if (msg[0] == 2 && host.equals(client) && clip != null) {
          clip.close(); clip = null;
          System.out.println("AudioServer: end for "+host);
        }
      } catch (SocketTimeoutException e) {}

      if (clip != null && System.currentTimeMillis() >= next) {
        next = System.currentTimeMillis() + 100;
        try {
          clip.readFully(block);
          socket.send(new DatagramPacket(block, block.length, clientAddr, 23657));
        } catch (EOFException e) {
          clip.close(); clip = null;
          System.out.println("AudioServer: clip ended");
        }
      }
    }
  }
}
