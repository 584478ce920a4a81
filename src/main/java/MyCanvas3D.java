/*
 * Canvas whose update paints only a bevelled border chosen by mode and active, leaving the
 * interior untouched. setMode and setActive each store their value and repaint, and paint simply
 * routes to update. Mouse drags are passed to delayDrag, and Notify offers an event to the parent
 * containers.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Graphics;

public class MyCanvas3D
	extends
	Canvas
{
	int			mode = 0;
	boolean		active = true;

	public void setMode (int mode)
	{
		this.mode = mode;
		repaint();
	}

	public boolean getActive ()
	{
		return active;
	}

	public void setActive (boolean active)
	{
		this.active = active;
		repaint();
	}

	// bevel of |depth| pixels round the edge, raised if depth > 0, else sunken
	public void Draw3DRect (Graphics g, int depth, Color bkg)
	{
		int		width = this.getSize().width;
		int		height = this.getSize().height;
		int		d = Math.abs(depth);

		if (bkg != null) {
			g.setColor(bkg);
			// The fill stays inside the d-pixel border, so a null bkg repaints only the bevel.
			g.fillRect(d, d, width - 2 * d, height - 2 * d);
		}
		for (int i = 0; i < d; i++) {
			g.setColor(depth > 0 ? Globals.ltGray : Globals.dkGray);
			g.drawLine(i, i, width - i - 1, i);
			g.drawLine(i, i, i, height - i - 1);
			g.setColor(depth > 0 ? Globals.dkGray : Globals.ltGray);
			// The bottom and right lines start one pixel in, so the top-left colour keeps the
			// shared corner pixels.
			g.drawLine(i + 1, height - i - 1, width - i - 1, height - i - 1);
			g.drawLine(width - i - 1, i + 1, width - i - 1, height - i - 1);
		}
	}

	public void update (Graphics g)
	{
		// && binds tighter than ||, so this reads mode < 0 || (mode > 0 && !active): an inactive
		// canvas is drawn sunken even in mode 1, and mode 0 draws nothing.
		if (mode < 0 || mode > 0 && !active)
			Draw3DRect(g, -Globals.depth, null);
		else if (mode > 0)
			Draw3DRect(g, Globals.depth, null);
	}

	public void paint (Graphics g)
	{
		update(g);
	}

	// hands the event to the action() of the enclosing containers, inner first
	public void Notify (Event e, Object what)
	{
		for (Container c = this.getParent(); c != null; c = c.getParent())
			if (c.action(e, what))
				return;
	}

	public boolean mouseDrag (Event e, int x, int y)
	{
		return delayDrag(e, x, y);
	}

	/**
	 * mouseDrag returns whatever this returns; false here leaves the drag unhandled.
	 */
	public boolean delayDrag (Event e, int x, int y)
	{
		return false;
	}
}
