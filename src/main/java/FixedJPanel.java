/*
 * Extends JPanel by pinning its minimum and maximum sizes to its preferred size, so layout
 * managers that honour those limits neither stretch nor shrink it.
 */
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class FixedJPanel
	extends
	JPanel
{
	public FixedJPanel ()
	{
		super();
	}

	public FixedJPanel (boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
	}

	public FixedJPanel (LayoutManager layout)
	{
		super(layout);
	}

	public FixedJPanel (LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
	}

	/**
	 * The size follows any later preferred-size change, because it is read on each call.
	 */
	public Dimension getMaximumSize ()
	{
		return getPreferredSize();
	}

	public Dimension getMinimumSize ()
	{
		return getPreferredSize();
	}
}
