/*
 * Transforms each chat line and may expose a component.
 */
import java.awt.Component;

public interface Filter {

	public String processLine(String line);
	public Component getVisual();
}
