/*
 * Displays an image on a canvas, scaled and panned by an offset, and polls the image's loading
 * progress. Loading is tracked by needTrack: updateImage or imageUpdate starts a Delay that posts
 * a negative KEY_PRESS; keyDown checks prepareImage and, while the image is unfinished, schedules
 * another Delay. It stops once imageComplete clears the flag. Size changes, completion and mouse
 * presses are passed to Notify.
 */
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class ImageCanvas
	extends
	MyCanvas3D
{
	static int	timeout = 1000;
	Image	img;
	double	scale = 1.0;
	int		offsetX, offsetY;
	int		mouseX, mouseY;
	int		imageWidth, imageHeight;
	int		pszx = 12, pszy = 12;
	int		xScale = 1, yScale = 1;

	boolean	mousePressed = false;
	boolean	needTrack = false;

	public ImageCanvas ()
	{
		super();
		this.setBackground(Globals.black);
	}

	public Image getImage ()
	{
		return img;
	}

	public double getScale ()
	{
		return scale;
	}

	public int getOffsetX ()
	{
		return offsetX;
	}

	public int getOffsetY ()
	{
		return offsetY;
	}

	public int getImageWidth ()
	{
		return imageWidth;
	}

	public int getImageHeight ()
	{
		return imageHeight;
	}

	/**
	 * Rounds to the nearest pixel. For example, scale 1.5, xScale 1 and width 101 give 151.5 +
	 * 0.5, which truncates to 152.
	 */
	public int getScaledWidth ()
	{
		return (int) (scale * xScale * imageWidth + 0.5);
	}

	public int getScaledHeight ()
	{
		return (int) (scale * yScale * imageHeight + 0.5);
	}

	public void setScale (int sx, int sy)
	{
		xScale = sx;
		yScale = sy;
	}

	public void setPreferredSize (int x, int y)
	{
		pszx = x;
		pszy = y;
	}

	public Dimension getPreferredSize ()
	{
		return new Dimension(pszx, pszy);
	}

	public void update (Graphics g)
	{
		int	width, height;

		// This is the inner area, the canvas size minus 4. Below, image-free strips are painted in
		// the background colour so that uncovered margins don't keep old pixels.
		width = this.getSize().width - Globals.d2;
		height = this.getSize().height - Globals.d2;
		super.update(g);
		g.setColor(this.getBackground());
		if (img != null) {
			imageWidth = img.getWidth(this);
			imageHeight = img.getHeight(this);

			int		x, y;

			// A positive offset pans the image left or up. For example, offsetX of -10 draws it at
			// x = 12 and fills a 10-pixel strip from x = 2.
			x = Globals.depth - offsetX;
			y = Globals.depth - offsetY;

			int		sWidth, sHeight;

			sWidth = getScaledWidth();
			sHeight = getScaledHeight();
			g.drawImage(img, x, y, sWidth, sHeight, this);
			if (offsetX < 0)
				g.fillRect(Globals.depth, Globals.depth, -offsetX, height);
			if (offsetY < 0)
				g.fillRect(Globals.depth, Globals.depth, width, -offsetY);
			// Clears the area to the right of the image when the scaled width minus the offset
			// doesn't reach the inner width.
			if (sWidth - offsetX < width)
				g.fillRect(sWidth + x, Globals.depth, width - sWidth + offsetX, sHeight);
			if (sHeight - offsetY < height)
				g.fillRect(Globals.depth, sHeight + y, width, height - sHeight + offsetY);
		}
		else
			g.fillRect(Globals.depth, Globals.depth, width, height);
	}

	public void setScale (double scale, boolean repaint)
	{
		// An unchanged scale returns early, so no Notify or repaint happens.
		if (this.scale == scale)
			return;
		this.scale = scale;
		if (img != null) {
			Notify(null, img);
			if (repaint)
				repaint();
		}
	}

	synchronized
	public void setOffset (int x, int y, boolean repaint)
	{
		if (x == offsetX && y == offsetY)
			return;
		offsetX = x;
		offsetY = y;
		if (repaint)
			repaint();
	}

	public boolean imageUpdate (Image img, int flags,
		int x, int y, int width, int height)
	{
		boolean	busy = true;

		// Returning false tells the toolkit to stop sending updates for an image that is no longer
		// displayed.
		if (img != this.img)
			return false;
		if ((flags & ImageObserver.WIDTH) != 0)
			imageWidth = width;
		if ((flags & ImageObserver.HEIGHT) != 0)
			imageHeight = height;
		// Notify fires only when both dimensions arrive in the same update.
		if ((flags & ImageObserver.WIDTH) != 0 &&
			(flags & ImageObserver.HEIGHT) != 0)
			Notify(null, img);
		if ((flags & (ImageObserver.FRAMEBITS | ImageObserver.ALLBITS)) != 0) {
			busy = false;
			imageComplete();
		}
		else if ((flags & ImageObserver.SOMEBITS) != 0) {
			// Only one polling chain is started: needTrack stays set until imageComplete clears
			// it.
			if (!needTrack && img == this.img) {
				needTrack = true;
				new Delay(timeout, -1, this);
			}
		}
		if ((flags & ImageObserver.ERROR) != 0)
			busy = false;
		return busy;
	}

	public void updateImage (Image img)
	{
		this.img = img;
		// A null image or one that is already prepared completes at once. Otherwise the canvas
		// repaints the partial image and starts polling.
		if (this.img == null || prepareImage(this.img, this))
			imageComplete();
		else if (!needTrack) {
			needTrack = true;
			repaint();
			new Delay(timeout, -1, this);
		}
	}

	public void imageComplete ()
	{
		needTrack = false;
		repaint();
		Notify(null, img);
	}

	public boolean keyDown (Event e, int key)
	{
		// negative keys are the polling events posted by Delay while the image loads
		if (key < 0 && needTrack) {
			// Each poll either reschedules itself with the same key or ends the chain through
			// imageComplete.
			if (!prepareImage(img, this)) {
				repaint();
				new Delay(timeout, key, this);
			}
			else
				imageComplete();
		}
		return true;
	}

	public int mouseDeltaX (int x)
	{
		return mouseX - x;
	}

	public int mouseDeltaY (int y)
	{
		return mouseY - y;
	}

	public boolean mouseDown (Event e, int x, int y)
	{
		mousePressed = true;
		// The press is stored in image coordinates, so the mouseDelta methods give the distance
		// from it. A press at x = 50 with offsetX 20 stores 70.
		mouseX = x + offsetX;
		mouseY = y + offsetY;
		Notify(e, this);
		return true;
	}

	public boolean delayDrag (Event e, int x, int y)
	{
		// Drags are forwarded only between a handled press and mouseUp.
		if (mousePressed)
			Notify(e, this);
		return true;
	}

	public boolean mouseUp (Event e, int x, int y)
	{
		mousePressed = false;
		return true;
	}
}
