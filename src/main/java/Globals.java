/*
 * Shared constants for view planes, quality levels, image kinds, colours, border, font and insets,
 * read as Globals.x by the canvas classes.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public interface Globals
{
	int		SAGITTAL = 0, CORONAL = 1, TRANSVERSE = 2;
	int		LOW = 0, MED = 1, HIGH = 2, ULTRA = 3;
	int		COLOR = 0, CT = 1, MRI = 2, ALL = 3;
	/**
	 * The canvases draw inside an inset of depth pixels on each edge and subtract d2 (4) from
	 * their size to get the inner drawing area.
	 */
	int		depth = 2;
	int		d2 = 4;

	Color	white		= Color.white;
	Color	ltGray		= Color.white;
	Color	dkGray		= Color.gray;
	Color	gray		= Color.lightGray;
	Color	black		= Color.black;
	Color	bkg			= new Color(204, 204, 204);

	Color	fclr		= new Color(102, 102, 153);
	Color	textColor	= Color.red;
	Color	lineColor	= Color.lightGray;
	Color	highlightlineColor = Color.red;
	Border	etched		= BorderFactory.createEtchedBorder();
	Font	bfont		= new Font("Helvetica", Font.PLAIN, 14);
	Insets	insets		= new Insets(2, 2, 2, 2);
}
