import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Font;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

class ChatPanel extends Panel {

	Chat parent;
	TextCanvas tc;
	Scrollbar vs;
	Scrollbar hs;
	int currLine;
	int currPos;
	int length;
	int size;
	int span;
	String longest = "";

	public void changeFont(int fontsize) {
		Font f = new Font("Helvetica", Font.PLAIN, fontsize);
		tc.setNewFont(f);
		tc.invalidate();
		validate();
		scrollbarUpdate();
		layout();
		repaint();
	}

	public ChatPanel(Chat p) {

		parent = p;
		setLayout(new BorderLayout());
		add("Center", tc = new TextCanvas(this));
		add("East", vs = new Scrollbar(1));
		add("South", hs = new Scrollbar(0));
	}

	/**
	 * Recomputes scroll ranges. It divides by the font height, length and dx, so it needs a
	 * non-empty longest line; until there is one, the ranges stay as they are. For example, 50
	 * chars over 300 px gives dx 6, and a 240 px wide canvas then shows nx 40 characters.
	 */
	public void scrollbarUpdate() {
		if (length == 0)
			return;
		int mx = size;
		int vs = tc.bounds().height;
		int hs = tc.bounds().width;
		int dy = tc.getFontHeight();
		int ny = vs / dy;
		span = tc.getPixelWidth(longest);
		int dx = span / length;
		int nx = hs / dx;
		this.vs.setValues(mx, ny, 0, mx);
		this.hs.setValues(0, nx, 0, length);
		currLine = this.vs.getValue();
		currPos = this.hs.getValue() * dx;
	}

	public void update(Vector lines) {
		size = lines.size();
		// lastElement throws on an empty vector, so lines must hold at least one entry.
		String last = (String) lines.lastElement();

		if (last.length() > length) {
			length = last.length();
			span = tc.getPixelWidth(last);
			longest = last;
		}

		scrollbarUpdate();
		tc.update(lines, currLine, currPos);

	}

	public boolean handleEvent(Event e) {
		// Scrollbar events have ids between 601 and 609. The target tells the two bars apart.
		if (e.id > 600
			&& e.id < 610
			&& e.target == vs) {
			currLine = vs.getValue();
			tc.update(parent.lines, currLine, currPos);
			return true;
		}
		else if (e.id > 600
			&& e.id < 610
			&& e.target == hs) {
			// Turns a character position into pixels using the average character width of the
			// longest line.
			currPos = (hs.getValue() * span) / length;
			tc.update(parent.lines, currLine, currPos);
			return true;
		}
		return super.handleEvent(e);
	}

}
