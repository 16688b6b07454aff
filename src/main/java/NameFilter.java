/*
 * Colours the first word of each line, taken as the sender's name. Each new name gets the next of
 * eight colours, wrapping after the eighth, and keeps that colour; the name is wrapped in <rgb>
 * and </> tokens for TextCanvas.
 */
import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class NameFilter implements Filter {

	Hashtable ht;
	Color table[] = {
		Color.blue,
		Color.cyan,
		Color.darkGray,
		Color.green,
		Color.magenta,
		Color.orange,
		Color.pink,
		Color.yellow };

	int current;

	public String processLine(String in) {
		StringBuffer out = new StringBuffer();
		StringTokenizer st = new StringTokenizer(in);
		// A blank line has no token, so nextToken throws here.
		String name = st.nextToken();
		Color c = (Color) ht.get(name);

		if (c != null) {
			out.append("<" + c.getRGB() + "> ");
			out.append(name + " ");
			out.append("</> ");
		} else {
			c = table[current];
			ht.put(name, c);
			out.append("<" + c.getRGB() + "> ");
			out.append(name + " ");
			out.append("</> ");

			current++;
			if (current == table.length)
				current = 0;
		}

		while (st.hasMoreTokens())
			out.append(st.nextToken() + " ");

		return out.toString();
	}

	public NameFilter() {
		ht = new Hashtable();
	}

	public Component getVisual() {
		return null;
	}
}
