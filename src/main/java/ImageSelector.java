/*
 * Draws a movable marker line over the image, either vertical or horizontal, that maps an integer
 * value in [minimum, maximum − 1] to a pixel position. The marker stays hidden (visible false)
 * from updateImage until imageComplete. Mouse presses near the line start a drag that updates the
 * value and reports it through Notify. Presses elsewhere are re-labelled as KEY_PRESS before being
 * reported.
 */
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

public class ImageSelector
	extends
	ImageCanvas
{
	int		type, pos, value;
	int		minimum, maximum;
	Color	color = Globals.gray;
	boolean	visible = false;

	public ImageSelector (int type, int init, int minimum, int maximum)
	{
		super();
		this.type = type;
		this.minimum = minimum;
		this.maximum = maximum;

		this.setValue(init, false);
	}

	public void doLayout ()
	{
		// The pixel position depends on the component size, so it is recomputed on each layout.
		this.setValue(value, true);
	}

	public void setColor (Color c)
	{
		if (c == color)
			return;
		color = c;
		drawPos();
	}

	public void update (Graphics g)
	{
		super.update(g);
		drawPos(g);
	}

	private int getSelectHeight ()
	{
		// This is the track length: the axis size minus 4, minus 1 so the last value lands inside
		// the inner area.
		return (type == Adjustable.VERTICAL ? this.getSize().height : this.getSize().width) - Globals.d2 - 1;
	}

	synchronized
	private void drawPos ()
	{
		if (!visible)
			return;
		// Draws straight onto the live Graphics without a full repaint and disposes of the context
		// afterwards.
		Graphics	g = getGraphics();

		if (g == null)
			return;
		drawPos(g);
		g.dispose();
	}

	private void drawPos (Graphics g)
	{
		if (g == null || !visible)
			return;
		g.setColor(color);
		if (type == Adjustable.VERTICAL)
			g.drawLine(Globals.depth, pos, this.getSize().width - Globals.depth - 1, pos);
		else
			g.drawLine(pos, Globals.depth, pos, this.getSize().height - Globals.depth - 1);
	}

	private int Value2Pos (int v)
	{
		// For example, height 104 gives a track of 99; with range 0..100, value 50 maps to 50 × 99
		// / 100 = 49, plus 2, so 51. Math.max keeps an empty range from dividing by zero.
		return (v - minimum) * this.getSelectHeight() / Math.max(maximum - minimum, 1) + Globals.depth;
	}

	private int Pos2Value (int p)
	{
		int		height = getSelectHeight();

		// The position is clamped to the track before scaling back. Integer division truncates, so
		// a round trip can land one value low.
		if ((p -= Globals.depth) < 0)
			p = 0;
		if (p > height)
			p = height;
		return p * (maximum - minimum) / height + minimum;
	}

	public int getValue ()
	{
		return value;
	}

	synchronized
	public boolean setValue (int v, boolean repaint)
	{
		int		oldValue = value;
		int		oldPos = pos;

		// The value is clamped to [minimum, maximum − 1]. The method returns true only when the
		// value changed, and repaints only when the pixel position moved.
		if (v < minimum)
			v = minimum;
		if (v >= maximum)
			v = maximum - 1;
		value = v;
		pos = Value2Pos(value);
		if (pos != oldPos && repaint)
			repaint();
		return value != oldValue;
	}

	private boolean setMouse(int x, int y)
	{
		return setValue(Pos2Value(type == Adjustable.VERTICAL ? y : x), true);
	}

	public void updateImage (Image img)
	{
		visible = false;
		super.updateImage(img);
	}

	public void imageComplete ()
	{
		// This replaces the base behaviour without calling Notify. It recomputes the position for
		// the now-known size and then shows the marker.
		needTrack = false;
		setValue(value, false);
		visible = true;
		repaint();
	}

	public boolean mouseDown (Event e, int x, int y)
	{
		int		m = type == Adjustable.VERTICAL ? y : x;

		// A press counts as a grab only when it falls strictly within 4 pixels of the line.
		if (pos - Globals.depth * 2 < m && m < pos + Globals.depth * 2) {
			setValue(Pos2Value(m), true);
			Notify(e, this);
			mousePressed = true;
		}
		else {
			e.id = Event.KEY_PRESS;
			Notify(e, this);
		}
		return true;
	}

	public boolean mouseUp (Event e, int x, int y)
	{
		if (mousePressed) {
			mousePressed = false;
			setMouse(x, y);
			Notify(e, this);
		}
		return true;
	}

	public boolean delayDrag (Event e, int x, int y)
	{
		if (mousePressed) {
			this.setMouse(x, y);
			e.id = Event.MOUSE_DRAG;
			Notify(e, this);
		}
		return true;
	}
}
