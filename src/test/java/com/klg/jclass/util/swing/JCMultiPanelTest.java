/*
 * Exercises JCMultiPanel's record of added components against its label display: removal by
 * reference, hiding labels after adding, moving labels while they are hidden, and replacing the
 * prototype label. Each test compares getComponentList, the components as added, with the panel's
 * own child order, so a component left inside some other container would show up as a mismatch.
 * The labels helper walks the Swing tree to find JLabel instances however deeply the panel nests
 * them.
 */
package com.klg.jclass.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JLabel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JCMultiPanelTest {
    @BeforeAll
    static void headless() {
        // Has effect only if no AWT toolkit has already started in the same JVM, since the
        // headless setting is read once.
        System.setProperty("java.awt.headless", "true");
    }

    /** Removing a component by reference takes only that component, with labels hidden or shown. */
    @Test
    void removeByReferenceTakesOnlyThatComponent() {
        // The same steps run with labels hidden and with labels shown, because removal has to find
        // the component in both display modes.
        for (boolean labels : new boolean[] {false, true}) {
            JCMultiPanel panel = new JCMultiPanel();
            panel.setShowLabels(labels);
            JButton a = new JButton("a"), b = new JButton("b"), c = new JButton("c");
            panel.add(a);
            panel.add(b);
            panel.add(c);
            // Removing the last and then the first leaves only the middle button, so a removal
            // that took the wrong position would leave a or c behind.
            panel.remove(c);
            panel.remove(a);
            assertEquals(Arrays.asList(b), panel.getComponentList());
            assertEquals(1, panel.getComponentCount());
        }
    }

    /** Hiding the labels keeps every component in the panel. */
    @Test
    void hidingLabelsKeepsTheComponents() {
        JCMultiPanel panel = new JCMultiPanel();
        panel.setShowLabels(true);
        JButton a = new JButton("a"), b = new JButton("b");
        panel.add(a);
        panel.add(b);
        // Labels go off after the components are added, and the panel must then give back the bare
        // buttons as its children, in the order they were added.
        panel.setShowLabels(false);
        assertEquals(Arrays.asList(a, b), panel.getComponentList());
        assertEquals(a, panel.getComponent(0));
        assertEquals(b, panel.getComponent(1));
    }

    /** Moving hidden labels leaves the components as they are, so they can still be removed. */
    @Test
    void movingHiddenLabelsKeepsTheComponentsUnwrapped() {
        JCMultiPanel panel = new JCMultiPanel();
        JButton a = new JButton("a"), b = new JButton("b");
        panel.add(a);
        panel.add(b);
        // Labels are still hidden here, so changing their position must leave a as the panel's
        // direct child, which the later remove by reference depends on.
        panel.setLabelPosition(JCMultiPanel.LabelPosition.TOP);
        assertEquals(a, panel.getComponent(0));
        panel.remove(a);
        assertEquals(Arrays.asList(b), panel.getComponentList());
        assertEquals(b, panel.getComponent(0));
    }

    /** A new prototype label restyles the labels already shown. */
    @Test
    void newPrototypeLabelReplacesTheShownLabels() {
        JCMultiPanel panel = new JCMultiPanel();
        panel.setShowLabels(true);
        panel.add("a", new JButton("a"));
        JLabel prototype = new JLabel();
        prototype.setForeground(Color.red);
        // The red foreground can only reach the shown label if setting the prototype restyles
        // labels that already exist; the text must still be the name given to add.
        panel.setPrototypeLabel(prototype);
        List<JLabel> shown = labels(panel, new ArrayList<JLabel>());
        assertEquals(1, shown.size());
        assertEquals("a", shown.get(0).getText());
        assertEquals(Color.red, shown.get(0).getForeground());
    }

    /**
     * Depth-first walk that adds every JLabel under c to found without looking inside the labels
     * themselves; found is returned so a caller can pass a new list inline.
     */
    private static List<JLabel> labels(Container c, List<JLabel> found) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                found.add((JLabel) child);
            } else if (child instanceof Container) {
                labels((Container) child, found);
            }
        }
        return found;
    }
}
