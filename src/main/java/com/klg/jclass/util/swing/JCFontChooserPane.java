package com.klg.jclass.util.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A font chooser laid out as a pane: the font name and size in combo boxes, the style controls
 * as check boxes and a sample of the chosen font. Each change fires a font changing and a font
 * changed event.
 */
public class JCFontChooserPane extends JCFontChooser implements ActionListener {
    protected JComboBox nameBox;
    protected JComboBox sizeBox;
    protected JCheckBox boldBox = new JCheckBox("Bold");
    protected JCheckBox italicBox = new JCheckBox("Italic");
    protected JCheckBox underlineBox = new JCheckBox("Underline");
    protected JLabel sample = new JLabel("AaBbYyZz", SwingConstants.CENTER);
    protected JPanel stylePanel = new JPanel(new GridLayout(1, 0));
    protected int styleControls = ALL;
    /**
     * Set while updateControls writes into the controls. The combo boxes fire action events when
     * their selection is set, and this flag makes actionPerformed ignore them.
     */
    private boolean updating = false;

    public JCFontChooserPane() {
        super();
        init();
    }

    public JCFontChooserPane(Font font) {
        super(font);
        init();
    }

    protected void init() {
        // setNameList has to run before getNameList, which supplies the items of the name box.
        setNameList();
        nameBox = new JComboBox(getNameList());
        nameBox.setEditable(true);
        sizeBox = new JComboBox(getSizeList());
        sizeBox.setEditable(true);
        setLayout(new BorderLayout(4, 4));
        JPanel top = new JPanel(new BorderLayout(4, 4));
        top.add(nameBox, BorderLayout.CENTER);
        top.add(sizeBox, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);
        add(stylePanel, BorderLayout.CENTER);
        sample.setBorder(BorderFactory.createEtchedBorder());
        sample.setPreferredSize(new Dimension(160, 40));
        add(sample, BorderLayout.SOUTH);
        // Listeners are added only after the boxes are built and filled, so building them fires no
        // font events.
        nameBox.addActionListener(this);
        sizeBox.addActionListener(this);
        boldBox.addActionListener(this);
        italicBox.addActionListener(this);
        underlineBox.addActionListener(this);
        setStyleControls(styleControls);
        updateControls();
    }

    /** Which style check boxes show: a sum of BOLD, ITALIC and UNDERLINE (NONE for none). */
    public void setStyleControls(int controls) {
        styleControls = controls;
        // The panel is emptied first, so a later call replaces the set of shown boxes rather than
        // adding to it.
        stylePanel.removeAll();
        if ((controls & BOLD) != 0) {
            stylePanel.add(boldBox);
        }
        if ((controls & ITALIC) != 0) {
            stylePanel.add(italicBox);
        }
        if ((controls & UNDERLINE) != 0) {
            stylePanel.add(underlineBox);
        }
        revalidate();
    }

    public int getStyleControls() {
        return styleControls;
    }

    public void setSelectedFont(Font font) {
        super.setSelectedFont(font);
        updateControls();
    }

    public void setSelectedFont(Font font, boolean underline) {
        super.setSelectedFont(font, underline);
        updateControls();
    }

    /** Shows the chooser's values in the controls and the sample. */
    protected void updateControls() {
        // nameBox is null until init builds it, and nothing is shown before then.
        if (nameBox == null) {
            return;
        }
        updating = true;
        nameBox.setSelectedItem(getFontName());
        sizeBox.setSelectedItem(String.valueOf(getFontSize()));
        boldBox.setSelected(isBold());
        italicBox.setSelected(isItalic());
        underlineBox.setSelected(isUnderline());
        sample.setFont(getSelectedFont());
        updating = false;
    }

    /** A control changed: the values are taken from the controls and the listeners told. */
    public void actionPerformed(ActionEvent e) {
        if (updating) {
            return;
        }
        // This has to run before the new font is set, because the event below reads oldFont and
        // oldUnderline.
        setOldFont();
        int size = getFontSize();
        try {
            size = Integer.parseInt(String.valueOf(sizeBox.getSelectedItem()).trim());
        } catch (NumberFormatException ex) {
            // an entry that is no number keeps the size
        }
        Object name = nameBox.getSelectedItem();
        // Underline is not a Font style. It is applied separately through setUnderline.
        int style = (boldBox.isSelected() ? Font.BOLD : 0) | (italicBox.isSelected() ? Font.ITALIC : 0);
        // A size of zero or less becomes 1. Example: an entry of 0 gives a 1-point font.
        Font chosen = setUnderline(new Font(name == null ? null : name.toString(), style, size <= 0 ? 1 : size),
                                   underlineBox.isSelected());
        JCFontEvent evt = new JCFontEvent(this, setUnderline(oldFont, oldUnderline), chosen);
        fireJCFontChangingEvent(evt);
        // The font set is the one the event holds after the changing listeners have seen it, not
        // chosen directly.
        super.setSelectedFont(evt.getNewFont());
        // Writes the values actually used back into the boxes. A size typed as 0 shows as 1, and a
        // non-number entry shows the kept size.
        updateControls();
        // This event is built after the font is set, so its new font is the one the chooser now
        // holds.
        fireJCFontChangedEvent(new JCFontEvent(this, evt.getOldFont(), getSelectedFont()));
    }
}
