import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Label3D
	extends
	MyCanvas3D
{
	/**
	 * The constructors overwrite ratio from the text length. The preferred size is base × ratio
	 * wide and base high; for example, an 8-character text gives ratio 4 and a size of 88 × 22.
	 */
	String		text = null;
	int			base = 22;
	int			ratio = Globals.d2 / 2;
	boolean		raise = false;
	boolean		fill	= true;

	public Label3D (String text)
	{
		this.setFont(Globals.bfont);
		this.setForeground(Globals.black);
		this.text = text;
		// Empty text would give a ratio of 0, so it is raised to 1 to keep a non-zero width.
		ratio = (this.text.length() + 1) / 2;
		if (ratio == 0)
			ratio++;
	}

	public Label3D (String text, int mode)
	{
		this(text);
		this.mode = mode;
	}

	public Label3D (String text, int mode, boolean raise)
	{
		this(text, mode);
		this.raise = raise;
	}

	public int getBase ()
	{
		return base;
	}

	public void setBase (int base)
	{
		this.base = base;
	}

	public int getRatio ()
	{
		return ratio;
	}

	public void setRatio (int ratio)
	{
		this.ratio = ratio;
	}

	public String getText ()
	{
		return text;
	}

	public boolean setText (String text)
	{
		// This is a reference comparison, so an equal but distinct string still repaints.
		if (this.text == text)
			return false;
		this.text = text;
		repaint();
		return true;
	}

	public boolean getRaise ()
	{
		return raise;
	}

	public boolean setRaise (boolean raise)
	{
		if (this.raise == raise)
			return false;
		this.raise = raise;
		repaint();
		return true;
	}

	public Dimension getPreferredSize ()
	{
		return new Dimension(base * ratio, base);
	}

	public void update (Graphics g)
	{
		if (g == null)
			return;
		int		width = this.getSize().width - Globals.d2;
		int		height = this.getSize().height - Globals.d2;
		int		x, y;
		Color	bkg;

		if (fill)
			bkg = this.getBackground();
		else
			bkg = null;
		// A negative mode, or a positive mode while inactive, draws the 3D rectangle with -depth.
		// An active positive mode uses +depth. Mode 0 only fills the background. Both 3D cases
		// clip text to the inner area.
		if (mode < 0 || mode > 0 && !this.getActive()) {
			Draw3DRect(g, -Globals.depth, bkg);
			g.clipRect(Globals.depth, Globals.depth, width, height);
		}
		else if (mode > 0) {
			Draw3DRect(g, Globals.depth, bkg);
			g.clipRect(Globals.depth, Globals.depth, width, height);
		}
		else if (fill) {
			g.setColor(bkg);
			g.fillRect(0, 0, this.getSize().width, this.getSize().height);
		}
		if (text == null)
			return;
		FontMetrics		fm = g.getFontMetrics();
		// The text is centred horizontally, and its baseline is centred vertically. For example,
		// height 22 with font size 14 and descent 3 gives 4 + 11 = 15.
		x = (this.getSize().width - fm.stringWidth(text)) / 2;
		y = (this.getSize().height - fm.getFont().getSize()) / 2 +
			(fm.getFont().getSize() - fm.getDescent());

		if (this.getActive()) {
			// Draws a light copy one pixel off, up-left or down-right depending on mode's sign,
			// before the foreground text.
			if (raise) {
				g.setColor(Globals.ltGray);
				if (mode < 0)
					g.drawString(text, x - 1,  y - 1);
				else if (mode > 0)
					g.drawString(text, x + 1,  y + 1);
			}
			g.setColor(this.getForeground());
		}
		else
			g.setColor(Globals.textColor);
		g.drawString(text, x, y);
	}

	public boolean mouseDown (Event e, int x, int y)
	{
		// The press is consumed in either case, but Notify is called only while active.
		if (!this.getActive())
			return true;
		Notify(e, this);
		return true;
	}
}
