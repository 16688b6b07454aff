/*
 * Pressing Send, or Enter in the field, clears the field, puts the user name in front of the text,
 * sends the line and also adds it to the local view.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Panel;
import java.awt.TextField;

class InputPanel extends Panel {

	Chat parent;
	TextField tf;

	public InputPanel(Chat c) {
		parent = c;
		add(tf = new TextField(50));
		add(new Button("Send"));
	}

	public boolean action(Event e, Object arg) {
		if (arg.equals("Send") || e.target instanceof TextField) {
			String text = tf.getText();
			tf.setText("");
			String message = parent.me + " : " + text;
			parent.sendmsg(message);
			parent.addText(message);
			return true;
		}
		return super.action(e, arg);
	}

}
