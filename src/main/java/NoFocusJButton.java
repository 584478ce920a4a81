/*
 * A JButton whose constructors all switch off focus painting, so it never draws a focus outline;
 * otherwise it behaves like a JButton.
 */
import javax.swing.Icon;
import javax.swing.JButton;

public class NoFocusJButton
	extends
	JButton
{
	public NoFocusJButton ()
	{
		super();
		this.setFocusPainted(false);
	}

	public NoFocusJButton (Icon icon)
	{
		super(icon);
		this.setFocusPainted(false);
	}

	public NoFocusJButton (String text)
	{
		super(text);
		this.setFocusPainted(false);
	}

	public NoFocusJButton (String text, Icon icon)
	{
		super(text, icon);
		this.setFocusPainted(false);
	}
}
