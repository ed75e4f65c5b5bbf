/*
 * Lets the user pick a Font from three controls and previews it on a button. The controls are a
 * name combo filled from the local font families, a style combo and a size spin box limited to 8
 * through 36, and each routes its events into fontChanged, which rebuilds a Font from the current
 * selections and applies it to the button's caption. setValue and setEditFont push a Font into the
 * controls, and getValue and getEditFont read one back. Only a click on the button sends the
 * current Font to registered PropertyChangeListeners; the controls themselves notify no listener.
 * init must have run before any of these, since it creates the controls they use.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.util.JCTypeConverter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JFontEditor extends JPropertyPage implements ActionListener, ItemListener, AdjustmentListener, PropertyEditor {
    protected JComboBox         fontNameCombo       = null;
    protected JComboBox         fontStyleCombo      = null;
    protected JSpinBox          fontSizeSpin        = null;
    protected JTextField        fontSizeField       = null;
    protected JButton           useFontButton       = null;

    /**
     * Parallel to font_style_names: entry i of one is the style named by entry i of the other, so
     * a combo index picks a value directly; BOLD + ITALIC comes to 3.
     */
    static        int[]         font_style_values   = {Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD + Font.ITALIC};
    static        String[]      font_style_names    = {"Plain", "Bold", "Italic", "BoldItalic",};

    /**
     * Two button captions around the same bundle text; the long one has wider space padding and is
     * used for preview sizes up to 14, the short one above that.
     */
    String                      long_label          = "      " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key129") + "       ";
    String                      short_label         = " " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key129") + " ";

    /**
     * Created on the first addPropertyChangeListener call; while it is null, button clicks notify
     * nobody.
     */
    protected PropertyChangeSupport listeners = null;


    public JFontEditor() {
        // super.init gives the base page setup (one-cell grid, registration in the shared page
        // list, the base page's tooltip); the tooltip is then replaced with this editor's title,
        // and init swaps the layout for a BorderLayout and builds the controls.
        super.init();
        setToolTipText(getPageTitle());
        init();
    }


    // builds the editor components
    public void init() {
        this.setLayout(new BorderLayout());

        // get list of available font names, skipping names containing a dot
        //
        GraphicsEnvironment g_env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] orig_fonts = g_env.getAvailableFontFamilyNames();
        // Two passes over the family list: the first counts names without a dot to size the array,
        // the second copies them in order; for example Serif, Dialog.plain and Monospaced give the
        // two-entry list Serif, Monospaced.
        int font_count = 0;
        for (int i=0; i<orig_fonts.length; i++) {
            if (orig_fonts[i].indexOf('.') < 0) {
                font_count++;
            }
        }
        String[] fonts = new String[font_count];
        int c = 0;
        for (int i=0; i<orig_fonts.length; i++) {
            if (orig_fonts[i].indexOf('.') < 0) {
                fonts[c] = new String(orig_fonts[i]);
                c++;
            }
        }

        // build font attributes panel
        //
        Box box = new Box(BoxLayout.X_AXIS);
        // font name
        fontNameCombo = new JComboBox(fonts);
        fontNameCombo.addItemListener(this);
        box.add(fontNameCombo);

        box.add(Box.createHorizontalStrut(3));
        // font style
        fontStyleCombo = new JComboBox(font_style_names);
        fontStyleCombo.addItemListener(this);
        box.add(fontStyleCombo);

        box.add(Box.createHorizontalStrut(3));
        // font size
        fontSizeSpin = new JSpinBox();
        // Setting the minimum first lifts the spin box's initial 0 to 8; the maximum of 36 then
        // bounds typed and scrolled sizes.
        fontSizeSpin.setMinimum(8);
        fontSizeSpin.setMaximum(36);
        // Enter in the size text reaches actionPerformed and arrow clicks reach
        // adjustmentValueChanged; both end in fontChanged.
        fontSizeField = fontSizeSpin.getTextField();
        fontSizeField.addActionListener(this);
        fontSizeSpin.getScrollBar().addAdjustmentListener(this);
        box.add(fontSizeSpin);

        this.add("West", box);

        // set up font display
        JPanel panel = new JPanel(new FlowLayout());
        // Starts with the long caption; fontChanged switches captions once a size is known.
        useFontButton = new JButton(long_label);
        useFontButton.addActionListener(this);
        panel.add(useFontButton);

        this.add("South", panel);
    }


    // PropertyEditor implementation
    //
    public void setValue(Object value) {
        // Anything other than a Font, null included, is ignored and leaves the controls unchanged.
        if (value instanceof Font) {
            setEditFont((Font)value);
        }
    }


    // PropertyEditor implementation
    //
    public Object getValue() {
        return getEditFont();
    }


    // PropertyEditor implementation
    //
    public boolean isPaintable() {
        return false;
    }


    // PropertyEditor implementation
    //
    public void paintValue(Graphics gfx, Rectangle box) {}


    // PropertyEditor implementation
    //
    public String getJavaInitializationString() {
        // A plain style (0) and any value not handled below stay Font.PLAIN; for example Dialog,
        // bold, 12 yields new Font("Dialog", Font.BOLD, 12).
        Font f = getEditFont();
        String style = "Font.PLAIN";
        switch (f.getStyle()) {
            case Font.BOLD:
                style = "Font.BOLD";
                break;
            case Font.ITALIC:
                style = "Font.ITALIC";
                break;
            case (Font.BOLD + Font.ITALIC):
                style = "Font.BOLD + Font.ITALIC";
                break;
        }
        return "new Font(\"" + f.getName() + "\", " + style + ", " + f.getSize() + ")";
    }


    // PropertyEditor implementation
    //
    public String getAsText() {
        return getEditFont().toString();
    }


    // PropertyEditor implementation
    public void setAsText(String text) throws IllegalArgumentException {
        // no implementation
        this.setValue(text);
    }


    // PropertyEditor implementation
    //
    public String[] getTags() {
        return null;
    }


    // PropertyEditor implementation
    //
    public Component getCustomEditor() {
        return null;
    }


    // PropertyEditor implementation
    //
    public boolean supportsCustomEditor() {
        return false;
    }


    // // Utility Methods // //


    public Font getEditFont() {
        // Builds a Font from the three controls, using the style combo's index into
        // font_style_values. Any failure, such as size text that is not an integer or no style
        // selected (index -1), is swallowed and null is returned.
        Font f = null;
        try {
            String fontName = (String)fontNameCombo.getSelectedItem();
            int selected = fontStyleCombo.getSelectedIndex();
            int fontStyle = font_style_values[selected];
            int fontSize = Integer.parseInt(fontSizeField.getText());
            f = new Font(fontName, fontStyle, fontSize);
        }
        catch (Exception e) { }
        return f;
    }


    public void setEditFont(Font f) {
        // name
        boolean font_in_list = false;
        String fontName = f.getName();
        // Names are matched ignoring case, and the loop runs through the whole list, so if several
        // entries match, the last one ends up selected. Each selection change fires
        // itemStateChanged, which refreshes the preview along the way.
        int count = fontNameCombo.getItemCount();
        for (int i=0; i<count; i++) {
            if (fontName.equalsIgnoreCase((String)fontNameCombo.getItemAt(i))) {
                if (fontNameCombo.getSelectedIndex() != i) {
                    fontNameCombo.setSelectedIndex(i);
                }
                font_in_list = true;
            }
        }
        // A name not among the listed families is appended and selected so the incoming font's
        // name is kept; a failure here is only printed to the console.
        if (font_in_list == false) {
            // set the combo box to the font name if not on list
            try {
                fontNameCombo.addItem(fontName);
                fontNameCombo.setSelectedItem(fontName);
            }
            catch (Exception ex) {
                System.out.println(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key24") + " " +
                                   JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key112") + " " + fontName);
            }
        }

        // style
        int fontStyle = f.getStyle();
        // Looks the style up in the parallel array and selects that index; a style not in the
        // array leaves the combo as it was.
        int i = 0;
        while (i < font_style_values.length) {
            if (fontStyle == font_style_values[i]) {
                if (fontStyleCombo.getSelectedIndex() != i) {
                    fontStyleCombo.setSelectedIndex(i);
                }
                break;
            }
            i++;
        }

        // size
        int fontSize = f.getSize();
        // Sizes outside 8 to 36 are shown at the nearer bound, so 40 shows 36. Moving the
        // scrollbar also fires adjustmentValueChanged here.
        fontSizeSpin.setIntValue(fontSize);

        // A final refresh so the preview reflects name, style and size together.
        fontChanged();
    }


    /**
     * Rebuilds the preview Font from the current name, style text and size text, converting the
     * style name with the parallel arrays and passing Font.PLAIN as the fallback. Any failure,
     * such as size text that is not an integer, is printed, and the button keeps its previous font
     * and caption.
     */
    private void fontChanged() {
        try {
            String name = (String)fontNameCombo.getSelectedItem();
            String style = (String)fontStyleCombo.getSelectedItem();
            String size = fontSizeField.getText();
            // Skips the update while any part is an empty string.
            if (!"".equals(name) && !"".equals(style) && !"".equals(size)) {
                int checkstyle = JCTypeConverter.toEnum(style, font_style_names, font_style_values, Font.PLAIN);
                int checksize = new Integer(size);
                Font chart_font = new Font(name, checkstyle, checksize);

                // Sizes above 14 take the short caption: 14 keeps the long one, 15 gets the short
                // one.
                if (checksize > 14) {
                    useFontButton.setText(short_label);
                }
                else {
                    useFontButton.setText(long_label);
                }
                useFontButton.setFont(chart_font);
            }
        }
        catch (Exception er) {
            System.out.println(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key130") +
                               JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key112") + ":" + er.getMessage());
        }
    }


    private void comboChanged(ItemEvent ie) {
        // A combo change fires DESELECTED for the old item and SELECTED for the new one; ignoring
        // the first refreshes the preview once per change.
        if (ie.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }
        JComboBox e = (JComboBox)ie.getSource();
        if (e == fontNameCombo || e == fontStyleCombo) {
            fontChanged();
        }
    }


    private void textChanged(ActionEvent ae) {
        JTextField e = (JTextField)ae.getSource();
        if (e == fontSizeField) {
            fontChanged();
        }
    }


    // // Event Management Methods // //

    public void itemStateChanged(ItemEvent ie) {
        if (ie.getSource() instanceof JComboBox) {
            comboChanged(ie);
        }
    }


    /**
     * Shared by Enter in the size field and clicks on the preview button.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() instanceof JTextField) {
            try {
                // set corresponding scrollbar from text
                fontSizeSpin.setTextValue(ae.getActionCommand());
                textChanged(ae);
            }
            catch (Exception er) {
                System.out.println(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key130") + ": " +
                                   er.getMessage());
            }
        }
        else if (ae.getSource() instanceof JButton) {
            if (listeners != null) {
                // With a null old value PropertyChangeSupport fires on every click, even if the
                // font has not changed; the event carries an empty property name and getValue's
                // Font, which is null when the controls cannot form one.
                listeners.firePropertyChange("", null, this.getValue());
            }
        }
    }


    public void adjustmentValueChanged(AdjustmentEvent ae) {
        if (ae != null && ae.getSource() == fontSizeSpin.getScrollBar()) {
            // set corresponding text field value with scrollbar
            fontSizeSpin.setIntValue(ae.getValue());
            fontChanged();
        }
    }


    /**
     * Colors only the three editing controls. The null checks matter because Swing can call
     * setBackground while the superclass is still constructing, before these fields hold controls.
     */
    public void setBackground(Color c) {
        if (fontNameCombo != null)
            fontNameCombo.setBackground(c);
        if (fontStyleCombo != null)
            fontStyleCombo.setBackground(c);
        if (fontSizeField != null)
            fontSizeField.setBackground(c);
    }


    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (listeners == null) return;
        listeners.removePropertyChangeListener(l);
    }


    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (listeners == null) {
            listeners = new PropertyChangeSupport(this);
        }
        listeners.addPropertyChangeListener(l);
    }


    public static void main(String[] args) {
        //  set up frame
        JFrame frame = null;
        try {
            // Tries the customizer's own frame class by reflection and falls back to a plain
            // JFrame if it cannot be loaded or created.
            frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch (Exception e) {
            System.out.println(e);
            frame = new JFrame();
        }
        frame.setTitle(getPageTitle());

        JFontEditor page = new JFontEditor();
        page.setBackground(Color.lightGray);

        frame.getContentPane().add(page);

        // pack it to avoid white space
        page.setValue(new Font("Dialog", Font.BOLD, 12));
        frame.pack();
        Dimension psize = page.getPreferredSize();
        // The frame is made 200 wider and 100 taller than the page's preferred size.
        frame.setSize(psize.width + 200, psize.height + 100);
        frame.setVisible(true);
    }


    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key131");
    }


    public static String getPageName() {
        // Matches the simple class name, the form JPropertyPage.getPage takes to load a page.
        return "JFontEditor";
    }
}
