package com.klg.jclass.util.legend;

import com.klg.jclass.util.label.JCLabel;
import com.klg.jclass.util.swing.JCMultiPanel;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The JCLegendPanel class serves as a parent container for LegendComponentLayoutUsers
 * such as JCChart.  This panel componentizes access to normally disjoint legends
 * along with a custom layout.
 */
public class JCLegendPanel
        extends JPanel implements LegendComponentLayoutUser, Serializable {

    public static int componentOffset = 5;
    protected LegendComponentLayoutUser legendComponent = null;
    protected JCLegend legend = null;

    protected ArrayList<JCLegendListener> legendListenerList = null;

    protected JComponent header;
    protected JComponent footer;
    protected JCMultiPanel componentArea = null;

    // LayoutHints stuff.
    protected Rectangle componentAreaLayoutHints = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    protected Rectangle legendLayoutHints = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    protected Rectangle headerLayoutHints = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    protected Rectangle footerLayoutHints = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);


    /**
     * Creates a legend panel.
     */
    public JCLegendPanel() {
        this(JCMultiPanel.Orientation.HORIZONTAL);
    }
    
    /**
     * Creates a legend panel.
     *
     * @param orientation The orientation of the labels area.
     */
    public JCLegendPanel(JCMultiPanel.Orientation orientation) {
        super();
        // The custom layout places the four children added below through their layout hints, so
        // all four must stay children of this panel.
        setLayout(new LegendComponentLayout());
        componentArea = new JCMultiPanel(orientation, true);
        this.add(componentArea);
        // Header, footer and legend start hidden, so an empty panel shows only the component area.
        header = new JCLabel();
        header.setVisible(false);
        this.add(header);
        footer = new JCLabel();
        footer.setVisible(false);
        this.add(footer);
        legend = new JCGridLegend();
        legend.setVisible(false);
        this.add(legend);
    }

    /**
     * Add a LegendComponentLayoutUser to the panel at the end of the list.
     *
     * @param child The LegendComponentLayoutUser to add. The current legend
     * if any will not be shown since the user should specify a JCLegendPanel.
     */
    public void addComponent(LegendComponentLayoutUser child) {
        // The child must already hold a legend, because a null one would throw here; hiding it
        // leaves only this panel's legend on screen.
        JCLegend legend = child.getLegend();
        legend.setVisible(false);
        componentArea.add((JComponent)child);
        this.revalidate();
    }

    /**
     * Add a LegendComponentLayoutUser to the panel at the end of the list.
     *
     * @param name The name for use in locating the component. The current legend
     * if any will not be shown since the user should specify a JCLegendPanel.
     * @param child The LegendComponentLayoutUser to add.
     */
    public void addComponent(String name, LegendComponentLayoutUser child) {
        JCLegend legend = child.getLegend();
        legend.setVisible(false);
        componentArea.add(name, (JComponent)child);
        this.revalidate();
    }

    /**
     * Add a LegendComponentLayoutUser to the panel at the given index. The 
     * current legend if any will not be shown since the user should specify a 
     * JCLegendPanel.
     */
    public void addComponent(LegendComponentLayoutUser child, int idx) {
        JCLegend legend = child.getLegend();
        legend.setVisible(false);
        componentArea.add((JComponent)child, idx);
        this.revalidate();
    }

    /**
     * Remove the LegendComponentLayoutUser at given index.
     */
    public void removeComponent(int idx) {
        // The component is looked up before the remove call, so the check compares the removed
        // one with legendComponent.
        Object removed = componentArea.getComponentList().get(idx);
        componentArea.remove(idx);
        if (removed == legendComponent) {
            // The legend is cleared before listeners are notified, so REMOVED events carry a null
            // legend.
            legend = null;
            fireLegendEvent(JCLegendEvent.LegendEventType.REMOVED);
            legendComponent = null;
        }
        componentArea.invalidate();
        componentArea.validate();
        this.validate();
    }

    /**
     * Remove the specified LegendComponentLayoutUser.
     */
    public void removeComponent(Component c) {
        componentArea.remove(c);
        if (c == legendComponent) {
            legend = null;
            fireLegendEvent(JCLegendEvent.LegendEventType.REMOVED);
            legendComponent = null;
        }
        componentArea.invalidate();
        componentArea.validate();
        this.validate();
    }

    /**
     * removes all components, including the componentArea and the legendComponent,
     * but not the header or footer. You must use setLegendComponent() again, 
     * if applicable.
     */
    public void removeAll() {
        // super.removeAll also detaches the component area, header, footer and legend from this
        // panel while the fields still refer to them.
        componentArea.removeAll();
        super.removeAll();
        componentArea.invalidate();
        componentArea.validate();
        this.validate();
    }
    
    /**
     * Set the component-labels on or off.
     */
    public void setShowLabels(boolean showLabels) {
        componentArea.setShowLabels(showLabels);
        revalidate();
    }

    /**
     * Set the prototype for the component labels. This is used when 
     * calculating heights and widths of components.
     */
    public void setPrototypeLabel(JLabel prototypeLabel) {
        componentArea.setPrototypeLabel(prototypeLabel);
    }

    /**
     * Set the labels to appear before or after the components.
     */
    public void setLabelPosition(JCMultiPanel.LabelPosition position) {
        componentArea.setLabelPosition(position);
        revalidate();
    }

    /**
     * Every listener gets its own event object, built with whatever legend is current at that
     * moment.
     */
    protected void fireLegendEvent(JCLegendEvent.LegendEventType type) {
        if (legendListenerList != null) {
            for (JCLegendListener listener : legendListenerList) {
                listener.legendChanged(new JCLegendEvent(this, type, legend));
            }
        }
    }

    /**
     * Adds a JCLegendListener to receive notification when legends are
     * created, changed and removed.
     */
    public void addLegendListener(JCLegendListener listener) {
        if (legendListenerList == null) {
            legendListenerList = new ArrayList<JCLegendListener>();
        }
        legendListenerList.add(listener);
    }

    /**
     * Removes a JCLegendListener.
     */
    public void removeLegendListener(JCLegendListener listener) {
        if (legendListenerList != null) {
            legendListenerList.remove(listener);
        }
    }

    public int getDrawingAreaHeight() {
        int insetsHeight = 0;
        Insets insets = getInsets();
        if (insets != null) {
            insetsHeight = insets.top + insets.bottom;
        }
        // Clamped at zero so that insets larger than the panel never produce a negative drawing
        // area.
        return Math.max(0, getSize().height - insetsHeight);
    }
    
    public int getDrawingAreaWidth() {
        int insetsWidth = 0;
        Insets insets = getInsets();
        if (insets != null) {
            insetsWidth = insets.left + insets.right;
        }
        return Math.max(0, getSize().width - insetsWidth);
    }

    public JComponent getHeader() {
        return header;
    }

    public JComponent getFooter() {
        return footer;
    }

    /**
     * Gets the layout hints for a given component.
     */
    public Rectangle getLayoutHints(JComponent component) {
        // Matching is by identity against the four managed children; any other component has no
        // hints and gets null.
        if (component == componentArea) {
            return componentAreaLayoutHints;
        } else if (component == legend) {
            return legendLayoutHints;
        } else if (component == header) {
            return headerLayoutHints;
        } else if (component == footer) {
            return footerLayoutHints;
        } else {
            return null;
        }
    }

    /**
     * Set the layout hints for a given component.  Layout hints allow for the
     * specification of the size and location of a component during custom
     * layout.
     */
    public void setLayoutHints(JComponent component, Rectangle layoutHints) {
        // A null component is ignored, but a null layoutHints would throw for a managed component.
        if (component == null) {
            return;
        }
        if (component == componentArea) {
            // Hints are copied, so later changes to the caller's rectangle have no effect until
            // this is called again.
            componentAreaLayoutHints = new Rectangle(layoutHints.x, layoutHints.y, layoutHints.width, layoutHints.height);
        } else if (component == legend) {
            legendLayoutHints = new Rectangle(layoutHints.x, layoutHints.y, layoutHints.width, layoutHints.height);
        } else if (component == header) {
            headerLayoutHints = new Rectangle(layoutHints.x, layoutHints.y, layoutHints.width, layoutHints.height);
        } else if (component == footer) {
            footerLayoutHints = new Rectangle(layoutHints.x, layoutHints.y, layoutHints.width, layoutHints.height);
        }
        component.invalidate();
        this.validate();
    }

    /**
     * Returns the component containing the heterogenous components.
     */
    public JComponent getComponentArea() {
        return componentArea;
    }

    /**
     * Return the current JCLegend being displayed in this container.
     */
    public JCLegend getLegend() {
        return legend;
    }

    /**
     * Returns the LegendComponentLayoutUser that is managed to this container.
     */
    public LegendComponentLayoutUser getLegendComponent() {
        return legendComponent;
    }

    /**
     * Sets a LegendComponentLayoutUser as managed by this container. This
     * is normally the first component added by us via addComponent.  Only the 
     * legend of the legendComponent is managed and positioned, even if the
     * first component is not a LegendComponentLayoutUser it will be ignored and
     * only the legend managed.  
     * @param component The new LegendComponentLayoutUser to manage. 
     */
    public void setLegendComponent(LegendComponentLayoutUser component) {
        JCLegendEvent.LegendEventType type = JCLegendEvent.LegendEventType.NEW;
        // On replacement the panel's current legend goes back to the previous component, hidden,
        // before the new component's legend is taken.
        if (legendComponent != null) {
            this.remove(legend);
            ((JComponent)legendComponent).add(legend);
            legend.setVisible(false);
            type = JCLegendEvent.LegendEventType.CHANGED;
        }
        legendComponent = component; 
        // The component's own legend is moved into this panel, and the component gets a fresh grid
        // legend so it is never left without one.
        this.legend = component.getLegend();
	
        // Take the component's legend over and give it a fresh one.
        ((JComponent)component).remove(legend);	
        JCGridLegend legend = new JCGridLegend();	
        legend.setUpLegendVariables();
        component.setLegend(legend);
        this.add(this.legend);
        this.legend.setVisible(true);
        fireLegendEvent(type);
    }

    /**
     * Sets the legend to be used by this container.
     */
    public void setLegend(JCLegend legend) {
        // The old legend is detached before the field changes, because after the assignment there
        // is no reference left to remove it by.
        if (this.legend != null) {
            this.remove(this.legend);
        }
        this.legend = legend;
        this.add(legend);
    }

    /**
     * Sets a header component above the managed legendComponent.
     */
    public void setHeader(JComponent newvalue) {
        // A null header is ignored, so the header can never be cleared through this method.
        if (newvalue == null) {
            return;
        }
	
        if (header != null) {
            this.remove(header);
        }
	
        header = newvalue;
        this.add(header);
        this.revalidate();
    }

    /**
     * Sets a footer component below the managed legendComponent.
     */
    public void setFooter(JComponent newvalue) {
        // A null footer is ignored, so the footer can never be cleared through this method.
        if (newvalue == null) {
            return;
        }
	
        if (footer != null) {
            this.remove(footer);
        }
	
        footer = newvalue;
        this.add(footer);
        this.revalidate();
    }
    
}
