/*
 * A Swing panel for editing one Color in three ways: a hex RGB text field, a combo box of named
 * colors ending in an "Undefined" entry, and a button that opens the standard JColorChooser
 * dialog. Every user edit goes through changePerformed. It updates the shared color field, brings
 * the other two controls back in step, and notifies registered ActionListeners only when the color
 * really changed. The combo model holds Color objects while colornameList holds their names at the
 * same indices, and the inner renderer reads both to draw a swatch and a label.
 */
package com.klg.jclass.chart3d.customizer.util;

import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

public class JCColorChooser extends JPanel implements ActionListener,
FocusListener {
    // Localization Manager
    protected JCLocaleManager lm = JCLocaleManager.getDefault();
    
    static {
        // Runs once when the class loads and registers this package's bundle with the shared
        // locale manager, so every lm.getString key used below can be resolved.
        JCLocaleManager.getDefault().add("com.klg.jclass.chart3d.customizer.util.resources.LocaleInfo");
    }
    
    /**
     * ActionListeners are stored under each listener's own runtime class as the key, and
     * fireAction walks this list.
     */
    protected EventListenerList listeners;
    /**
     * Shows the current color as "#" plus the hex from JCColorList; a typed value is applied on
     * Enter or when the field loses focus.
     */
    protected JTextField colorRGB;
    /**
     * The items are Color objects followed by one String, the "Undefined" entry; each Color's
     * display name comes from colornameList at the same index.
     */
    protected JComboBox colorName;
    /**
     * The current color: the constructor turns null into white and setColor ignores null.
     */
    protected Color color;
    protected JButton colorPickButton;
    /**
     * Display names parallel to the Color entries of the combo model, so name i labels model
     * element i.
     */
    protected ArrayList colornameList;
    
    /** Creates new ColorChooser. */
    public JCColorChooser(Color color) {
        if (color == null) {
            color = Color.white;
        }
        this.color = color;
        // initialize writes this.color into the text field and combo, so the field has to be set
        // first.
        initialize();
    }
    
    /** Creates new ColorChooser. */
    public JCColorChooser() {
        this(Color.white);
    }
    
    /**
     * The name list is copied before the combo is built, because the renderer looks names up in it
     * by index.
     */
    public void initialize() {
        colornameList = new ArrayList();
        Object[] colornames = JCColorList.getColornames();
        for (int i=0; i<colornames.length; i++) {
            colornameList.add(colornames[i]);
        }
        
        listeners = new EventListenerList();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        
        JPanel pa = new JPanel();
        
        colorPickButton = new JButton(new ImageIcon(rainbowImage()));
        colorPickButton.addActionListener(this);
        
        colorRGB = new JTextField(9);
        
        colorRGB.addActionListener(this);
        colorRGB.addFocusListener(this);
        
        // The listed colors come first and the "Undefined" string is appended last, so the Color
        // entries sit at indices 0 to n-1, in line with colornameList.
        DefaultComboBoxModel model = new DefaultComboBoxModel(JCColorList.getColors());
        model.addElement(lm.getString("com.klg.jclass.chart3d.customizer.util.String21"));
        colorName = new JComboBox(model);
        colorName.addActionListener(this);
        colorName.setRenderer(new CustomCellRenderer());
        
        GridBagLayout gb = new GridBagLayout();
        pa.setLayout(gb);
        
        JPanel p1 = new JPanel();
        p1.add(new JLabel(lm.getString("com.klg.jclass.chart3d.customizer.util.String1")));
        // The empty panels act as spacers between the label, the text field and the button in this
        // row.
        p1.add(new JPanel());
        p1.add(new JPanel());
        p1.add(colorRGB);
        p1.add(new JPanel());
        p1.add(colorPickButton);
        // A REMAINDER grid width puts each row panel on its own line, and the WEST anchor keeps it
        // left-aligned.
        gb.setConstraints(p1, gbc);
        pa.add(p1);
        
        JPanel p3 = new JPanel();
        p3.add(new JLabel(lm.getString("com.klg.jclass.chart3d.customizer.util.String2")+":"));
        p3.add(new JPanel());
        p3.add(colorName);
        gb.setConstraints(p3, gbc);
        pa.add(p3);
        
        add(pa);
        
        colorRGB.setText("#"+JCColorList.getHexRGBFromColor(color));
        setColorname(color);
    }
    
    /**
     * Selects the color's own entry when JCColorList lists it, otherwise the "Undefined" string.
     * The repaint matters because that entry's swatch shows the current color, which can change
     * while the selection stays the same.
     */
    private void setColorname(Color color) {
        if (JCColorList.isColorInList(color)) {
            colorName.setSelectedItem(color);
        } else {
            colorName.setSelectedItem(lm.getString("com.klg.jclass.chart3d.customizer.util.String21"));
            colorName.repaint();
        }
    }
    
    /**
     * Disabling only the panel would leave its child controls usable, so the state is passed down
     * to all three.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        colorRGB.setEnabled(b);
        colorName.setEnabled(b);
        colorPickButton.setEnabled(b);
    }
    
    public void actionPerformed(ActionEvent e) {
        changePerformed(e.getSource());
    }
    
    /**
     * Applying the text on focus loss means tabbing out of the RGB field commits it just as Enter
     * does.
     */
    public void focusLost(FocusEvent e) {
        changePerformed(e.getSource());
    }
    
    public void focusGained(FocusEvent e) {
        // we don't really care when focus is gained
    }
    
    /**
     * Saves the old color, lets the source-specific branch update color, and then compares the
     * two. For example, typing "#FF0000" while the color is already red leaves them equal, so
     * nothing is refired.
     */
    public void changePerformed(Object source) {
        
        Color oldcolor = color;
        
        if (source == colorRGB) {
            // user entered new RGB value instead of selecting one
            
            try {
                // set color to new RGB entry
                color = JCColorList.getColorFromHexRGB(colorRGB.getText());
                setColorname(color);
            } catch (NumberFormatException e) {
                // text field did not contain a valid hex RGB number, reset to old color
                colorRGB.setText("#"+JCColorList.getHexRGBFromColor(color));
                // color is left as it was here, so the closing equality check sends no event.
                JOptionPane.showMessageDialog(this,  // the parent to this dialog or null
                lm.getString("com.klg.jclass.chart3d.customizer.util.Error1"), // message for dialog
                lm.getString("com.klg.jclass.chart3d.customizer.util.String22"), // title for dialog
                JOptionPane.ERROR_MESSAGE);
                colorRGB.setText("#"+JCColorList.getHexRGBFromColor(color));
            }
            
        } else if (source == colorName) {
            // Picking the "Undefined" string leaves color unchanged; setColorname then reselects
            // the color's named entry if one exists.
            Object selected = colorName.getSelectedItem();
            if (selected instanceof Color) {
                color = (Color)selected;
                colorRGB.setText("#"+JCColorList.getHexRGBFromColor(color));
            } else if (selected instanceof String) {
                setColorname(color);
            }
            
        } else if (source == colorPickButton) {
            // showDialog returns null when the user cancels, and the current color is kept in that
            // case.
            Color newcolor = JColorChooser.showDialog(this, lm.getString("com.klg.jclass.chart3d.customizer.util.String23"), color);
            if (newcolor != null) {
                color = newcolor;
            }
        }
        // Both views are resynced and listeners are told only when the value really differs;
        // choosing the same color again in the dialog fires nothing.
        if (!color.equals(oldcolor)) {
            colorRGB.setText("#"+JCColorList.getHexRGBFromColor(color));
            setColorname(color);
            fireAction();
        }
    }
    
    /**
     * Updates both views but never calls fireAction, so changes made from code do not notify
     * listeners.
     */
    public void setColor(Color color) {
        if (color == null) {
            return;
        }
        
        this.color = color;
        colorRGB.setText("#"+JCColorList.getHexRGBFromColor(color));
        setColorname(color);
    }
    
    public Color getColor() {
        return(color);
    }
    
    /**
     * Adds a named color after the other colors, before the "Undefined" entry. It keeps the name
     * list parallel to the model by adding to both in the same order.
     */
    public void addColor(String name, Color color) throws NullPointerException {
        if (name == null) {
            throw new NullPointerException("Color name cannot be null");
        } else if (color == null) {
            throw new NullPointerException("Color cannot be null");
        } else {
            ((DefaultComboBoxModel)colorName.getModel()).insertElementAt(color, colornameList.size());
            colornameList.add(name);
        }
    }
    
    public void addActionListener(ActionListener l) {
        Class type = l.getClass();
        // The key is the listener's runtime class, so removal finds it only under that same class.
        listeners.add(type, l);
    }
    
    public void removeActionListener(ActionListener l) {
        Class type = l.getClass();
        listeners.remove(type, l);
    }
    
    protected void fireAction() {
        // The event carries this chooser as its source, id 0 and a null command string.
        ActionEvent e = new ActionEvent(this, 0, null);
        Object[] list = listeners.getListenerList();
        // must process list from end to start
        for (int i=list.length-2; i>=0; i-=2) {
            if (list[i+1] instanceof ActionListener) {
                ((ActionListener)list[i+1]).actionPerformed(e);
            }
        }
    }
    
    /**
     * Pixel rows for the button icon: each character is one pixel, and rainbowImage maps 'r', 'g',
     * 'b' and '.' to colors.
     */
    private static String[] rainbow = {
        "rrrr gggg bbbb",
        "rrrr gggg bbbb",
        "rrrr gggg bbbb",
        "rrrr gggg bbbb",
        "rrrr gggg bbbb",
        "rrrr gggg bbbb",
        "rrrr gggg bbbb",
        "rrrr gggg bbbb",
        "              ",
        "              ",
        "              ",
        "  ..  ..  ..  ",
        "  ..  ..  ..  " };
    
    private static Image rainbowImage() {
        // Width comes from the first row and height from the row count, so every row must have the
        // same length.
        JCIconCreator icon = new JCIconCreator(rainbow[0].length(),
        rainbow.length);
        icon.setColor('.', new Color(0));
        icon.setColor('r', new Color(0xff0000));
        icon.setColor('g', new Color(0x00ff00));
        icon.setColor('b', new Color(0x0000ff));
        icon.setPixels(rainbow);
        return(icon.getIcon().getImage());
    }
    
    /**
     * Acts as its own icon: paintIcon fills the swatch with the color set by the most recent
     * getListCellRendererComponent call.
     */
    private class CustomCellRenderer extends JLabel implements
    ListCellRenderer, Icon {
        int iconWidth = 12;
        int iconHeight = 12;
        
        Color color;
        
        public CustomCellRenderer() {
            setOpaque(true);
            setIcon(this);
            setIconTextGap(8);
            setBorder(new EmptyBorder(1, 1, 1, 1));
        }
        
        public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
            // The "Undefined" string entry gets a swatch of the chooser's current color.
            if (value instanceof String) {
                // undefined entry, shows the current color
                setText((String)value);
                color = JCColorChooser.this.color;
            } else if (value instanceof Color) {
                color = (Color)value;
                
                // JComboBox renders its closed display cell with index -1, so the real model index
                // is looked up before the name is read.
                if (index <0) {
                    // comboBox
                    index = ((DefaultComboBoxModel)list.getModel()).getIndexOf(value);
                }
                // Assumes the model index of this Color matches its index in colornameList.
                setText((String)colornameList.get(index));
            } else {
                setText(value.toString());
            }
            setFont(list.getFont());
            
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            
            return this;
        }
        
        public void paintIcon(Component component, Graphics g, int x, int y) {
            g.setColor(color);
            // Draws a raised 12x12 swatch at the icon's origin.
            g.fill3DRect(x, y, iconWidth, iconHeight, true);
        }
        
        public int getIconWidth() {
            return iconWidth;
        }
        
        public int getIconHeight() {
            return iconHeight;
        }
    }
    
}
