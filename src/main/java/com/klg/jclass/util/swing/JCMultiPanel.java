package com.klg.jclass.util.swing;

import com.klg.jclass.util.label.JCLabel;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * JCMultiPanel creates a panel with multiple components all set to the same
 * size.  The layout is either horizontal or vertical.
 */
public class JCMultiPanel extends JPanel implements java.io.Serializable {
    /**
     * Component alignment.
     */
    public enum Orientation { VERTICAL, HORIZONTAL };

    /**
     * Orientation of labels relative to components.
     */
    public enum LabelPosition { TOP, BOTTOM, LEFT, RIGHT };

    /**
     * Pixels around each component.
     */
    public int componentOffset = 5;

    /**
     * Flag indicates if JCMultiPanel is legend mode.
     */
    protected boolean legendPanel = false;

    /**
     * The list of components managed by this panel.
     */
    protected CopyOnWriteArrayList<JComponent> componentList =
        new CopyOnWriteArrayList<JComponent>();

    /**
     * Layout manages all components the same size.
     */
    protected GridLayout gridLayout;

    /**
     * Indicates if we show component labels.
     */
    protected boolean showLabels = false;

    /**
     * Lightweight label object used for cloning labels added to LabelPanel containers.
     */
    protected JLabel prototypeLabel = new JCLabel();

    /**
     * Indicates label position: top, left, right, bottom.
     */
    protected LabelPosition labelPosition = LabelPosition.BOTTOM;

    /**
     * The list of label panels.
     */
    protected CopyOnWriteArrayList<LabelPanel> labelList = null;

    /**
     * Original source rectangle.
     */
    protected java.awt.Rectangle sourceBounds = null;

    /**
     * Component alignment where VERTICAL = top to bottom, and HORIZONTAL = left to right.
     */
    protected Orientation orientation;

    /**
     * Builds a JCMultiPanel with horizontal alignment.
     */
    public JCMultiPanel() {
        this(Orientation.HORIZONTAL);
    }

    /**
     * Builds a JCMulitPanel with the specified alignment.
     * @param orientation  horizonal or vertical alignment
     */
    public JCMultiPanel(Orientation orientation) {
        this.orientation = orientation;
        // The grid starts at one cell; addComponentToList grows the columns (horizontal) or rows
        // (vertical) to match the list size, so the other dimension stays 1.
        gridLayout = new GridLayout(1, 1, componentOffset, componentOffset);
        setLayout(gridLayout);
    }

    /**
     * Builds a JCMulitPanel with the specified alignment and option
     * to create a legend.
     * @param orientation  horizonal or vertical alignment
     * @param legendPanel  create as a legend
     */
    public JCMultiPanel(Orientation orientation, boolean legendPanel) {
        // Same setup as the single-argument constructor; the legend flag is only stored here.
        this.orientation = orientation;
        gridLayout = new GridLayout(1, 1, componentOffset, componentOffset);
        setLayout(gridLayout);
        this.legendPanel = legendPanel;
    }

    /**
     * Returns the component list.
     * @return component list
     */
    public CopyOnWriteArrayList<JComponent> getComponentList() {
        return componentList;
    }

    /**
     * Adds the component to the component list.
     * @param c  component to add
     * @param index  index to add component to; -1 adds component to end
     */
    protected void addComponentToList(JComponent c, int index) {
        if (c == null) {
            return;
        }

        // -1 appends; any other index is passed to the list as is, so it must lie between 0 and
        // the current size.
        if (index == -1) {
            componentList.add(c);
        } else {
            componentList.add(index, c);
        }

        // Only the growing dimension is resized. Three components in a horizontal panel give a 1 x
        // 3 grid with every cell the same size.
        if (orientation == Orientation.HORIZONTAL) {
            gridLayout.setColumns(componentList.size());
        } else {
            gridLayout.setRows(componentList.size());
        }
    }

    /**
     * Adds a component to the panel.
     * @param c the component to add to the panel.
     */
    public java.awt.Component add(JComponent c) {
        // With labels shown, the panel holds a LabelPanel wrapping the component rather than the
        // component itself, so componentList, labelList and the panel's children stay at matching
        // indexes.
        if (showLabels) {
            if (labelList == null) {
                labelList = new CopyOnWriteArrayList<LabelPanel>();
            }

            JLabel jl = getPrototypeLabelClone();
            jl.setText(c.getName());
            LabelPanel lp = new LabelPanel(c, jl);
            labelList.add(lp);
            addComponentToList(c, -1);
            return super.add(lp);
        } else {
            addComponentToList(c, -1);
            return super.add(c);
        }
    }

    /**
     * Adds a named component to the panel.
     * @param name sets name on added component
     * @param c the component to add to the panel.
     */
    public JComponent add(String name, JComponent c) {
        // The name is set first because the label text is read from it just below.
        c.setName(name);

        if (showLabels) {
            if (labelList == null) {
                labelList = new CopyOnWriteArrayList<LabelPanel>();
            }

            JLabel jl = getPrototypeLabelClone();
            jl.setText(c.getName());
            LabelPanel lp = new LabelPanel(c, jl);
            labelList.add(lp);
            addComponentToList(c, -1);
            return (JComponent) super.add(name, lp);
        } else {
            addComponentToList(c, -1);
            return (JComponent) super.add(name, c);
        }
    }

    /**
     * Adds a component to the panel at the specified index.
     * @param c the component to add to the panel.
     * @param index index to add component to
     */
    public JComponent add(JComponent c, int index) {
        if (showLabels) {
            if (labelList == null) {
                labelList = new CopyOnWriteArrayList<LabelPanel>();
            }

            JLabel jl = getPrototypeLabelClone();
            jl.setText(c.getName());
            LabelPanel lp = new LabelPanel(c, jl);
            // The label list takes the same index as the component list and the panel, which keeps
            // the three lists aligned.
            if (index == -1) {
                labelList.add(lp);
            } else {
                labelList.add(index, lp);
            }
            addComponentToList(c, index);
            return (JComponent) super.add(lp, index);
        } else {
            addComponentToList(c, index);
            return (JComponent) super.add(c, index);
        }
    }

    /**
     * Removes the component at the specified index.  Its label panel is
     * also removed if labels are shown.
     * @param index the index of the component to remove.
     */
    @Override
    public void remove(int index) {
        // Assumes labelList is not null whenever showLabels is true; the indexes of both lists and
        // the children must match.
        if (showLabels) {
            labelList.remove(index);
        }
        componentList.remove(index);
        super.remove(index);
    }

    /**
     * Removes the specified component.  Its label panel is
     * also removed if labels are shown.
     * @param c the component to remove.
     */
    @Override
    public void remove(Component c) {
        if (c == null) { return; }
        // Looks up the wrapped component rather than the child, so the matching LabelPanel is
        // found by the shared index.
        int index = componentList.indexOf(c);
        if (index > -1) {
            componentList.remove(index);

            // When labels are shown, the child is the LabelPanel, so that is removed instead of
            // the component. The child goes by index, as the base remove(Component) would call
            // remove(int) above and take a second entry off the lists.
            if (showLabels && labelList != null) {
                LabelPanel lp = labelList.get(index);
                super.remove(index);
                labelList.remove(lp);
            } else {
                super.remove(index);
            }
        }
    }

    /**
     * Removes all components from the panel.
     */
    @Override
    public void removeAll()
    {
        // labelList may be null if labels were never shown.
        if (labelList != null) {
            labelList.clear();
        }
        componentList.clear();
        super.removeAll();
    }

    /**
     * Returns true if component labels are shown.
     */
    public boolean isShowLabels() {
        return showLabels;
    }


    /**
     * Sets flag indicating if component labels should be drawn.
     * @param param  new value for drawing labels
     */
    public void setShowLabels(boolean param) {
        // Turning labels on rebuilds every child from componentList; turning them off unwraps the
        // components and puts them back as direct children at their old indexes.
        showLabels = param;

        if (showLabels) {
            createLabels();
        } else {
            if (labelList != null) {
                for (LabelPanel p : labelList) {
                    // Emptying the LabelPanel frees the component so it can be added straight to
                    // this panel again.
                    p.removeAll();
                    super.remove(getComponentZOrder(p));
                }
                labelList = null;

                // The grid rows and columns are unchanged because componentList keeps the same
                // size.
                for (int i = 0; i < componentList.size(); i++) {
                    super.add(componentList.get(i), i);
                }
            }
            revalidate();
        }
    }

    /**
     * Creates labels for component list.
     */
    protected void createLabels() {
        // Clears every child first, so calling this again, e.g. after a label position change,
        // does not leave duplicate label panels.
        super.removeAll();
        labelList = new CopyOnWriteArrayList<LabelPanel>();
        for (JComponent c : componentList) {
            JLabel jl = getPrototypeLabelClone();
            jl.setText(c.getName());
            LabelPanel lp = new LabelPanel(c, jl);
            labelList.add(lp);
            super.add(lp);
        }
        revalidate();
    }


    /**
     * Returns the prototype label.
     */
    public JLabel getPrototypeLabel() {
        return prototypeLabel;
    }


    /**
     * Sets the prototype label.  The prototype is used as the default for
     * all labels.
     * @param label  new prototype label
     */
    public void setPrototypeLabel(JLabel label) {
        prototypeLabel = label;

        // Only the text is kept from each old label; every other property comes from the new
        // prototype.
        if (showLabels) {
            for (LabelPanel p : labelList) {
                JLabel l = getPrototypeLabelClone();
                l.setText(p.getLabel().getText());
                p.setLabel(l);
            }
        }
    }


    /**
     * Returns current label position.
     */
    public LabelPosition getLabelPosition() {
        return labelPosition;
    }


    /**
     * Sets the label position.
     * @param param  new label position
     */
    public void setLabelPosition(LabelPosition param) {
        labelPosition = param;
        // Hidden labels are only built with the new position when they are shown again.
        if (showLabels) {
            createLabels();
        }
    }


    /**
     * Returns the component offset.
     */
    public int getComponentOffset() {
        return componentOffset;
    }


    /**
     * Sets new component offset.
     * @param param new component offset
     */
    public void setComponentOffset(int param) {
        componentOffset = param;
        // The gap inside existing LabelPanels is fixed when they are built and does not change
        // here.
        gridLayout.setHgap(componentOffset);
        gridLayout.setVgap(componentOffset);
        revalidate();
    }


    /**
     * Returns the component alignment.
     */
    public Orientation getOrientation() {
        return orientation;
    }


    /**
     * Sets the component alignment.
     * @param param new component alignment
     */
    public void setOrientation(Orientation param) {
        if (orientation == param) { return; }
        orientation = param;
        // Switching the axis sets the fixed dimension back to 1 and moves the count to the other
        // one.
        if (orientation.equals(Orientation.HORIZONTAL)) {
            gridLayout.setRows(1);
            gridLayout.setColumns(componentList.size());
        } else {
            gridLayout.setRows(componentList.size());
            gridLayout.setColumns(1);
        }
        revalidate();
    }


    /**
     * Returns clone of prototypeLabel.
     */
    protected JLabel getPrototypeLabelClone() {
        // A new label of the same kind is built and the visual properties are copied one by one,
        // instead of calling clone.
        JLabel l = (prototypeLabel instanceof JCLabel) ? new JCLabel() : new JLabel();
        l.setBackground(prototypeLabel.getBackground());
        l.setBorder(prototypeLabel.getBorder());
        l.setComponentOrientation( prototypeLabel.getComponentOrientation() );
        l.setFont(prototypeLabel.getFont());
        l.setForeground(prototypeLabel.getForeground());
        l.setHorizontalAlignment(prototypeLabel.getHorizontalAlignment());
        l.setHorizontalTextPosition(prototypeLabel.getHorizontalTextPosition());
        l.setOpaque(prototypeLabel.isOpaque());
        l.setVerticalAlignment(prototypeLabel.getVerticalAlignment());
        l.setVerticalTextPosition(prototypeLabel.getVerticalTextPosition());
        l.setVisible(prototypeLabel.isVisible());
        return l;
    }


/**
 * Lightweight container that holds a component and its label.
 */
    protected class LabelPanel extends JPanel {
        private JComponent component = null;
        private JLabel label = null;

        /**
         * Builds a LabelPanel containing the supplied component and label.
         */
        protected LabelPanel(JComponent c, JLabel l) {
            component = c;
            label = l;
            setOpaque(false);
            // Takes the component out of any earlier LabelPanel before adding it here.
            remove(component);
            // The label's gap from the component equals componentOffset at build time.
            setLayout(new java.awt.BorderLayout(componentOffset, componentOffset));
            add(component, java.awt.BorderLayout.CENTER);
            // TOP and BOTTOM put the label between horizontal glue so it is centred across the
            // width; LEFT and RIGHT centre it vertically.
            if (labelPosition.equals(LabelPosition.TOP)) {
                add(createHorizontalBox(l), java.awt.BorderLayout.NORTH);
            } else if (labelPosition.equals(LabelPosition.BOTTOM)) {
                add(createHorizontalBox(l), java.awt.BorderLayout.SOUTH);
            } else if (labelPosition.equals(LabelPosition.LEFT)) {
                add(createVerticalBox(l), java.awt.BorderLayout.WEST);
            } else if (labelPosition.equals(LabelPosition.RIGHT)) {
                add(createVerticalBox(l), java.awt.BorderLayout.EAST);
            }
            // A component smaller than its preferred size in either axis is resized to it, so its
            // own layout has room.
            if (component.getWidth() < component.getPreferredSize().getWidth() || component.getHeight() < component.getPreferredSize().getHeight()) {
                component.setSize(component.getPreferredSize());
            }
            component.doLayout();
        }

        /**
         * Arrange glue and label horizontally.
         */
        private Box createHorizontalBox(JLabel l) {
            Box b = new Box(BoxLayout.X_AXIS);
            b.add(Box.createHorizontalGlue());
            b.add(l);
            b.add(Box.createHorizontalGlue());
            b.setOpaque(false);
            return b;
        }

        /**
         * Arrange glue and label vertically.
         */
        private Box createVerticalBox(JLabel l) {
            Box b = new Box(BoxLayout.Y_AXIS);
            b.add(Box.createVerticalGlue());
            b.add(l);
            b.add(Box.createVerticalGlue());
            b.setOpaque(false);
            return b;
        }

        public JComponent getComponent() {
            return component;
        }

        public void setComponent(JComponent c) {
            component = c;
        }

        public JLabel getLabel() {
            return label;
        }

        public void setLabel(JLabel l) {
            // The new label takes the old one's place in its box, so it is the one shown.
            java.awt.Container box = label.getParent();
            box.add(l, box.getComponentZOrder(label));
            box.remove(label);
            label = l;
            revalidate();
            repaint();
        }
    }
}
