/*
 * Edits the zoned and contoured flags of one plot cube projection, either the floor or the ceiling
 * as chosen by isFloor at construction. getEditor lazily builds the two check boxes, and
 * refreshEditor copies the projection's flags into them. actionPerformed writes the toggled flag
 * back and updates the chart. Subclasses supply the name key and the floor choice.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCPlotCube;
import com.klg.jclass.chart3d.JCProjection;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public abstract class ProjectionEditor extends Chart3dPropertyEditor implements ActionListener {

    private boolean refreshing = false;

    /**
     * Fixed at construction; true selects the plot cube's floor projection and false its ceiling.
     */
    private boolean isFloor;

    private Container content;
    private JCheckBox isZonedCheckBox;
    private JCheckBox isContouredCheckBox;


    public ProjectionEditor(String nameKey, boolean isFloor) {
        super(nameKey);
        this.isFloor = isFloor;
    }


    public Component getEditor() {
        if(content == null) {
            // create components
            isZonedCheckBox = createCheckBox(getLocalizedString("Zoned"), this);
            isContouredCheckBox = createCheckBox(getLocalizedString("Contoured"), this);

            JPanel panel = createPreferredSizePanel();
            panel.setLayout(new GridLayout(0, 1, 5, 5));
            panel.add(isZonedCheckBox);
            panel.add(isContouredCheckBox);

            // set main component
            content = Box.createVerticalBox();
            content.add(panel);
        }
        return content;
    }


    /**
     * Removes this editor from both check boxes and drops them together with content, so a later
     * getEditor call builds new ones.
     */
    public void finalizeEditor() {
        if(content != null) {
            isZonedCheckBox.removeActionListener(this);
            isZonedCheckBox = null;
            isContouredCheckBox.removeActionListener(this);
            isContouredCheckBox = null;
            content = null;
        }
    }


    public void refreshEditor() {
        if(content != null) {
            refreshing = true;

            JCPlotCube plotCube = getChart().getChart3dArea().getPlotCube();
            // The projection is looked up from the plot cube on every refresh and event rather
            // than stored, so it follows the plot cube the chart currently holds.
            JCProjection projection = (isFloor ?
                    plotCube.getFloor() : plotCube.getCeiling());
            isZonedCheckBox.setSelected(projection.isZoned());
            isContouredCheckBox.setSelected(projection.isContoured());

            refreshing = false;
        }
    }


    // ***** ActionListener interface

    public void actionPerformed(ActionEvent event) {
        if(refreshing) {
            return;
        }

        if(content != null) {
            Object source = event.getSource();
            JCPlotCube plotCube = getChart().getChart3dArea().getPlotCube();
            JCProjection projection = (isFloor ?
                    plotCube.getFloor() : plotCube.getCeiling());

            // Only the box that fired is written; the other projection flag is left as it is.
            if(source == isZonedCheckBox) {
                projection.setZoned(isZonedCheckBox.isSelected());
                getChart().update();
            } else if(source == isContouredCheckBox) {
                projection.setContoured(isContouredCheckBox.isSelected());
                getChart().update();
            }
        }
    }

}
