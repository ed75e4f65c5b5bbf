/*
 * Abstract editor for a JCFillStyle that the subclass supplies through getSelectedFillStyle. It
 * offers a fill color, a background color with an Opaque switch, a pattern chosen from a sorted
 * combo box, and an image picked from disk. refreshEditor copies the style into these controls
 * with the refreshing flag set. Each control's action event then runs handleChange, which writes
 * only that control's value back to the style.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCFillStyle;
import com.klg.jclass.chart3d.customizer.util.JCColorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

public abstract class FillStyleEditor
    extends Chart3dPropertyEditor implements ActionListener {

    private static String nameKey = "Fill Style";

    private boolean refreshing = false;
    private Container content;
    private JCColorChooser fgColorChooser;
    private JCColorChooser bgColorChooser;
    private JLabel thumbnailLabel;
    private JButton imageButton;
    private JComboBox patternComboBox;
    private JCheckBox opaqueCheckBox;

    /**
     * Pattern entries sorted by ComboBoxEntry's own ordering. The combo box lists them in this
     * order, so a position in this array is also a combo box index.
     */
    private Object[] patternModel;

    public FillStyleEditor() {
        super(nameKey);
    }

    /**
     * Builds the UI once and returns the same container until finalizeEditor clears it. From top
     * to bottom it stacks the fill chooser, the background panel, the pattern row and the image
     * row, with 10-pixel struts between them.
     */
    public java.awt.Component getEditor() {
        if(content == null) {

            String fillLabel = getLocalizedString("Fill");
            fgColorChooser = getColorChooser();
            fgColorChooser.addActionListener(this);
            fgColorChooser.setAlignmentX(Component.LEFT_ALIGNMENT);
            fgColorChooser.setBorder(BorderFactory.createTitledBorder(fillLabel));

            //Background stuff
            bgColorChooser = getColorChooser();
            bgColorChooser.addActionListener(this);

            opaqueCheckBox = createCheckBox(getLocalizedString("Opaque"), this);

            String backLabel = getLocalizedString("Background");
            JPanel backPanel = createBorderPanel();
            backPanel.setBorder(BorderFactory.createTitledBorder(backLabel));
            backPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            backPanel.add(bgColorChooser);
            backPanel.add(opaqueCheckBox, BorderLayout.SOUTH);

            //Pattern stuff
            String patternLabel = getLocalizedString("Pattern");
            JLabel patternLabelLabel = new JLabel(patternLabel);

            // Each entry pairs a pattern constant with its localized name; refreshEditor and
            // handleChange convert between the two through these entries.
            patternModel = new ComboBoxEntry[] {
                new ComboBoxEntry(0, getLocalizedString("None")),
                new ComboBoxEntry(1, getLocalizedString("Solid")),
                new ComboBoxEntry(2, getLocalizedString("Per 25")),
                new ComboBoxEntry(3, getLocalizedString("Per 50")),
                new ComboBoxEntry(4, getLocalizedString("Per 75")),
                new ComboBoxEntry(5, getLocalizedString("Horizontal Stripe")),
                new ComboBoxEntry(6, getLocalizedString("Vertical Stripe")),
                new ComboBoxEntry(7, getLocalizedString("Stripe 45")),
                new ComboBoxEntry(8, getLocalizedString("Stripe 135")),
                new ComboBoxEntry(9, getLocalizedString("Diagonal Hatched")),
                new ComboBoxEntry(10, getLocalizedString("Cross Hatched")),
                new ComboBoxEntry(11, getLocalizedString("Custom Fill")),
                new ComboBoxEntry(12, getLocalizedString("Custom Stack")),
                new ComboBoxEntry(13, getLocalizedString("Custom Paint"))
            };

            // The binarySearch in refreshEditor requires this array to be sorted by this same
            // ordering.
            Arrays.sort(patternModel);

            patternComboBox = createComboBox(patternModel, this);

            JPanel patternPanel = createBorderPanel();
            patternPanel.setBorder(null);
            patternPanel.add(patternLabelLabel, BorderLayout.WEST);
            patternPanel.add(patternComboBox);
            patternPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

            //Open image stuff
            getLocalizedString("Image");
           // A fixed 50 by 50 size keeps the image row the same height whether or not an icon is
           // set.
           thumbnailLabel = new JLabel();
           thumbnailLabel.setBorder(BorderFactory.createEtchedBorder());
           thumbnailLabel.setMaximumSize(new Dimension(50, 50));
           thumbnailLabel.setMinimumSize(new Dimension(50, 50));
           thumbnailLabel.setPreferredSize(new Dimension(50, 50));

            imageButton = createButton(getLocalizedString("Open"), this);

            String openLabel = getLocalizedString("Image");
            JLabel openLabelLabel = new JLabel(openLabel);
            openLabelLabel.setHorizontalAlignment(SwingConstants.CENTER);
            openLabelLabel.setVerticalAlignment(SwingConstants.CENTER);

            JPanel imagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            imagePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            imagePanel.add(openLabelLabel);
            imagePanel.add(thumbnailLabel);
            imagePanel.add(imageButton);

            //Main panel stuff
            content = createBorderPanel();
            BoxLayout boxLayout = new BoxLayout(content, BoxLayout.Y_AXIS);
            content.setLayout(boxLayout);

            content.add(fgColorChooser);
            content.add(Box.createVerticalStrut(10));
            content.add(backPanel);
            content.add(Box.createVerticalStrut(10));
            content.add(patternPanel);
            content.add(Box.createVerticalStrut(10));
            content.add(imagePanel);
        }
        return content;
    }

    public void finalizeEditor() {
        if (content != null) {
            fgColorChooser.removeActionListener(this);
            fgColorChooser = null;

            bgColorChooser.removeActionListener(this);
            bgColorChooser = null;

            opaqueCheckBox.removeActionListener(this);
            opaqueCheckBox = null;

            patternComboBox.removeActionListener(this);
            patternComboBox = null;

            imageButton.removeActionListener(this);
            imageButton = null;
            content = null;
        }
    }

    /**
     * Skipped before getEditor has run and whenever the subclass returns no style. A null
     * background counts as not opaque: the checkbox is cleared and the background chooser is
     * disabled.
     */
    public void refreshEditor() {
        if (content != null) {
            refreshing = true;
            JCFillStyle fillStyle = getSelectedFillStyle();
            if (fillStyle != null) {
                fgColorChooser.setColor(fillStyle.getColor());

                Color background = fillStyle.getBackground();
                boolean isOpaque = (background != null);
                bgColorChooser.setEnabled(isOpaque);
                bgColorChooser.setColor(background);

                opaqueCheckBox.setSelected(isOpaque);

                // Builds a throwaway entry that holds only the style's pattern constant, so
                // binarySearch can find the matching entry in the sorted array; the position it
                // finds is the combo box index.
                MutableComboBoxEntry temp = new MutableComboBoxEntry();
                temp.setConstant(fillStyle.getPattern());
                patternComboBox.setSelectedIndex(
                    Arrays.binarySearch(patternModel, temp));

                // A null image clears the thumbnail.
                Image image = fillStyle.getImage();
                if (image == null) {
                    thumbnailLabel.setIcon(null);
                } else {
                    thumbnailLabel.setIcon(new ImageIcon(image));
                }
            }
            refreshing = false;
        }
    }

   // -----------------------------------------------------------------------
   // ActionListener interface method
   // -----------------------------------------------------------------------

    public void actionPerformed(ActionEvent evt) {
           handleChange(evt.getSource());
    }

   // -----------------------------------------------------------------------
   // Other private methods
   // -----------------------------------------------------------------------

   private void handleChange(Object src) {
        // Each branch copies only the control that fired. Clearing Opaque sets the background to
        // null and disables its chooser; checking it again reapplies the chooser's current color.
        if (refreshing) {
            return;
        }

        if (content == null) {
            return;
        }

        JCFillStyle fillStyle = getSelectedFillStyle();
        if (fillStyle == null) return;

        if (src == fgColorChooser) {
            fillStyle.setColor(fgColorChooser.getColor());
        } else if (src == bgColorChooser) {
            fillStyle.setBackground(bgColorChooser.getColor());
        } else if (src == opaqueCheckBox) {
            boolean enable = opaqueCheckBox.isSelected();
            bgColorChooser.setEnabled(enable);
            if (!enable) {
                fillStyle.setBackground(null);
            } else {
                fillStyle.setBackground(bgColorChooser.getColor());
            }
        } else if (src == patternComboBox) {
            // The combo box holds ComboBoxEntry objects, so the cast recovers the pattern
            // constant.
            ComboBoxEntry temp = (ComboBoxEntry)patternComboBox.getSelectedItem();
            fillStyle.setPattern(temp.getConstant());
        } else if (src == imageButton) {
            // The style and the thumbnail change only when the dialog produced an image.
            Image image = doImageDialog(imageButton);
            if (image != null) {
               fillStyle.setImage(image);
               thumbnailLabel.setIcon(new ImageIcon(image));
            }
        }
    }

    /**
     * Supplies the style being edited. It may return null, and both refreshEditor and handleChange
     * then do nothing.
     */
    protected abstract JCFillStyle getSelectedFillStyle();

    /**
     * Opens a file chooser that shows directories and names ending in .gif or .jpg, and returns
     * the chosen file's image, or null when the dialog is cancelled.
     */
    protected Image doImageDialog(Component parent) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(new FileFilter() {
            public boolean accept(File file) {

                if (file.isDirectory()) {
                    return true;
                }
                String s = file.getName();
                // The suffix check is case sensitive, so a file named with .GIF or .JPG is not
                // listed.
                if (s.endsWith(".gif") || s.endsWith(".jpg")) {
                    return true;
                } else {
                    return false;
                }
            }

            public String getDescription() {
                return "JPEG and GIF Image Files (*.jpg, *.gif)";
            }
        });

        int retVal = fileChooser.showOpenDialog(parent);
        Image newImage = null;

        if (retVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            String path = file.getAbsolutePath();

            // ImageIcon loads the image from the file's absolute path.
            ImageIcon imageIcon = new ImageIcon(path);
            if (imageIcon != null) {
                newImage = imageIcon.getImage();
            } else {
                doError(parent, "Error Loading Image File", "Error");
            }
        }
        return newImage;
    }
}
