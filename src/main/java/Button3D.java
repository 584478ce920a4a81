/*
 * Draws a filled triangle arrow on top of the inherited Label3D face and behaves as a push button.
 * Pressing sets mode -1 before the superclass handles the press. Releasing restores mode 1 and
 * hands the event to the enclosing containers through Notify.
 */
import java.awt.Event;
import java.awt.Graphics;

public class Button3D
	extends
	Label3D
{
	int		type;	// 1 left, 2 right, 3 up, 4 down

	public Button3D (int type)
	{
		super("", 1);
		this.type = type;
	}

	public void setType (int type)
	{
		this.type = type;
		repaint();
	}

	/**
	 * The triangle is centred at (x, y) with half-extents w and h; for type 1 the tip sits at x -
	 * w on the centre row and the base runs along x + w from y - h to y + h. Other type values
	 * draw no arrow.
	 */
	public void update (Graphics g)
	{
		super.update(g);
		int		w = this.getSize().width / 2 - Globals.d2;
		int		h = this.getSize().height / 2 - Globals.d2;
		int		x = this.getSize().width / 2;
		int		y = this.getSize().height / 2;

		g.setColor(this.getForeground());
		switch (type) {
			case 1 : g.fillPolygon(new int[] {x - w, x + w, x + w}, new int[] {y, y - h, y + h}, 3); break;
			case 2 : g.fillPolygon(new int[] {x + w, x - w, x - w}, new int[] {y, y - h, y + h}, 3); break;
			case 3 : g.fillPolygon(new int[] {x, x - w, x + w}, new int[] {y - h, y + h, y + h}, 3); break;
			case 4 : g.fillPolygon(new int[] {x, x - w, x + w}, new int[] {y + h, y - h, y - h}, 3); break;
		}
	}

	public boolean mouseDown (Event e, int x, int y)
	{
		setMode(-1);
		return super.mouseDown(e, x, y);
	}

	public boolean mouseUp (Event e, int x, int y)
	{
		setMode(1);
		// The superclass is not called on release and true is returned, so the release stops here
		// once the containers have been notified.
		Notify(e, this);
		return true;
	}
}
