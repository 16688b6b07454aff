/*
 * Toolbar that shows the user name and lets the user pick a font size and turn timestamps on or
 * off. A chosen size goes to the parent Chat only when it differs from the current size. Chat
 * reads the timestamp flag as each line is added.
 */
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class FontPanel extends Panel {

	TextField tf;
	Chat parent;
	Choice sizemenu;
	CheckboxGroup cbg;
	Checkbox yes;
	Checkbox no;
	Label name;
	int size = 12;
	boolean timestamp;

	public FontPanel(Chat c) {

		parent = c;
		add(new Label("User name:"));
		// parent.me is read at construction, so the label shows the name as it was then; Chat sets
		// the label text itself afterwards.
		add(name = new Label(parent.me));
		add(new Label("Font size:"));
		sizemenu = new Choice();
		sizemenu.addItem("12");
		sizemenu.addItem("14");
		sizemenu.addItem("16");
		sizemenu.addItem("18");
		sizemenu.addItem("20");
		sizemenu.addItem("22");
		sizemenu.addItem("24");
		sizemenu.addItem("26");
		sizemenu.addItem("28");
		sizemenu.addItem("30");
		sizemenu.addItem("32");
		sizemenu.addItem("34");
		sizemenu.addItem("42");
		sizemenu.select("12");
		add(sizemenu);
		cbg = new CheckboxGroup();
		add(new Label("Timestamp:"));
		add(yes = new Checkbox("Yes", cbg, timestamp));
		add(no = new Checkbox("No", cbg, !timestamp));
	}

	public boolean action(Event e, Object arg) {
		if (e.target == sizemenu) {
			String str = sizemenu.getSelectedItem();
			int newsize = size;

			try {
				newsize = Integer.parseInt(str);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}

			if (newsize != size) {
				parent.changeFont(newsize);
				size = newsize;
			}

			return true;
		}

		if (e.target == yes)
			timestamp = true;
		if (e.target == no)
			timestamp = false;
		return super.action(e, arg);
	}

}
