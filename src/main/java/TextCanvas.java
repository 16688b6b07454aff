/*
 * Draws chat lines that carry inline colour tags and keeps the font height used as line spacing.
 * update stores the lines and the scroll position given by ChatPanel, then repaints. paint draws
 * from line currl downward, one delta apart, shifted left by currp pixels.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

class TextCanvas extends Canvas {

	ChatPanel parent;
	Vector lines;
	int delta;
	int currl;
	int currp;

	static final void drawInColors(Graphics g, String s,
		int ox, int y) {
		Color c = g.getColor();
		int currx = ox;
		StringTokenizer st = new StringTokenizer(s);

		while (st.hasMoreTokens()) {
			String t = st.nextToken();
			// </> restores the colour the graphics had when this line began.
			if (t.equals("</>")) {
				g.setColor(c);
			}
			else if (t.startsWith("<") && t.endsWith(">")) {
				String ns = t.substring(1, t.length() - 1);
				// A tag that is not a number leaves a at 0, so the text after it is drawn black.
				int a = 0;
				try {
					a = Integer.parseInt(ns);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				g.setColor(new Color(a));
			}
			else {
				g.drawString(t + " ", currx, y);
				currx += g.getFontMetrics().stringWidth(t + " ");
			}
		}
	}

	public void setNewFont(Font f) {
		FontMetrics fm = getFontMetrics(f);
		delta = fm.getHeight();
		setFont(f);
	}

	public int getFontHeight() {
		return delta;
	}

	public int getPixelWidth(String s) {
		return getFontMetrics(getFont()).stringWidth(s);
	}

	public TextCanvas(ChatPanel p) {
		parent = p;
		setNewFont(new Font("Helvetica", Font.PLAIN, 12));
	}

	public void update(Vector v, int line, int pixel) {
		lines = v;
		currl = line;
		currp = pixel;
		repaint();
	}

	public void paint(Graphics g) {
		if (lines == null)
			return;
		int mx = lines.size();
		int vs = bounds().height;
		// For example, 240 px with delta 15 fits 16 lines; with fewer lines than that, all of them
		// are drawn from the top.
		int np = vs / delta;

		if (mx < np) {
			for (int i = 0; i < mx; i++)
				drawInColors(g, (String) lines.elementAt(i), -currp,
					(i + 1) * delta);
		}
		else {
			for (int i = 0; i < np; i++)
				drawInColors(g, (String) lines.elementAt(currl + i),
					-currp, (i + 1) * delta);
		}
	}
}
