/*
 * A JRadioButton whose constructors each pass their arguments unchanged to the matching superclass
 * constructor and then switch off focus painting, so every instance starts without a drawn focus
 * outline.
 */
import javax.swing.Icon;
import javax.swing.JRadioButton;

public class NoFocusJRadioButton extends JRadioButton {
    public NoFocusJRadioButton() {
	super();
	setFocusPainted(false);
    }

    public NoFocusJRadioButton(Icon icon) {
	super(icon);
	setFocusPainted(false);
    }

    public NoFocusJRadioButton(Icon icon, boolean selected) {
	super(icon, selected);
	setFocusPainted(false);
    }

    public NoFocusJRadioButton(String text) {
	super(text);
	setFocusPainted(false);
    }

    public NoFocusJRadioButton(String text, boolean selected) {
	super(text, selected);
	setFocusPainted(false);
    }

    public NoFocusJRadioButton(String text, Icon icon) {
	super(text, icon);
	setFocusPainted(false);
    }

    public NoFocusJRadioButton(String text, Icon icon, boolean selected) {
	super(text, icon, selected);
	setFocusPainted(false);
    }
}
