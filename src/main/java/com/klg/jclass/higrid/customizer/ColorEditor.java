/*
 * Panel for choosing a color either from a list of named colors or by typing an R,G,B triple, with
 * a radio button for each source. The caller's listeners receive the combo, radio and text events
 * and call back into getColor, selectColor and checkColorSource to read the controls or bring them
 * into line. Static red, green and blue tables, filled once from the names, let selectColor map a
 * color back to its list entry. A level-color editor also accepts a null color and shows it as a
 * localized mixed-colors text.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.util.swing.JCGridLayout;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ColorEditor extends JPanel {
    /**
     * Index 0 is a blank entry that selectColor and getColor treat as a custom color. The three
     * tables below hold the RGB values of the name at the same index.
     */
    static String[] colorNames = {"  ", "Black", "Blue", "Cyan", "DarkGray", "Gray", "Green", "LightGray",
	    "LightBlue", "Magenta", "Orange", "Pink", "Red", "Yellow", "White" };

    /**
     * All zeros until setCannedColors fills them during the first construction.
     */
    static int[] colorRed = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    static int[] colorGreen = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    static int[] colorBlue = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Static, so only the first ColorEditor built fills the tables.
     */
    static boolean colorSet = false;

    JRadioButton selectCannedColor;
    JRadioButton selectCustomColor;
    JComboBox cannedColor;
    JTextField customColor;
    ItemListener itemListener;
    /**
     * When true, a null color is shown as the mixed cell colors text, and getColor returns null
     * for that text.
     */
    boolean levelColor;

    public ColorEditor(ItemListener itemListener, ActionListener actionListener, FocusListener focusListener,
            String title, boolean levelColor) {
        super(new GridLayout(1,1));


        this.itemListener = itemListener;
        if (!colorSet) {
            setCannedColors();
            colorSet = true;
        }
        this.levelColor = levelColor;

        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(title));
        panel.setLayout(new JCGridLayout(0,3,5,5));
        ButtonGroup bg = new ButtonGroup();

        selectCannedColor = new JRadioButton("", true);
        cannedColor = new JComboBox();
        selectCustomColor = new JRadioButton("", false);
        customColor = new JTextField("", 10);

        bg.add(selectCannedColor);
        bg.add(selectCustomColor);

        selectCannedColor.addItemListener(itemListener);
        // Items are added before the combo's item listener is attached, so loading the list sends
        // no events to the caller.
        for (int i = 0; i < colorNames.length; i++)
            cannedColor.addItem(colorNames[i]);
        cannedColor.addItemListener(itemListener);
        selectCustomColor.addItemListener(itemListener);
        customColor.addActionListener(actionListener);
        // The focus listener is optional; the shorter constructors pass null.
        if(focusListener != null)
            customColor.addFocusListener(focusListener);

        panel.add(selectCannedColor);
        panel.add(cannedColor);
        // Empty labels fill the third column of the 3-column grid, so each row reads radio,
        // control, label.
        panel.add(new JLabel());
        panel.add(selectCustomColor);
        panel.add(customColor);
        panel.add(new JLabel(LocaleBundle.string("ColorEditorRGB")));

	add(panel);

    }

    public ColorEditor(ItemListener itemListener, ActionListener actionListener, String title, boolean levelColor) {
        this(itemListener, actionListener, (FocusListener)null, title, levelColor);
    }
    
    public ColorEditor(ItemListener itemListener, ActionListener actionListener, String title) {
        this(itemListener, actionListener, title, false);
    }


    public void setEnabled(boolean enabled) {
	super.setEnabled(enabled);
	
        selectCannedColor.setEnabled(enabled);
        selectCustomColor.setEnabled(enabled);
        cannedColor.setEnabled(enabled);
        customColor.setEnabled(enabled);

    }

    /**
     * Maps a name from colorNames to its Color. Any other string, the blank entry included, gives
     * black, so the result is never null.
     */
    Color getCannedColor(String s) {
        Color c = null;

	if (s.equals("Black"))
	    c = Color.black;
	else if (s.equals("Blue"))
	    c = Color.blue;
	else if (s.equals("Cyan"))
	    c = Color.cyan;
	else if (s.equals("DarkGray"))
	    c = Color.darkGray;
	else if (s.equals("Gray"))
	    c = Color.gray;
	else if (s.equals("Green"))
	    c = Color.green;
	else if (s.equals("LightBlue"))
	    c = JCSwingTypeConverter.lightBlue;
	else if (s.equals("LightGray"))
	    c = Color.lightGray;
	else if (s.equals("Magenta"))
	    c = Color.magenta;
	else if (s.equals("Orange"))
	    c = Color.orange;
	else if (s.equals("Pink"))
	    c = Color.pink;
	else if (s.equals("Red"))
	    c = Color.red;
	else if (s.equals("White"))
	    c = Color.white;
	else if (s.equals("Yellow"))
	    c = Color.yellow;
	else
	    c = Color.black;

	return c;

    }

    /**
     * Fills each table slot with the RGB of the name at the same index; slot 0, the blank name,
     * gets black.
     */
    void setCannedColors() {
        Color tempColor=null;
	for (int i = 0; i < colorNames.length; i++) {
	    tempColor = getCannedColor(colorNames[i]);
	    if (tempColor != null) {
		colorRed[i] = tempColor.getRed();
		colorGreen[i] = tempColor.getGreen();
		colorBlue[i] = tempColor.getBlue();
	    }
	}

    }

    void selectColor(Color c) {
	// Null means there is no single color. For a level-color editor it shows the mixed text and
	// selects the blank entry and the custom radio; otherwise the controls are left as they are.
	if (c == null) {
            if(levelColor) {
                customColor.setText(new String(LocaleBundle.string("MixedCellColors")));
                if (cannedColor.getSelectedIndex() != 0)
		cannedColor.setSelectedIndex(0);
                if (!selectCustomColor.isSelected())
                    selectCustomColor.setSelected(true);
            }
            return;
        } else {
	    int red = c.getRed();
	    int green = c.getGreen();
	    int blue = c.getBlue();

	    // Set the current RGB color
	    customColor.setText(new String(red + "," + green + "," + blue));

            // Find the selected color in the list of canned colors
            int idx = -1;
	    // The search starts at 1 to skip the blank entry. With no match, idx stays -1 and is
	    // clamped to 0, which selects the blank entry and the custom radio. Example: 255,0,0
	    // matches Red, so that entry and the canned radio are selected.
	    for (int i = 1; i < colorNames.length; i++)
                if (colorRed[i] == red && colorGreen[i] == green && colorBlue[i] == blue) {
                    idx = i;
                    break;
		}
            idx = Math.max(0, idx);

            // Each control is set only when it differs, which avoids needless selection changes
            // and the listener calls they would trigger.
            if (cannedColor.getSelectedIndex() != idx)
		cannedColor.setSelectedIndex(idx);
            if( idx==0 ) {
                if (!selectCustomColor.isSelected())
                    selectCustomColor.setSelected(true);	    
            }
            else
                if (!selectCannedColor.isSelected())
                    selectCannedColor.setSelected(true);            
	}

    }

    Color getColor() {
        Color retvalue = null;
	String label = (String)cannedColor.getSelectedItem();
	// The custom path is taken when its radio is on or when the blank entry is chosen.
	if (selectCustomColor.isSelected() ||
	    label.equals(colorNames[0])) {
            // custom color
	    int position = 0;
	    int numberOfPositions = 3;
            boolean valid = true;
            String custString = customColor.getText();
            if( levelColor &&
                custString.equals(LocaleBundle.string("MixedCellColors"))) {
                return null;
            }
	    StringTokenizer st = new StringTokenizer(custString, ",");
	    String curSegment;
            int[] colors = {0, 0, 0};
	    // Reads up to three comma-separated integers: missing tokens stay 0 and extra tokens are
	    // ignored. Example: 10,20 gives (10,20,0), while 10,x,5 is invalid and yields null. Tokens
	    // must not contain spaces, because the Integer constructor rejects them.
	    while (position < numberOfPositions) {
		if (st.hasMoreTokens()) {
		    curSegment = st.nextToken();
		    try {
			colors[position] = (new Integer(curSegment)).intValue();
		    }
		    catch (Exception e) {
			valid = false;
		    }
		}
		position++;
	    }
	    // A value outside 0 to 255 makes the Color constructor throw an IllegalArgumentException.
	    if (valid)
                retvalue = new Color(colors[0], colors[1], colors[2]);
	    
            // Any custom input moves the combo to the blank entry.
            if (cannedColor.getSelectedIndex() != 0)
                cannedColor.setSelectedIndex(0);
	}
	else {
            // A named choice is resolved to its color, and selectColor then brings the text field
            // and radios into line with it.
            retvalue = getCannedColor(label);
            selectColor(retvalue);
	}
        return retvalue;
    }

    /**
     * Choosing from the combo turns on the canned radio, and acting on the text field turns on the
     * custom radio. Returns false for a source that is neither control.
     */
    boolean checkColorSource(Object source) {
        if( source.equals(cannedColor) ) {
            if (!selectCannedColor.isSelected())
                selectCannedColor.setSelected(true);
            return true;
        }
        if( source.equals(customColor) ) {
            if (!selectCustomColor.isSelected())
                selectCustomColor.setSelected(true);
            return true;
        }
        return false;
    }

}
