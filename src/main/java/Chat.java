/*
 * A chat window. start builds the font, text and input panels and a row of sound buttons, then
 * creates an ncsAPI on port 6999 and attaches it. Typed lines go out through sendmsg, and incoming
 * data arrives in dataCallback; both end in addText, which runs the line through each registered
 * filter in order, may prefix the time, appends it to lines and redraws the chat panel. start must
 * run before any callback, since it creates the panels and the api.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

public class Chat extends Frame implements ncsApplication {

	Vector lines = new Vector(10, 10);
	Vector filters = new Vector(2, 1);
	ChatPanel cp;
	InputPanel ip;
	FontPanel fp;
	String me;
	Date today;
	ncsAPI api;

	public void start() {
		setTitle("BuenaVista Chat");
		setBackground(Color.lightGray);
		setLayout(new BorderLayout());
		add("Center", cp = new ChatPanel(this));
		cp.setBackground(Color.white);
		add("North", fp = new FontPanel(this));
		Panel p = new Panel();
		p.setLayout(new BorderLayout());
		p.add("Center", ip = new InputPanel(this));
		p.add("South", new AudioPanel(this));
		add("South", p);
		registerFilter(new NameFilter());
		validate();

		try {
			me = InetAddress.getLocalHost().getHostName();
		}
		catch (Exception e) {
			me = "NoName";
			e.printStackTrace();
		}

		fp.name.setText(me);

		api = new ncsAPI(this, 6999);
		api.Attach();
	}

	public void registerFilter(Filter f) {
		filters.addElement(f);
	}

	public void startingCallback() {
	}

	public void changeFont(int point) {
		cp.changeFont(point);
		if (lines.size() > 0)
			cp.update(lines);
	}

	public void addMbrCallback() {
	}

	public void quitCallback() {
		api.Dettach();
		dispose();
		System.exit(0);
	}

	public void delMbrCallback() {
	}

	public void dataCallback(int handle, int group, byte[] msg, int len) {
		try {
			// The constructor with hibyte 0 turns each byte of the whole array into one char whose
			// high byte is zero.
			String s = new String(msg, 0, 0, msg.length);
			synchronized (this) {
				addText(s);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addText(String s) {

		String t = s;
		for (int i = 0; i < filters.size(); i++) {
			Filter f = (Filter) filters.elementAt(i);
			t = f.processLine(t);
		}

		// Minutes are not zero-padded, so 9:05 gives the prefix (9:5).
		if (fp.timestamp) {
			today = new Date();
			t = "(" + today.getHours() + ":"
				+ today.getMinutes() + ") " + t;
		}

		lines.addElement(t);
		cp.update(lines);
	}

	public void init() {
	}

	public boolean handleEvent(Event e) {
		if (e.id == Event.WINDOW_DESTROY) {
			api.Dettach();
			dispose();
			System.exit(0);
		}
		return super.handleEvent(e);
	}

	public static void main(String[] args) {
		Chat chat = new Chat();
		chat.start();
		chat.resize(500, 400);
		chat.show();
	}

	void sendmsg(String msg) {
		try {
			byte[] t = new byte[msg.length()];
			// Keeps the low byte of each char, matching the one-byte-per-char decoding in
			// dataCallback.
			msg.getBytes(0, msg.length(), t, 0);
			api.SendPriorityData(-1, 1,
					t, msg.length());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
