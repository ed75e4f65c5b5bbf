/*
 * Edits the bold, italic and color parts of a font style and keeps a label preview in step with
 * them. Each toggle of a check box and each accepted color choice runs updateSample, which derives
 * the label's font style and sets its foreground. The color lives in a field rather than in a
 * component, so setFontStyle and getFontStyle work on the two boxes plus that field, and
 * getFontStyle returns a new FontStyle on every call.
 */
package com.taldatec.common.font;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits a {@link FontStyle}: bold, italic and color, with a sample text that shows
 * the style.
 */
public class FontStylePanel extends JPanel implements ActionListener {

    private JCheckBox bold = new JCheckBox("Bold");
    private JCheckBox italic = new JCheckBox("Italic");
    private JButton colorButton = new JButton("Color...");
    private JLabel sample = new JLabel("Sample Text");
    /**
     * Shared by the color dialog, the sample and getFontStyle; it starts black and is only ever
     * assigned non-null values, so getFontStyle never hands out a null color.
     */
    private Color color = Color.black;

    public FontStylePanel() {
        setLayout(new GridBagLayout());
        sample.setBorder(BorderFactory.createEtchedBorder());
        sample.setHorizontalAlignment(JLabel.CENTER);
        add(bold, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                         GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        add(italic, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                           GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        add(colorButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        // The sample spans rows 0 to 2 of column 1 and takes all extra space (weights 1.0, fill
        // BOTH), so the two boxes and the button keep their preferred size at the left.
        add(sample, new GridBagConstraints(1, 0, 1, 3, 1.0, 1.0, GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        bold.addActionListener(this);
        italic.addActionListener(this);
        colorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog opens on the current color and returns null when cancelled, in which
                // case the previous color and sample stay as they were.
                Color c = JColorChooser.showDialog(FontStylePanel.this, "Font Color", color);
                if (c != null) {
                    color = c;
                    updateSample();
                }
            }
        });
        // Applies the unchecked boxes and black to the sample at once, so its first look matches
        // what getFontStyle would return.
        updateSample();
    }

    public void actionPerformed(ActionEvent e) {
        updateSample();
    }

    private void updateSample() {
        // For example both boxes checked gives Font.BOLD | Font.ITALIC, neither gives 0 (plain);
        // deriving from the label's current font keeps its family and size and replaces only the
        // style.
        int style = (bold.isSelected() ? Font.BOLD : 0) | (italic.isSelected() ? Font.ITALIC : 0);
        sample.setFont(sample.getFont().deriveFont(style));
        sample.setForeground(color);
    }

    /**
     * Shows the given style. A style without a color is shown in black.
     * @param fontStyle a font style.
     */
    public void setFontStyle(FontStyle fontStyle) {
        bold.setSelected(fontStyle.isBold());
        italic.setSelected(fontStyle.isItalic());
        // A style with a null color is shown, and later returned by getFontStyle, as black.
        color = (fontStyle.getColor() != null) ? fontStyle.getColor() : Color.black;
        updateSample();
    }

    /**
     * Returns a new style (without name) with the values shown.
     * @return a font style.
     */
    public FontStyle getFontStyle() {
        FontStyle fontStyle = new FontStyle();
        fontStyle.setBold(bold.isSelected());
        fontStyle.setItalic(italic.isSelected());
        fontStyle.setColor(color);
        return fontStyle;
    }
}
