/*
 * Runs the VisibleHuman applet in a real AWT Frame through a stub host, driving it with mouse
 * events and button clicks on the event thread. Each test calls start for a fresh Host and applet,
 * then checks fields, status messages, requested image paths and pixels painted offscreen. @After
 * disposes the frame left by the last start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Test;

// plays the applet host: parameters, a file: code base over stubs/, images, status and documents
public class VisibleHumanTest
{
	static class Host
		implements
		AppletStub, AppletContext
	{
		/**
		 * Filled by start and read back through getParameter; a missing key yields null.
		 */
		Map<String, String>	params = new HashMap<String, String>();
		/**
		 * Synchronized because getImage adds to it while the test thread reads it.
		 */
		List<String>	images = Collections.synchronizedList(new ArrayList<String>());
		List<String>	status = new ArrayList<String>();
		URL		document;
		String	target;

		public boolean isActive () { return true; }
		public URL getDocumentBase () { return getCodeBase(); }
		public String getParameter (String name) { return params.get(name); }
		public AppletContext getAppletContext () { return this; }
		public void appletResize (int width, int height) { }
		public AudioClip getAudioClip (URL url) { return null; }
		public Applet getApplet (String name) { return null; }
		public Enumeration<Applet> getApplets () { return null; }
		public void showDocument (URL url) { showDocument(url, null); }
		public void setStream (String key, InputStream stream) { }
		public InputStream getStream (String key) { return null; }
		public Iterator<String> getStreamKeys () { return null; }

		public URL getCodeBase ()
		{
			try {
				// The working directory as a file: URL; because the directory exists the URL ends
				// in a slash, so "stubs/..." paths resolve under it.
				return new File("").getAbsoluteFile().toURI().toURL();
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		public Image getImage (URL url)
		{
			// Records the path relative to the code base, e.g.
			// "stubs/color/coronal/preview/1.jpg".
			images.add(url.toString().substring(getCodeBase().toString().length()));
			return Toolkit.getDefaultToolkit().getImage(url);
		}

		public void showDocument (URL url, String target)
		{
			document = url;
			this.target = target;
		}

		public void showStatus (String status)
		{
			this.status.add(status);
		}

		String lastStatus ()
		{
			// Throws when no status has been shown yet.
			return status.get(status.size() - 1);
		}
	}

	Host		host;
	Frame		frame;
	VisibleHuman	applet;

	VisibleHuman start (String ultraHigh) throws Exception
	{
		host = new Host();
		host.params.put("directory", "stubs");
		host.params.put("sagittal", "40");
		host.params.put("coronal", "30");
		host.params.put("transverse", "50");
		// With null the "ultra-high" parameter is left out entirely; the first test expects
		// resButton[3] to be disabled in that case.
		if (ultraHigh != null)
			host.params.put("ultra-high", ultraHigh);
		applet = new VisibleHuman();
		applet.setStub(host);
		EventQueue.invokeAndWait(() -> {
			// A second start within one test disposes the earlier window before building a new
			// one.
			if (frame != null)
				frame.dispose();
			frame = new Frame();
			frame.add(applet);
			applet.init();
			frame.pack();
			frame.setVisible(true);
			applet.start();
		});
		// Polls for up to 100 × 100 ms = 10 s until all three previews are visible; timing out
		// does not fail here, but later assertions would.
		for (int i = 0; i < 100 && !(applet.select[0].visible && applet.select[1].visible && applet.select[2].visible); i++)
			Thread.sleep(100);
		return applet;
	}

	@After
	public void close () throws Exception
	{
		EventQueue.invokeAndWait(() -> frame.dispose());
	}

	static void mouse (Component c, int id, int x, int y) throws Exception
	{
		// Press and drag carry BUTTON1_DOWN_MASK while release carries no modifiers, which matches
		// a real button-1 gesture.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
			id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	static void click (Component c) throws Exception
	{
		mouse(c, MouseEvent.MOUSE_PRESSED, 5, 5);
		mouse(c, MouseEvent.MOUSE_RELEASED, 5, 5);
	}

	static void click (AbstractButton b) throws Exception
	{
		EventQueue.invokeAndWait(() -> b.doClick());
	}

	static Color pixel (Component c, int x, int y)
	{
		// Paints straight into an offscreen RGB image on the calling thread, so no on-screen
		// rendering is needed.
		BufferedImage	img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);

		c.paint(img.getGraphics());
		return new Color(img.getRGB(x, y));
	}

	@Test
	public void startLoadsTheMiddlePreviewsAndShowsTheirLines () throws Exception
	{
		VisibleHuman	vh = start("true");

		assertEquals(List.of("stubs/color/sagittal/preview/2.jpg", "stubs/color/coronal/preview/1.jpg",
			"stubs/color/transverse/preview/2.jpg"), host.images);
		for (int p = 0; p < 3; p++)
			assertTrue(vh.select[p].visible);
		assertEquals(Globals.lineColor, pixel(vh.select[0], vh.select[0].pos, 50));
		assertEquals(Globals.highlightlineColor, pixel(vh.select[2], 50, vh.select[2].pos));
		assertTrue(vh.resButton[3].isEnabled());
		// Starting again without "ultra-high" disables the fourth resolution.
		assertFalse(start(null).resButton[3].isEnabled());

		// no slice counts given: init still runs to its end
		VisibleHuman	empty = new VisibleHuman();

		empty.setStub(new Host());
		EventQueue.invokeAndWait(() -> empty.init());
		assertEquals(0, empty.modality);
	}

	@Test
	public void imagingMethodSetsModeAndStatusAndTriPanelDisablesResolutions () throws Exception
	{
		VisibleHuman	vh = start("true");

		// Ending on 0 leaves the mode 3 status second from last, which is checked below; mode 3
		// disables all four resolution buttons.
		for (int m : new int[] {1, 2, 3, 0}) {
			click(vh.modeButton[m]);
			assertEquals(m, vh.modality);
			assertTrue(host.lastStatus().startsWith("Mode set to " + VisibleHuman.modeName[m].toLowerCase()));
			for (int r = 0; r < 4; r++)
				assertEquals(m != 3, vh.resButton[r].isEnabled());
		}
		assertEquals("Mode set to tri-panel (color, ct & mri). Only one resolution available.", host.status.get(host.status.size() - 2));
	}

	@Test
	public void resolutionSetsItAndItsStatus () throws Exception
	{
		VisibleHuman	vh = start("true");

		for (int r : new int[] {1, 2, 3, 0}) {
			click(vh.resButton[r]);
			assertEquals(r, vh.resolution);
			assertEquals("Resolution set to " + VisibleHuman.resName[r].toLowerCase() + ".", host.lastStatus());
		}
	}

	/**
	 * Expects only the chosen panel to have a red label and mode -1, only the current line to be
	 * highlighted, and the right arrow's type to be one more than the left's.
	 */
	void assertOrientation (VisibleHuman vh, int current, int panel, int leftType, String slice)
	{
		assertEquals(current, vh.current);
		assertEquals("Orientation set to " + VisibleHuman.orientationName[panel].toLowerCase() + ".", host.lastStatus());
		for (int h = 0; h < 3; h++) {
			assertEquals(h == panel ? Color.red : Globals.fclr, vh.selectionLabel[h].getForeground());
			assertEquals(h == panel ? -1 : 1, vh.select[h].mode);
			assertEquals(h == current ? Globals.highlightlineColor : Globals.lineColor, vh.select[h].color);
		}
		assertEquals(leftType, vh.left.type);
		assertEquals(leftType + 1, vh.right.type);
		assertEquals(slice, vh.sliceLabel3D.getText());
	}

	@Test
	public void orientationButtonsChooseThePanelLineArrowsAndSlice () throws Exception
	{
		VisibleHuman	vh = start("true");

		click(vh.orientationButton[1]);
		// The initial slices are half the counts given in start: 40 → 20, 30 → 15, 50 → 25.
		assertOrientation(vh, 0, 1, 1, "20");
		// The chosen panel's corner pixel is expected in dkGray, an unchosen one in ltGray.
		assertEquals(Globals.dkGray, pixel(vh.select[1], 0, 0));
		assertEquals(Globals.ltGray, pixel(vh.select[2], 0, 0));
		click(vh.orientationButton[2]);
		assertOrientation(vh, 1, 2, 1, "15");
		click(vh.orientationButton[0]);
		assertOrientation(vh, 2, 0, 3, "25");
	}

	@Test
	public void pressingAPreviewAwayFromItsLineChoosesItsOrientation () throws Exception
	{
		VisibleHuman	vh = start("true");

		// (20, 20) lies away from the line, so the press selects the panel rather than starting a
		// drag.
		mouse(vh.select[2], MouseEvent.MOUSE_PRESSED, 20, 20);
		mouse(vh.select[2], MouseEvent.MOUSE_RELEASED, 20, 20);
		assertOrientation(vh, 1, 2, 1, "15");
	}

	@Test
	public void draggingALineSetsTheSliceAndReloadsThePreviewOnRelease () throws Exception
	{
		VisibleHuman	vh = start("true");
		ImageSelector	sel = vh.select[2];
		// Three quarters of the height on the 50-slice transverse panel gives slice 37 (37.5
		// truncated).
		int		y = sel.getHeight() * 3 / 4;

		mouse(sel, MouseEvent.MOUSE_PRESSED, 50, sel.pos);
		mouse(sel, MouseEvent.MOUSE_DRAGGED, 50, y);
		assertEquals(37, sel.getValue());
		assertEquals("37", vh.sliceLabel3D.getText());
		// Dragging does not load a preview; only the release below requests one.
		assertEquals(3, host.images.size());
		mouse(sel, MouseEvent.MOUSE_RELEASED, 50, y);
		assertEquals("stubs/color/transverse/preview/3.jpg", host.images.get(3));
	}

	@Test
	public void arrowsStepTheSliceAndStopAtTheFirst () throws Exception
	{
		VisibleHuman	vh = start("true");

		mouse(vh.right, MouseEvent.MOUSE_PRESSED, 5, 5);
		assertEquals(-1, vh.right.mode);
		mouse(vh.right, MouseEvent.MOUSE_RELEASED, 5, 5);
		assertEquals(1, vh.right.mode);
		assertEquals("26", vh.sliceLabel3D.getText());
		// 27 left clicks from 26 reach 0 with one to spare, which exercises the lower bound.
		for (int i = 0; i < 27; i++)
			click(vh.left);
		assertEquals(0, vh.select[2].getValue());
		assertTrue(host.images.contains("stubs/color/transverse/preview/0.jpg"));
		// This sentinel text shows that a click at slice 0 leaves the label alone.
		vh.sliceLabel3D.setText("unchanged");
		click(vh.left);
		assertEquals(0, vh.select[2].getValue());
		assertEquals("unchanged", vh.sliceLabel3D.getText());
	}

	@Test
	public void fetchImageShowsTheFullSizeSliceInANewWindow () throws Exception
	{
		VisibleHuman	vh = start("true");
		String		base = host.getCodeBase() + "stubs";

		click(vh.modeButton[1]);
		click(vh.resButton[1]);
		click(vh.orientationButton[2]);
		click(vh.fetchButton);
		// Mode 1, resolution 1 and orientation 2 produce the ct/coronal/medium path for slice 15,
		// opened in a new window.
		assertEquals(base + "/ct/coronal/medium/15.jpg", host.document.toString());
		assertEquals("_blank", host.target);
		assertEquals(host.document.toString(), host.lastStatus());
		click(vh.modeButton[3]);
		click(vh.fetchButton);
		// In tri-panel mode the path is "all" followed by the orientation, with no resolution
		// segment.
		assertEquals(base + "/all/coronal/15.jpg", host.document.toString());
	}
}
