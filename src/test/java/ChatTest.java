/*
 * Setup takes one Chat's connection and replies with starting (19) and handle 5, and every test
 * shares that Chat and connection. Messages are a 52-byte header with the tag in byte 0, then a
 * 4-byte length and the body. Data blocks start with four bytes, then a destination, an app port
 * and a short before the text. Tests cover registering, sending, display, timestamps, fonts,
 * scrolling, split headers, starting with no daemon and the sound buttons.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Event;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The test acts as the ncs daemon on port 5000 for one Chat.
 */
public class ChatTest {

  static ServerSocket daemon;
  static Chat chat;
  static DataInputStream in;
  static DataOutputStream out;
  static byte[] registerHeader = new byte[52];
  static byte[] registerBody;
  static String me;

  @BeforeClass public static void attach() throws Exception {
    daemon = new ServerSocket(5000);
    chat = new Chat();
    chat.start();
    chat.resize(500, 400);
    chat.show();
    Socket s = daemon.accept();
    in = new DataInputStream(s.getInputStream());
    out = new DataOutputStream(s.getOutputStream());
    in.readFully(registerHeader);
    registerBody = new byte[in.readInt()];
    in.readFully(registerBody);
    // Handle 5 goes as a 4-byte big-endian body; the loop then waits up to 5 s for Chat to take
    // it.
    send(19, new byte[] { 0, 0, 0, 5 });
    for (int i = 0; i < 50 && chat.api.handle != 5; i++) Thread.sleep(100);
    me = InetAddress.getLocalHost().getHostName();
  }

  static void send(int tag, byte[] body) throws Exception {
    byte[] header = new byte[52];
    header[0] = (byte) tag;
    out.write(header);
    out.writeInt(body.length);
    out.write(body);
    out.flush();
  }

  /**
   * Builds a data block: four filler bytes, destination -1 for all members, app port 6999, a short
   * 1, then the text one byte per character.
   */
  static byte[] block(String text) throws Exception {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(b);
    d.write(new byte[] { 9, 9, 9, 9 });
    d.writeInt(-1);
    d.writeInt(6999);
    d.writeShort(1);
    d.writeBytes(text);
    return b.toByteArray();
  }

  /**
   * Sends the block with tag 52, waits up to 5 s for Chat to add a line, then returns the newest
   * line.
   */
  static String receive(byte[] data) throws Exception {
    int n = chat.lines.size();
    send(52, data);
    for (int i = 0; i < 50 && chat.lines.size() == n; i++) Thread.sleep(100);
    return (String) chat.lines.lastElement();
  }

  /**
   * Posts an ACTION_EVENT as Enter would; the line is read back at once, so it must be added while
   * the event is handled.
   */
  static String type(String text) {
    chat.ip.tf.setText(text);
    chat.ip.tf.postEvent(new Event(chat.ip.tf, Event.ACTION_EVENT, text));
    return (String) chat.lines.lastElement();
  }

  @Test public void registersAppPort() {
    assertEquals(63, registerHeader[0]);
    // App port 6999 as two big-endian bytes: 27 and 87.
    assertArrayEquals(new byte[] { 6999 / 256, (byte) (6999 % 256) }, registerBody);
  }

  @Test public void sendsTypedLineAndShowsIt() throws Exception {
    String shown = type("hello world");
    byte[] header = new byte[52];
    in.readFully(header);
    byte[] body = new byte[in.readInt()];
    in.readFully(body);
    assertEquals(51, header[0]);
    assertEquals(5, header[2]);
    byte[] expected = block(me + " : hello world");
    expected[0] = expected[1] = expected[2] = expected[3] = 5;
    assertArrayEquals(expected, body);
    // Shown lines wrap the name in a colour tag <n> and </>, and end with a space.
    assertTrue(shown, shown.matches("<-?\\d+> " + me + " </> : hello world "));
  }

  @Test public void showsReceivedLinesInNameColours() throws Exception {
    String first = receive(block("ann : hi there"));
    String again = receive(block("ann : bye"));
    String other = receive(block("bob : hello"));
    String colour = first.substring(0, first.indexOf(' '));
    assertTrue(first, first.matches("<-?\\d+> ann </> : hi there "));
    assertTrue(again.startsWith(colour + " ann </>"));
    // The same name gets the same colour tag, and a different name gets a different one.
    assertFalse(other.startsWith(colour));
  }

  @Test public void emptyBlockLeavesChatWorking() throws Exception {
    receive(block(""));
    assertTrue(receive(block("cy : still here")).endsWith("cy </> : still here "));
  }

  @Test public void timestampPrefixesNewLines() throws Exception {
    // The yes and no buttons of fp switch timestamps; finally turns them off so later tests see
    // untimed lines.
    chat.fp.yes.postEvent(new Event(chat.fp.yes, Event.ACTION_EVENT, Boolean.TRUE));
    try {
      assertTrue(receive(block("dee : now")).matches("\\(\\d+:\\d+\\) <-?\\d+> dee </> : now "));
    } finally {
      chat.fp.no.postEvent(new Event(chat.fp.no, Event.ACTION_EVENT, Boolean.TRUE));
    }
    assertTrue(receive(block("dee : later")).startsWith("<"));
  }

  @Test public void fontSizeChangesCanvasFont() throws Exception {
    receive(block("eve : text"));
    chat.fp.sizemenu.select("20");
    chat.fp.sizemenu.postEvent(new Event(chat.fp.sizemenu, Event.ACTION_EVENT, "20"));
    assertEquals(20, chat.cp.tc.getFont().getSize());
    assertEquals(chat.cp.tc.getFontMetrics(chat.cp.tc.getFont()).getHeight(), chat.cp.tc.getFontHeight());
  }

  @Test public void horizontalScrollbarMovesView() throws Exception {
    // Half as wide again as the view.
    String text = "fay :";
    while (chat.cp.tc.getPixelWidth(text) < chat.cp.tc.bounds().width * 3 / 2) text += " wide";
    receive(block(text));
    for (int i = 0; i < 50 && chat.cp.hs.getMaximum() != chat.cp.length; i++) Thread.sleep(100);
    chat.cp.hs.setValue(5);
    // With the value set to 5, the line-down event must leave it at 5, and the canvas offset currp
    // must become positive.
    chat.cp.hs.postEvent(new Event(chat.cp.hs, Event.SCROLL_LINE_DOWN, null));
    assertEquals(5, chat.cp.hs.getValue());
    assertTrue(chat.cp.tc.currp > 0);
  }

  @Test public void readsHeaderInPiecesAndEndsWhenDaemonCloses() throws Exception {
    // A second ncsAPI on app port 7000 attaches to the same daemon socket, so its own connection
    // is accepted here.
    ncsAPI api = new ncsAPI(chat, 7000);
    api.Attach();
    Socket s = daemon.accept();
    DataOutputStream o = new DataOutputStream(s.getOutputStream());
    byte[] header = new byte[52];
    header[0] = 19;
    // The header is split into 10 and 42 bytes with a pause between, so the reader must gather a
    // full header; the body is handle 7.
    o.write(header, 0, 10);
    o.flush();
    Thread.sleep(300);
    o.write(header, 10, 42);
    o.writeInt(4);
    o.writeInt(7);
    o.flush();
    for (int i = 0; i < 50 && api.handle != 7; i++) Thread.sleep(100);
    assertEquals(7, api.handle);
    // Closing the socket must end the reader thread.
    s.close();
    api.thread.join(5000);
    assertFalse(api.thread.isAlive());
  }

  @Test public void startsWithoutDaemonAndChangesFontBeforeAnyLine() throws Exception {
    ServerSocket free = new ServerSocket(0);
    // A port that was just freed has nothing listening, so Chat starts with no daemon; finally
    // restores 5000 for the other tests.
    ncsAPI.daemonPort = free.getLocalPort();
    free.close();
    Chat alone = new Chat();
    try {
      alone.start();
    } finally {
      ncsAPI.daemonPort = 5000;
    }
    alone.resize(500, 400);
    alone.show();
    alone.fp.sizemenu.select("20");
    alone.fp.sizemenu.postEvent(new Event(alone.fp.sizemenu, Event.ACTION_EVENT, "20"));
    assertEquals(20, alone.fp.size);
    assertEquals(20, alone.cp.tc.getFont().getSize());
    alone.sendmsg("x");
    alone.api.Dettach();
    alone.dispose();
  }

  @Test public void soundButtonsPlay() {
    java.awt.Component[] buttons = ((java.awt.Container) chat.ip.getParent().getComponent(1)).getComponents();
    // Five AudioButtons sit beside the input panel, and each must hold a non-null ac.
    assertEquals(5, buttons.length);
    for (int i = 0; i < buttons.length; i++) assertNotNull(((AudioButton) buttons[i]).ac);
    buttons[4].postEvent(new Event(buttons[4], Event.ACTION_EVENT, ((Button) buttons[4]).getLabel()));
  }
}
