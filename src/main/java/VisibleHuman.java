/*
 * Applet that lets the user pick a slice through a scanned body and opens the full image for it in
 * a new browser window. init reads the page parameters and builds three ImageSelector previews,
 * radio groups for imaging method, resolution and orientation, slice step buttons and a fetch
 * button. Radio and fetch clicks reach setModality, setResolution, setCurrent and loadImage
 * through actionPerformed, which keep the fields modality, resolution and current in step with the
 * controls. Selector and step-button events arrive through the deprecated Component.action
 * callback. updatePreview swaps a selector's background when the slice chosen in another selector
 * moves, and buildFullPath turns the three fields plus a slice number into the image URL.
 */
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class VisibleHuman extends JApplet
    implements ActionListener, Globals {

    /**
     * Set once in init and used as the base both for preview image loads and for the fetch URL;
     * static, so shared by all instances.
     */
    static URL codeBase = null;
    /**
     * Image root relative to codeBase; replaced by the directory parameter when it is given.
     */
    static String imgdir = ".";

    /**
     * Stored as selector value divided by 10, so updatePreview can skip reloading a preview whose
     * number has not changed.
     */
    int[] sliceNo = {0, 0, 0};	// numbers of the preview images currently shown

    /**
     * Index into modeName; it starts at 1, so setModality(COLOR) in init only refreshes the
     * controls if COLOR differs from 1.
     */
    int modality = 1;
    /**
     * Chosen orientation constant, used to index select and in the path switch; setCurrent derives
     * the orientationName index from it as (current+1)%3.
     */
    int current = 0;
    /**
     * Index into resName and resButton; left out of the URL when modality is ALL.
     */
    int resolution = 0;

    JPanel[] selPanel;
    ImageSelector[] select;
    JLabel[] selectionLabel;

    NoFocusJRadioButton[] modeButton;
    static final String[] modeName =
      {"Color Cryosection", "Computed Tomography",
       "Magnetic Resonance", "Tri-Panel (Color, CT & MRI)"};

    NoFocusJRadioButton[] resButton;
    static final String[] resName =
      {"Low (Quarter Size)", "Medium (Half Size)", "High (Original Scans)",
       "Ultra High (Re-Scans)"};

    NoFocusJRadioButton[] orientationButton;
    static final String[] orientationName =
       {"Transverse", "Sagittal", "Coronal"};

    Button3D left;
    Button3D right;

    Label3D sliceLabel3D;

    NoFocusJButton fetchButton;

    /**
     * Kept as a field so setModality can enable or disable its buttons and lay it out again.
     */
    final JPanel resPanel = new FixedJPanel(new GridLayout(0, 1), true);

    /**
     * Comes from the ultra-high parameter; the last resolution button is enabled only while this
     * is true and the mode is not ALL.
     */
    boolean ultrahigh = false;

    public void init() {
	int s = 0, c = 0, t = 0;

	JPanel iselpanel = new JPanel(new FlowLayout(), true);
	selPanel = new JPanel[3];
	select = new ImageSelector[3];
	selectionLabel = new JLabel[3];

	JPanel rpanel = new JPanel(true);
	rpanel.setLayout(new BoxLayout(rpanel, BoxLayout.Y_AXIS));

	JPanel stinfo =
	  new FixedJPanel(new GridLayout(0, 1), true);
	ButtonGroup modebg = new ButtonGroup();
	modeButton = new NoFocusJRadioButton[4];

	ButtonGroup resbg = new ButtonGroup();
	resButton = new NoFocusJRadioButton[4];

	JPanel orientationinfo =
	  new FixedJPanel(new GridLayout(0, 1), true);
	ButtonGroup orientationbg = new ButtonGroup();
	orientationButton = new NoFocusJRadioButton[3];

	JPanel sliceinfo =
	  new FixedJPanel(new FlowLayout(), true);

	JPanel fetchpanel =
	  new JPanel(new FlowLayout(), true);

	Border bsides = BorderFactory.createEmptyBorder(0, 3, 0, 3);

	// Each parameter is optional, but a non-numeric slice count makes Integer.valueOf throw
	// NumberFormatException and ends init there.
	String pm = getParameter("directory");
	if (pm != null) imgdir = pm;
	pm = getParameter("sagittal");
	if (pm != null) s = Integer.valueOf(pm).intValue();
	pm = getParameter("coronal");
	if (pm != null) c = Integer.valueOf(pm).intValue();
	pm = getParameter("transverse");
	if (pm != null) t = Integer.valueOf(pm).intValue();
	pm = getParameter("ultra-high");
	if (pm != null) ultrahigh = Boolean.valueOf(pm).booleanValue();

	// s, c and t are the slice counts per axis and become the selector maxima; the start position
	// is the middle, e.g. t = 1800 gives 900, and a missing or zero count leaves it at 0.
	if (s != 0) sliceNo[0] = s / 2;
	if (c != 0) sliceNo[1] = c / 2;
	if (t != 0) sliceNo[2] = t / 2;

	codeBase = getCodeBase();

	// slices
	select[0] =
	  new ImageSelector(Adjustable.HORIZONTAL, sliceNo[0], 0, s);
	select[0].setValue(sliceNo[0], false);
	select[0].setPreferredSize(204/*x*/, 121/*y*/);
	// Mode 1 is the value setCurrent gives the two selectors that are not chosen; the chosen one
	// gets -1.
	select[0].mode = 1;

	select[1] =
	  new ImageSelector(Adjustable.HORIZONTAL, sliceNo[1], 0, c);
	select[1].setValue(sliceNo[1], false);
	select[1].setPreferredSize(121/*x*/, 518/*y*/);
	select[1].mode = 1;

	select[2] =
	  new ImageSelector(Adjustable.VERTICAL, sliceNo[2], 0, t);
	select[2].setValue(sliceNo[2], false);
	select[2].setPreferredSize(204/*x*/, 518/*y*/);
	select[2].mode = 1;

	// selector panels
	for (int p = 0; p < 3; p++) {
	    // Each selector sits above a label holding orientationName[p]; setCurrent recolours these
	    // labels by the same index.
	    selPanel[p] = new JPanel();
	    selPanel[p].setLayout(new BorderLayout());
	    selPanel[p].add("South", selectionLabel[p] =
	      new JLabel(orientationName[p], JLabel.CENTER));
	    selPanel[p].add("Center", select[p]);
	    iselpanel.add(selPanel[p]);
	}

	rpanel.add(Box.createRigidArea(new Dimension(0, 4)));

	// mode
	stinfo.setBorder(BorderFactory.createCompoundBorder(
	  BorderFactory.createTitledBorder(bsides, "Imaging Method"), bsides));
	stinfo.setAlignmentX(Component.LEFT_ALIGNMENT);

	for (int s_i = 0; s_i < modeName.length; s_i++) {
	    stinfo.add(modeButton[s_i] =
	      new NoFocusJRadioButton(modeName[s_i], false));
	    modeButton[s_i].addActionListener(this);
	    modebg.add(modeButton[s_i]);
	}
	modeButton[current].setSelected(true);
	rpanel.add(stinfo);
	rpanel.add(Box.createRigidArea(new Dimension(0, 20)));

	// resolution
	resPanel.setBorder(BorderFactory.createCompoundBorder(
	  BorderFactory.createTitledBorder(bsides, "Resolution"), bsides));
	resPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

	for (int r_i = 0; r_i < 4; r_i++) {
	    resPanel.add(resButton[r_i] =
	      new NoFocusJRadioButton(resName[r_i], false));
	    resButton[r_i].addActionListener(this);
	    resbg.add(resButton[r_i]);
	}
	// Has to follow the loop, which leaves all four buttons enabled, so the ultra option starts
	// disabled unless the ultra-high parameter was true.
	resButton[ULTRA].setEnabled(ultrahigh);
	resButton[resolution].setSelected(true);
	rpanel.add(resPanel);
	rpanel.add(Box.createRigidArea(new Dimension(0, 20)));


	// orientation
	orientationinfo.setBorder(BorderFactory.createCompoundBorder(
	  BorderFactory.createTitledBorder(bsides, "Orientation"), bsides));
	orientationinfo.setAlignmentX(Component.LEFT_ALIGNMENT);

	for (int a = 0; a < 3; a++) {
	    orientationinfo.add(orientationButton[a] =
	      new NoFocusJRadioButton(orientationName[a], false));
	    orientationButton[a].addActionListener(this);
	    orientationbg.add(orientationButton[a]);
	}
	orientationButton[current].setSelected(true);
	rpanel.add(orientationinfo);
	rpanel.add(Box.createRigidArea(new Dimension(0, 20)));


	// slice selection buttons
	sliceinfo.setBorder(BorderFactory.createCompoundBorder(
	  BorderFactory.createTitledBorder(bsides, "Slice Number"), bsides));
	sliceinfo.setAlignmentX(Component.LEFT_ALIGNMENT);

	sliceinfo.add(left = new Button3D(1));
	sliceinfo.add(right = new Button3D(2));
	left.setBase(14);
	right.setBase(14);
	// Starts at t/2, the same value select[2] was given.
	sliceinfo.add(sliceLabel3D = new Label3D(String.valueOf(sliceNo[2])));
	sliceLabel3D.setActive(false);

	rpanel.add(sliceinfo);
	rpanel.add(Box.createRigidArea(new Dimension(0, 20)));


	// fetch button
	fetchpanel.setBorder(bsides);
	fetchpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	fetchButton = new NoFocusJButton("Fetch Image");
	fetchButton.addActionListener(this);
	fetchButton.setPreferredSize(new Dimension(120, 25));
	fetchpanel.add(fetchButton);
	rpanel.add(fetchpanel);

	JPanel content = new JPanel();
	content.setBorder(Globals.etched);
	content.setLayout(new BorderLayout());
	content.add("Center", iselpanel);
	content.add("East", rpanel);
	setContentPane(content);

	// initialize selector mode and display stuff
	setCurrent(TRANSVERSE);
	// Runs after all controls exist because it enables or disables the resolution buttons; like
	// setCurrent just before it, it does nothing if the field already holds that value.
	setModality(COLOR);
    }

    /**
     * Runs on every start, but updatePreview only reloads previews whose slice number differs from
     * sliceNo.
     */
    public void start() {
	// fetch the sagittal, coronal and transverse preview images
	updatePreview();
    }

    public void stop() {
    }

    private void setModality(int mod) {
	// The early return avoids a repeated status message and relayout when the same button is
	// clicked again.
	if (modality == mod) return;
	modality = mod;
	String ms = "Mode set to "+modeName[modality].toLowerCase()+".";
	if (modality == ALL) ms = ms+" Only one resolution available.";
	showStatus(ms);

	// The panel is invalidated before the enable changes and validated and repainted after, so it
	// is laid out and drawn with the new button states.
	resPanel.invalidate();
	// In tri-panel mode every resolution button is disabled, since buildFullPath leaves resolution
	// out there; otherwise all are enabled and ULTRA is then corrected below.
	for (int r = 0; r < 4; r++)
	    if (modality == ALL) resButton[r].setEnabled(false);
	    else resButton[r].setEnabled(true);
	resButton[ULTRA].setEnabled(ultrahigh && modality != ALL);
	resPanel.validate();
	resPanel.repaint();
    }

    /**
     * Only records and reports the choice; the new value takes effect at the next buildFullPath.
     */
    private void setResolution(int res) {
	if (resolution == res) return;
	resolution = res;
	showStatus("Resolution set to "+resName[resolution].toLowerCase()+".");
    }

    /**
     * select[0]'s position picks the sagittal preview drawn in select[1], select[1]'s the coronal
     * preview in select[2], and select[2]'s the transverse preview in select[0]. Values are
     * divided by 10, so a position of 237 maps to 23.jpg, and an image is reloaded only when that
     * number changes.
     */
    private void updatePreview() {
	if (sliceNo[0] != select[0].getValue()/10) {
	    sliceNo[0] = select[0].getValue()/10;
	    select[1].updateImage(getImage(codeBase,
	      imgdir+"/color/sagittal/preview/"+sliceNo[0]+".jpg"));
	}
	if (sliceNo[1] != select[1].getValue()/10) {
	    sliceNo[1] = select[1].getValue()/10;
	    select[2].updateImage(getImage(codeBase,
	      imgdir+"/color/coronal/preview/"+sliceNo[1]+".jpg"));
	}
	if (sliceNo[2] != select[2].getValue()/10) {
	    sliceNo[2] = select[2].getValue()/10;
	    select[0].updateImage(getImage(codeBase,
	      imgdir+"/color/transverse/preview/"+sliceNo[2]+".jpg"));
	}
    }

    private void setCurrent(int sec) {
	if (current == sec) return;
	current = sec;
	// For current from 0 to 2, i is never equal to current; e.g. current 2 gives i 0.
	int i = (current+1)%3;

	showStatus("Orientation set to "+orientationName[i].toLowerCase()+".");

	// update selector mode
	for (int h = 0; h < 3; h++) {
	    // Selector i gets mode -1 and a red label, while the line highlight goes to selector
	    // current, which is therefore always a different selector.
	    orientationButton[h].setSelected(h == i);
	    selectionLabel[h].setForeground(h == i ? Color.red : Globals.fclr);
	    select[h].setMode(h == i ? -1 : 1);
	    select[h].setColor(h == current ? Globals.highlightlineColor
					    : Globals.lineColor);
	}

	// change button type
	left.setType(current == TRANSVERSE ? 3 : 1);
	right.setType(current == TRANSVERSE ? 4 : 2);

	// change slice number
	sliceLabel3D.setText(String.valueOf(select[current].getValue()));
    }

    // builds <url>/<modality>/<orientation>[/<resolution>]/<slice>.jpg
    private String buildFullPath(String url, int imgsec) {
	// Example: modality CT, current CORONAL, resolution MED and imgsec 120 give url +
	// "/ct/coronal/medium/120.jpg"; with modality ALL the resolution part is dropped, giving url +
	// "/all/coronal/120.jpg". A value matching no case adds no segment.
	StringBuffer fullpath = new StringBuffer();

	fullpath.append(url);
	switch (modality) {
 	    case COLOR : fullpath.append("/color"); break;
 	    case CT    : fullpath.append("/ct");    break;
 	    case MRI   : fullpath.append("/mri");   break;
 	    case ALL   : fullpath.append("/all");   break;
	}
	switch (current) {
 	    case SAGITTAL   : fullpath.append("/sagittal");   break;
 	    case CORONAL    : fullpath.append("/coronal");    break;
 	    case TRANSVERSE : fullpath.append("/transverse"); break;
	}
	if (modality != ALL)
	    switch (resolution) {
 		case LOW   : fullpath.append("/low");    break;
 		case MED   : fullpath.append("/medium"); break;
 		case HIGH  : fullpath.append("/high");   break;
 		case ULTRA : fullpath.append("/ultra");  break;
	    }
	fullpath.append("/"+imgsec+".jpg");

	return fullpath.toString();
    }

    /**
     * Opens the built URL in a new browser window through the applet context and shows it in the
     * status bar; a malformed URL is only printed to standard output.
     */
    private void loadImage(String dir, int slc) {
	URL fullpath = null;
	try {
	    fullpath = new URL(buildFullPath(dir, slc));
	} catch (MalformedURLException e) {
	    System.out.println("MalformedURLException: "+e);
	}
	showStatus(fullpath.toString());
	getAppletContext().showDocument(fullpath, "_blank");
    }

    /**
     * Matches the event source against each stored button in the order the arrays were filled, so
     * orientation buttons follow orientationName (Transverse, Sagittal, Coronal). Fetch joins
     * codeBase and imgdir as strings and sends the raw slice value of the current selector.
     */
    public void actionPerformed(ActionEvent evt) {
	if (evt.getSource() == modeButton[0])
	    setModality(COLOR);
	else if (evt.getSource() == modeButton[1])
	    setModality(CT);
	else if (evt.getSource() == modeButton[2])
	    setModality(MRI);
	else if (evt.getSource() == modeButton[3])
	    setModality(ALL);
	else if (evt.getSource() == resButton[0])
	    setResolution(LOW);
	else if (evt.getSource() == resButton[1])
	    setResolution(MED);
	else if (evt.getSource() == resButton[2])
	    setResolution(HIGH);
	else if (evt.getSource() == resButton[3])
	    setResolution(ULTRA);
	else if (evt.getSource() == orientationButton[0])
	    setCurrent(TRANSVERSE);
	else if (evt.getSource() == orientationButton[1])
	    setCurrent(SAGITTAL);
	else if (evt.getSource() == orientationButton[2])
	    setCurrent(CORONAL);
	else if (evt.getSource() == fetchButton)
	    loadImage(codeBase+imgdir, select[current].getValue());
    }

    /**
     * Returning true marks an event from a step button or selector as handled; false leaves any
     * other event unhandled.
     */
    public boolean action(Event evt, Object what) {
	int v;

	if (what == left) {
	    // While the button is held, every event but MOUSE_UP moves the current selector down by
	    // one, and the label changes only if setValue accepts the value; previews are refetched
	    // once on release rather than on every step.
	    if (evt.id != Event.MOUSE_UP) {
		if (select[current].setValue(v = (select[current].getValue()-1), true))
		    sliceLabel3D.setText(String.valueOf(v));
	    } else updatePreview();
	    return true;
	} else if (what == right) {
	    // Same as the left button, stepping up by one.
	    if (evt.id != Event.MOUSE_UP) {
		if (select[current].setValue(v = (select[current].getValue()+1), true))
		    sliceLabel3D.setText(String.valueOf(v));
	    } else updatePreview();
	    return true;
	} else if (what == select[0]) {
	    // Pressing makes sagittal current, releasing refreshes previews, dragging changes nothing,
	    // and any other event id falls back to transverse; the label is then read from whichever
	    // selector is current.
	    switch (evt.id) {
		case Event.MOUSE_DOWN : setCurrent(SAGITTAL); break;
		case Event.MOUSE_UP   : updatePreview(); break;
		case Event.MOUSE_DRAG : break;
		default  : setCurrent(TRANSVERSE);
	    }
	    sliceLabel3D.setText(String.valueOf(select[current].getValue()));
	    return true;
	} else if (what == select[1]) {
	    // Same pattern: press selects coronal, other ids fall back to sagittal.
	    switch (evt.id) {
		case Event.MOUSE_DOWN : setCurrent(CORONAL); break;
		case Event.MOUSE_UP   : updatePreview(); break;
		case Event.MOUSE_DRAG : break;
		default  : setCurrent(SAGITTAL);
	    }
	    sliceLabel3D.setText(String.valueOf(select[current].getValue()));
	    return true;
	} else if (what == select[2]) {
	    // Press selects transverse, other ids fall back to coronal.
	    switch (evt.id) {
		case Event.MOUSE_DOWN : setCurrent(TRANSVERSE); break;
		case Event.MOUSE_UP   : updatePreview(); break;
		case Event.MOUSE_DRAG : break;
		default  : setCurrent(CORONAL);
	    }
	    sliceLabel3D.setText(String.valueOf(select[current].getValue()));
	    return true;
	}

	return false;
    }
}
