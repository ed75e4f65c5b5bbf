package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCListenerList;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.util.Enumeration;
import java.util.Map;

import javax.swing.JComponent;

/**
 * JCFontChooser is the base class that all font chooser components extend.
 * You can create your own font chooser by extending this class and then instantiating
 * JCFontChooserPanel, passing it your new JCFontChooser implementation. The main purpose
 * of this class is to define the properties used in a JCFontChooser.
 */
public abstract class JCFontChooser extends javax.swing.JComponent {

    private JCListenerList fontListeners = null;

    private String      name = "";
    private int         size = 10;
    private boolean     bold = false;
    private boolean     italic = false;
    private boolean     underline = false;
    protected Font      oldFont;
    protected boolean   oldUnderline;
    private String[]    nameList;
    private static String[] sizeList = {"8","9","10","11","12","13","14","16",
	"18","20","24","28","32","36","48","72"};

    private static final String DEFAULT_NAME = "Serif";
    private static final int DEFAULT_SIZE = 12;
    private static final int DEFAULT_STYLE = 0;

    /**
     * Specifies no style attribute.
     */
    public static final int NONE = 0;
    /**
     * Specifies a bold style attribute.
     */
    public static final int BOLD = 1;
    /**
     * Specifies an italic style attribute.
     */
    public static final int ITALIC = 2;
    /**
     * Specifies an underline style attribute.
     */
    public static final int UNDERLINE = 4;

    /**
     * Specifies all style attributes.
     */
    public static final int ALL = BOLD + ITALIC + UNDERLINE;


    /**
     * Creates a new JCFontChooser with initial values.
     */
    public JCFontChooser() {
	this(DEFAULT_NAME, DEFAULT_STYLE, DEFAULT_SIZE, false);
    }

    /**
     * Creates a new JCFontChooser with initial values.
     */
    public JCFontChooser(Font font) {
	// The underline state is read from the font's attributes, not from its style bits.
	this(font.getName(), font.getStyle(), font.getSize(), isUnderline(font));
    }

    /**
     * Creates a new JCFontChooser with initial values.
     */
    public JCFontChooser(Font font, boolean underline) {
	this(font.getName(), font.getStyle(), font.getSize(), underline);
    }

    /**
     * Creates a new JCFontChooser with initial values.
     * @param name A logical font name, i.e., one of the names retured by
     * <code>GraphicsEnvironment.getAvailableFontFamilyNames()</code>
     * @param style A style from Font.[BOLD, ITALIC, PLAIN]
     * or one of those constants added together.
     * @param size A point size to display.
     * @param underline <code>true</code> if the text is underlined, <code>false</code>, otherwise.
     */
    public JCFontChooser(String name, int style, int size, boolean underline) {
	setFontValues(name, style, size, underline);
    }

    /**
     * Set the class variables.
     */
    protected void setFontValues(String name, int style, int size, boolean ul) {
	setFontName(name);
	setFontSize(size);
	// Only the bold and italic bits of the style are kept.
	bold = (style & Font.BOLD) != 0;
	italic = (style & Font.ITALIC) != 0;
	setUnderline(ul);
    }

    /**
     * Set the class variables.
     */
    protected void setFontValues(Font f, boolean ul) {
	setFontValues(f.getName(), f.getStyle(), f.getSize(), ul);
    }

    /**
     * Set the font to be displayed in the Chooser and set the values
     * inside the Chooser components.
     */
    protected void setSelectedFont(String name, int style, int size, boolean underline) {
	// Set the class variables.
	setFontValues(name, style, size, underline);
    }

    /**
     * Set the font to be displayed in the Chooser and set the values
     * inside the Chooser components.
     */
    protected void setSelectedFont(Font font, boolean underline) {
	setSelectedFont(font.getName(), font.getStyle(), font.getSize(), underline);
    }

    /**
     * Set the font to be displayed in the Chooser and set the values
     * inside the Chooser components.
     */
    protected void setSelectedFont(Font font) {
	setSelectedFont(font.getName(), font.getStyle(), font.getSize(), isUnderline(font));
    }

    /**
     * Get the current font in the Chooser.
     */
    public Font getSelectedFont() {
	int style = 0;
	// The style is rebuilt from the flags. Example: bold and italic gives 1 + 2 = 3, the same
	// value as Font.BOLD plus Font.ITALIC.
	if (!(bold || italic))   style = Font.PLAIN;
	else {
	    if (bold)    style++;
	    if (italic)  style += 2;
	}

	Font tmp = new Font(name, style, size);
	// Underline is not a style bit, so it is added as a text attribute and the font is rebuilt
	// from the attribute map.
	Map attrib = tmp.getAttributes();
	if (underline)
	    attrib.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
	return new Font(attrib);
    }

    /**
     * Set the font name to be display in the Chooser.
     * An empty or null name selects the default font name.
     */
    protected void setFontName(String name) {
	this.name = name;
	// The chooser never holds an empty or null name; both become DEFAULT_NAME.
	if (this.name==null || this.name.length()==0) this.name = DEFAULT_NAME;
    }

    /**
     * Return the font name currently displayed in the Chooser.
     */
    protected String getFontName() {
	return name; 
    }

    /**
     * Set the font size to be displayed in the Chooser.
     * Sizes below 1 are set to 1.
     */
    protected void setFontSize(int s) {
	// Sizes of 0 or less become 1, so the chooser never creates a font with a non-positive size.
	size = s > 0 ? s : 1;
    }

    /**
     * Return the font size currently displayed in the Chooser.
     */
    protected int getFontSize() {
	return size; 
    }

    /**
     * Set the bold setting for the font to be displayed in the Chooser.
     */
    protected void setBold(boolean bold) { this.bold = bold; }

    /**
     * Return <code>true</code> is the font currently in the Chooser is bold.
     */
    protected boolean isBold() { return bold; }

    /**
     * Set the italic setting for the font to be displayed in the Chooser.
     */
    protected void setItalic(boolean italic) { this.italic = italic; }

    /**
     * Return <code>true</code> is the font currently in the Chooser is italic.
     */
    protected boolean isItalic() { return italic; }

    /**
     * Set the underline setting for the font to be displayed in the Chooser.
     */
    protected void setUnderline(boolean underline) { this.underline = underline; }

    /**
     * Return <code>true</code> is the font currently in the Chooser is underlined.
     */
    public boolean isUnderline() { return underline; }

    /**
     * Fills the name list with the available font family names,
     * skipping the ".bold", ".bolditalic" and ".italic" variants.
     */
    protected void setNameList() {
	// Two passes: the first counts the names to keep so the array is sized exactly, and the second
	// fills it. Both passes must use the same test or the array is over- or under-filled.
	String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment().
	    getAvailableFontFamilyNames();
	int count = 0;
	for (String name : names) {
	    if (!name.endsWith(".bold") && !name.endsWith(".bolditalic") && !name.endsWith(".italic"))
		count++;
	}
	nameList = new String[count];
	int i = 0;
	for (String name : names) {
	    if (!name.endsWith(".bold") && !name.endsWith(".bolditalic") && !name.endsWith(".italic"))
		nameList[i++] = name;
	}
    }

    /**
     * The list is stored as passed in, not copied.
     */
    protected void setNameList(String[] list) {
	nameList = list;
    }

    public String[] getNameList() { return nameList; }

    protected static String[] getSizeList() { return sizeList; }

    /**
     * Adds the specified listener.
     */
    synchronized public void addJCFontListener(JCFontListener listener) {
        // Synchronized with removal so that concurrent add and remove calls do not lose an update
        // to the listener list.
        fontListeners = JCListenerList.add(fontListeners, listener);
    }

    /**
     * Removes the specified listener.
     */
    synchronized public void removeJCFontListener(JCFontListener listener) {
        fontListeners = JCListenerList.remove(fontListeners, listener);
    }


    /**
     * Notifes all registered listeners of an impending change in the font.
     */
    protected void fireJCFontChangingEvent(JCFontEvent evt) {
        for (Enumeration e = JCListenerList.elements(fontListeners); e.hasMoreElements(); )
            ((JCFontListener) e.nextElement()).fontChanging(evt);
    }

    /**
     * Notifies all registered listeners of a change in the font.
     */
    protected void fireJCFontChangedEvent(JCFontEvent evt) {
        for (Enumeration e = JCListenerList.elements(fontListeners); e.hasMoreElements(); )
            ((JCFontListener) e.nextElement()).fontChanged(evt);
    }

    /**
     * Set the current values of the Chooser to be the "old" values so they
     * can be restored later.
     */
    protected void setOldFont() {
	// Captures the underline flag alongside the font so both can be restored together later.
	oldFont = getSelectedFont();
	oldUnderline = isUnderline();
    }

    /**
     * Return a <code>Font</code>, modified to set the underline on/off.
     *
     * @param f the <code>Font</code> to be modified
     * @param underline <code>true</code> to turn underline on, <code>false</code> to
     * turn underline off.
     * @return a <code>Font</code> identical to the one passed in, but with
     * the underline changed according to the value of <code>underline</code>.
     * @see java.awt.font.TextAttribute
     * @see #isUnderline
     */
    public static Font setUnderline(Font f, boolean underline) {
	Map attrib = f.getAttributes();
	// Any existing underline value is cleared first, so passing false always removes the
	// underline.
	attrib.remove(TextAttribute.UNDERLINE);
	if (underline)
	    attrib.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
	return new Font(attrib);
    }

    /**
     * Check to see if the <code>Font</code> is underlined.
     *
     * @param f the <code>Font</code> to be checked
     * @return <code>true</code> if the <code>Font</code> is underlined,
     * <code>false</code> otherwise.
     * @see java.awt.font.TextAttribute
     * @see #setUnderline
     */
    public static boolean isUnderline(Font f) {
	Object val = f.getAttributes().get(TextAttribute.UNDERLINE);
	// Only UNDERLINE_ON counts as underlined. A missing attribute or any other value returns
	// false.
	return val != null && val.equals(TextAttribute.UNDERLINE_ON);
    }
}
