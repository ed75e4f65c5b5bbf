/*
 * Renders SortLabel values in JClass table cells. The base label renderer builds the component;
 * then an up or down arrow is set for ascending or descending order, and a label with a filter
 * turns blue with "=" and the filter appended. Both arrow icons are loaded once, when the class is
 * initialised, from the context class loader's resources, and every renderer shares them.
 */
package com.taldatec.common;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.renderers.JCLabelCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SortLabelRenderer extends JCLabelCellRenderer {
    public static ImageIcon ascendingIcon;
    public static ImageIcon descendingIcon;

    static {
        URL url =    Thread.currentThread().getContextClassLoader().
                getResource("toolbarButtonGraphics/navigation/Down16.gif");
        descendingIcon = new ImageIcon(url);
        url =    Thread.currentThread().getContextClassLoader().
                getResource("toolbarButtonGraphics/navigation/Up16.gif");
        ascendingIcon = new ImageIcon(url);
    }

    public SortLabelRenderer() {
        super();
    }

    public Component getRendererComponent( JCCellInfo info,
                                           Object obj, boolean selected ) {
        Component c = super.getRendererComponent(info, obj, selected);
        // Other values, or a component that is not a JLabel, come back as the base renderer made
        // them.
        if ((obj instanceof SortLabel) && (c instanceof JLabel)) {
            JLabel label = (JLabel) c;
            switch (((SortLabel)obj).getDirection()) {
                case SortLabel.ASCENDING:
                    label.setIcon(ascendingIcon);
                    break;
                case SortLabel.DESCENDING:
                    label.setIcon(descendingIcon);
                    break;
                default:
                    label.setIcon(null);
            }
            // For text "Name" and a filter whose toString is "x>3", the cell reads "Name=x>3".
            if (((SortLabel)obj).getFilter() != null) {
                label.setForeground(Color.BLUE);
                label.setText(label.getText() + "=" +
                        ((SortLabel)obj).getFilter());
            }
        }
        return c;
    }
}
