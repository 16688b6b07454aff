/*
 * Stands in for the local ncs daemon that ncsAPI attaches to on TCP port 5000. Each message is a
 * 52-byte header (byte 0 the tag), a 4-byte length and the body. A register (63) is answered with
 * starting (19) and a new handle, and the other members are told (17); a data block (51) goes on
 * as 52 to the other members with the same app port (destination -1) or to the member with that
 * handle; a detach (50) drops the member and the others are told (18). Stopping the daemon
 * (Ctrl-C) sends quit (23) to every member.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class ncsDaemon extends Thread
{
  static Vector members = new Vector();
  static int lastHandle = 0;

  Socket sock;
  DataInputStream in;
  DataOutputStream out;
  int handle = -1;
  int appPort = -1;

  ncsDaemon(Socket s) throws IOException {
    sock = s;
    in = new DataInputStream(s.getInputStream());
    out = new DataOutputStream(s.getOutputStream());
  }

  public static void main(String args[]) throws IOException {
    ServerSocket server = new ServerSocket(5000);
    Runtime.getRuntime().addShutdownHook(new Thread() {
      public void run() { tellAll(null, 23, new byte[0], -1); }
    });
    while (true) new ncsDaemon(server.accept()).start();
  }

  synchronized void send(int tag, byte body[]) {
    try {
      byte hdr[] = new byte[52];
      hdr[0] = (byte) tag;
      out.write(hdr);
      out.writeInt(body.length);
      out.write(body);
      out.flush();
    } catch (IOException e) { System.out.println("ncsDaemon: "+e); }
  }

  /**
   * Sends to every member but from; with appPort not -1, only to the members on that app port.
   */
  static void tellAll(ncsDaemon from, int tag, byte body[], int appPort) {
    synchronized (members) {
      for (int i=0; i<members.size(); i++) {
        ncsDaemon m = (ncsDaemon) members.elementAt(i);
        if (m != from && (appPort == -1 || m.appPort == appPort)) m.send(tag, body);
      }
    }
  }

  static byte[] handleBody(int handle) {
    return new byte[] { (byte)(handle>>24), (byte)(handle>>16), (byte)(handle>>8), (byte)handle };
  }

  public void run() {
    try {
      byte hdr[] = new byte[52];
      while (true) {
        in.readFully(hdr);
        byte body[] = new byte[in.readInt()];
        in.readFully(body);
        if (hdr[0] == 63) {
          appPort = ((body[0] & 0xff)<<8) | (body[1] & 0xff);
          synchronized (members) { handle = ++lastHandle; members.addElement(this); }
          send(19, handleBody(handle));
          tellAll(this, 17, handleBody(handle), -1);
        } else if (hdr[0] == 51) {
          DataInputStream block = new DataInputStream(new ByteArrayInputStream(body));
          block.readInt();
          int user = block.readInt();
          int port = block.readInt();
          if (user == -1) tellAll(this, 52, body, port);
          else synchronized (members) {
            for (int i=0; i<members.size(); i++) {
              ncsDaemon m = (ncsDaemon) members.elementAt(i);
              if (m.handle == user) m.send(52, body);
            }
          }
        } else if (hdr[0] == 50) break;
      }
    } catch (IOException e) {}
    if (members.removeElement(this)) tellAll(this, 18, handleBody(handle), -1);
    try { sock.close(); } catch (IOException e) {}
  }
}
