/*
 * Edits a Swing border through a combo box of border types above a card panel of type-specific
 * fields, and holds the result in currentBorder. setValue loads a Border, or a component's border,
 * into the fields through updateCard. Every field, radio button and colour editor reports back to
 * this panel, and each listener method calls changeBorder, which rebuilds currentBorder from the
 * fields and fires a property change to registered listeners. currentBorderType follows the combo
 * selection, or is forced to MATTE when a matte border is loaded, and picks both the border that
 * changeBorder builds and the card that is shown. init creates every component the other methods
 * read.
 */
package com.klg.jclass.beans;

import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

/**
 *  BorderEditorPanel is a customizer for borders.
 */
@SuppressWarnings("serial")
public class BorderEditorPanel extends javax.swing.JPanel implements ActionListener, ItemListener, FocusListener, PropertyChangeListener {

    /**
     * The selection index equals the border type constant, because init fills the combo from
     * border_i18n_names indexed by those constants; index -1 means no entry and is used while a
     * matte border is loaded.
     */
    protected JComboBox borderCB = null;
    /**
     * Holds four cards in a CardLayout, named by border_cards; several border types share one
     * card.
     */
    protected JPanel 	subPanel = null;
    /**
     * Shown or hidden together with matteColorEditor by cardChanging, because the empty border
     * shares the matte card but has no colour.
     */
    protected JLabel	matteColorLabel = null;
    /**
     * Each colour editor reports edits through propertyChange, which rebuilds the border; the
     * highlight and shadow editors serve bevel, soft bevel and etched borders alike.
     */
    protected ColorEditorPanel	lineColorEditor = null,
                                matteColorEditor = null,
                                shadowColorEditor	= null,
                                highlightColorEditor	= null,
                                titleColorEditor = null;
    /**
     * Margin fields read by getBorderInsets for both empty and matte borders; text that does not
     * parse as an integer counts as 0.
     */
    protected JTextField topTF		= null,
                                leftTF		= null,
                                bottomTF	= null,
                                rightTF		= null;
    /**
     * Makes the two radio buttons exclusive; until one is chosen getBevelType returns -1.
     */
    protected ButtonGroup bevelGroup = null;
    protected JRadioButton	bevelLoweredRB = null,
                                bevelRaisedRB	= null;
    /**
     * Line thickness as text; text that does not parse gives thickness 0 in changeBorder.
     */
    protected JTextField thickTF = null;
    protected JTextField titledTF = null;
    /* Index of each component in the border combo box. */
    static final int EMPTY = 0;
    static final int BEVEL = 1;
    static final int ETCHED	= 2;
    static final int LINE = 3;
    static final int SOFTBEVEL	= 4;
    static final int TITLED	= 5;
    /**
     * MATTE has a card name in border_cards but no combo entry, so it is reached only when
     * updateCard loads a matte border.
     */
    static final int MATTE = 6;
    /**
     * These strings are passed as lookup keys to the locale manager when labels and combo entries
     * are built.
     */
    public static final String BORDER_EMPTY = "Empty";
    public static final String BORDER_BEVEL = "Bevel";
    public static final String BORDER_ETCHED = "Etched";
    public static final String BORDER_LINE = "Line";
    public static final String BORDER_SOFT_BEVEL = "Soft Bevel";
    public static final String BORDER_TITLED = "Titled";
    public static final String BORDER_PROP_TITLE = "Border Properties";
    public static final String BORDER_LOWERED = "Lowered";
    public static final String BORDER_RAISED = "Raised";
    public static final String BORDER_HIGH_COLOR = "Highlight Color";
    public static final String BORDER_SHAD_COLOR  = "Shadow Color";
    public static final String BORDER_LINE_COLOR = "Line Color";
    public static final String BORDER_LINE_THICKNESS = "Line Thickness";
    public static final String BORDER_TOP_MARGIN = "Top Margin";
    public static final String BORDER_LEFT_MARGIN = "Left Margin";
    public static final String BORDER_BOTTOM_MARGIN = "Bottom Margin";
    public static final String BORDER_RIGHT_MARGIN = "Right Margin";
    public static final String BORDER_MATTE_COLOR = "Matte Color";
    public static final String BORDER_TITLE_TEXT = "Title Text";
    public static final String BORDER_TITLE_COLOR = "Title Color";
    /**
     * Border type values, in combo box order.
     */
    static int[] border_values = {EMPTY, BEVEL, ETCHED, LINE, SOFTBEVEL, TITLED};
    /**
     * Localized border type names, filled in by init().
    */
    static String[] border_i18n_names = null;
    /* Card name shown for each border type. */
    static String[] border_cards = {"Matte", BORDER_BEVEL, BORDER_BEVEL,BORDER_LINE,
                                        BORDER_BEVEL, BORDER_TITLED, "Matte" };
    /**
     * Drives which branch changeBorder() takes; it changes with the combo box selection, and to
     * MATTE when a matte border is loaded.
     */
    private int currentBorderType = EMPTY;
    /**
     * Returned by getValue; changeBorder replaces it with a new border on every edit, and setValue
     * replaces it on load.
     */
    private Border currentBorder = BorderFactory.createEmptyBorder();
    /**
     * Created by the first addPropertyChangeListener call; while it is null, changeBorder fires
     * nothing.
     */
    protected PropertyChangeSupport listeners = null;
    
    


    public BorderEditorPanel()
    {
        // Builds the whole panel, so all component fields are set once construction returns.
        init();
    }

    /*--------------------------------------------------------------------------------*/
    /* Setup the components */
    /*--------------------------------------------------------------------------------*/

    public void init()
    {
        // Registers the resource bundle before the getString calls below, so labels can be looked
        // up.
        JCBeanInfo.getLocaleManager().add("com.klg.jclass.beans.resources.LocaleInfo");

        // Six names fill combo indexes 0 to 5; MATTE (6) gets no name and so no combo entry.
        border_i18n_names = new String[6];
        border_i18n_names[EMPTY] = JCBeanInfo.getLocaleManager().getString(BORDER_EMPTY);
        border_i18n_names[BEVEL] = JCBeanInfo.getLocaleManager().getString(BORDER_BEVEL);
        border_i18n_names[ETCHED] = JCBeanInfo.getLocaleManager().getString(BORDER_ETCHED);
        border_i18n_names[LINE] = JCBeanInfo.getLocaleManager().getString(BORDER_LINE);
        border_i18n_names[SOFTBEVEL] = JCBeanInfo.getLocaleManager().getString(BORDER_SOFT_BEVEL);
        border_i18n_names[TITLED] = JCBeanInfo.getLocaleManager().getString(BORDER_TITLED);

        setLayout(new BorderLayout());

        borderCB = new JComboBox(border_i18n_names);
        // The listener is added after the combo is built, so the combo's initial selection of
        // index 0 raises no item event here; init calls cardChanging and changeBorder itself
        // instead.
        borderCB.addItemListener(this);
        this.add(BorderLayout.NORTH, borderCB);

        subPanel = new JPanel();
        subPanel.setBorder(BorderFactory.createTitledBorder(JCBeanInfo.getLocaleManager().getString(BORDER_PROP_TITLE)));
        subPanel.setLayout(new CardLayout());
        // The cards must exist before cardChanging and changeBorder below, which read their
        // components; naming them from border_cards lets itemStateChanged show a card by border
        // type.
        subPanel.add(createMatteCard(), border_cards[MATTE]);
        subPanel.add(createBevelCard(), border_cards[BEVEL]);
        subPanel.add(createLineCard(), border_cards[LINE]);
        subPanel.add(createTitledCard(), border_cards[TITLED]);
        this.add(BorderLayout.CENTER, subPanel);
        // With currentBorderType still EMPTY, this hides the matte colour row, and changeBorder
        // builds an empty border with insets 0,0,0,0 because the blank margin fields fail to
        // parse.
        cardChanging();
        changeBorder();
    }

    /** Create sub-panel for Bevel Border */
    private JPanel createBevelCard()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JPanel radioPanel =	new JPanel();
        radioPanel.setLayout(new GridLayout(1,2));
        // The frame colour is the panel's foreground at the moment the card is built.
        radioPanel.setBorder(BorderFactory.createLineBorder(getForeground(),1));
        bevelGroup = new ButtonGroup();
        bevelLoweredRB = new JRadioButton(JCBeanInfo.getLocaleManager().getString(BORDER_LOWERED));
        bevelRaisedRB = new JRadioButton(JCBeanInfo.getLocaleManager().getString(BORDER_RAISED));
        bevelLoweredRB.addActionListener(this);
        bevelRaisedRB.addActionListener(this);
        bevelGroup.add(bevelLoweredRB);
        bevelGroup.add(bevelRaisedRB);
        radioPanel.add(bevelLoweredRB);
        radioPanel.add(bevelRaisedRB);
        panel.add(BorderLayout.NORTH, radioPanel);

        JPanel colorPanel = new JPanel();
        colorPanel.setLayout(new JCAlignLayout());
        JLabel highlightLabel = new JLabel(JCBeanInfo.getLocaleManager().getString(BORDER_HIGH_COLOR));
        JLabel shadowLabel = new JLabel(JCBeanInfo.getLocaleManager().getString(BORDER_SHAD_COLOR));
        // The highlight and shadow editors start with no colour, so changeBorder uses the plain
        // bevel and soft bevel constructors until both colours are set.
        highlightColorEditor = new ColorEditorPanel(null);
        highlightColorEditor.addPropertyChangeListener(this);
        shadowColorEditor = new ColorEditorPanel(null);
        shadowColorEditor.addPropertyChangeListener(this);
        colorPanel.add(highlightLabel);
        colorPanel.add(highlightColorEditor);
        colorPanel.add(shadowLabel);
        colorPanel.add(shadowColorEditor);
        panel.add(BorderLayout.CENTER, colorPanel);
        return(panel);
    }

    /** Create sub-panel for Line Border */
    private JPanel createLineCard()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new JCAlignLayout());
        JLabel lineColorLabel = new JLabel(JCBeanInfo.getLocaleManager().getString(BORDER_LINE_COLOR));
        // The line colour starts as this panel's foreground.
        lineColorEditor	= new ColorEditorPanel(getForeground());
        lineColorEditor.addPropertyChangeListener(this);
        JLabel thicknessLabel = new JLabel(JCBeanInfo.getLocaleManager().getString(BORDER_LINE_THICKNESS));
        thickTF = new JTextField(5);
        // Both Enter (action) and leaving the field (focus lost) rebuild the border.
        thickTF.addActionListener(this);
        thickTF.addFocusListener(this);
        panel.add(lineColorLabel);
        panel.add(lineColorEditor);
        panel.add(thicknessLabel);
        panel.add(thickTF);
        return(panel);
    }
 
    /** Create sub-panel for Matte Border */
    private JPanel createMatteCard()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new JCAlignLayout());
        JLabel topLabel = new JLabel(JCBeanInfo.getLocaleManager().getString(BORDER_TOP_MARGIN));
        JLabel leftLabel = new JLabel(JCBeanInfo.getLocaleManager().getString(BORDER_LEFT_MARGIN));
        JLabel bottomLabel = new JLabel(JCBeanInfo.getLocaleManager().getString(BORDER_BOTTOM_MARGIN));
        JLabel rightLabel = new JLabel(JCBeanInfo.getLocaleManager().getString(BORDER_RIGHT_MARGIN));
        topTF = new JTextField(5);
        leftTF = new JTextField(5);
        bottomTF = new JTextField(5);
        rightTF = new JTextField(5);
        topTF.addActionListener(this);
        topTF.addFocusListener(this);
        leftTF.addActionListener(this);
        leftTF.addFocusListener(this);
        bottomTF.addActionListener(this);
        bottomTF.addFocusListener(this);
        rightTF.addActionListener(this);
        rightTF.addFocusListener(this);
        matteColorLabel = new JLabel(JCBeanInfo.getLocaleManager().getString(BORDER_MATTE_COLOR));
        // The matte colour starts as this panel's foreground.
        matteColorEditor = new ColorEditorPanel(getForeground());
        matteColorEditor.addPropertyChangeListener(this);
        panel.add(topLabel);
        panel.add(topTF);
        panel.add(leftLabel);
        panel.add(leftTF);
        panel.add(bottomLabel);
        panel.add(bottomTF);
        panel.add(rightLabel);
        panel.add(rightTF);
        panel.add(matteColorLabel);
        panel.add(matteColorEditor);
        return(panel);
    }

    /** Create sub-panel for Titled Border */
    private JPanel createTitledCard()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new JCAlignLayout());
        JLabel titleLabel = new JLabel(JCBeanInfo.getLocaleManager().getString(BORDER_TITLE_TEXT));
        panel.add(titleLabel);
        titledTF = new JTextField(20);
        // Both Enter and leaving the field rebuild the border with the new title.
        titledTF.addActionListener(this);
        titledTF.addFocusListener(this);
        panel.add(titledTF);
        titleLabel = new JLabel(JCBeanInfo.getLocaleManager().getString(BORDER_TITLE_COLOR));
        panel.add(titleLabel);
        titleColorEditor	= new ColorEditorPanel(getForeground());
        titleColorEditor.addPropertyChangeListener(this);
        panel.add(titleColorEditor);
        return(panel);
    }

    private void cardChanging()
    {
        // Shows the matte colour row only for a matte border and hides it for an empty one, the
        // two types sharing the matte card; other types leave it as it is, since their cards do
        // not hold it.
        switch(currentBorderType)
        {
        case MATTE:
            matteColorLabel.setVisible(true);
            matteColorEditor.setVisible(true);
            break;
        case EMPTY:
            matteColorLabel.setVisible(false);
            matteColorEditor.setVisible(false);
            break;
        }
    }

    private void updateCard(Border b, JComponent jc)
    {
        // Copies a loaded border's settings into the card fields, then selects its combo entry;
        // when the selection changes, the item event runs changeBorder, which rebuilds
        // currentBorder from the fields just filled, so the fields are set first. jc supplies the
        // colours Swing derives for bevel and etched borders that have none of their own. A null
        // border, or a type not tested here, changes nothing.
        if (b instanceof EmptyBorder)
        {
            // MatteBorder extends EmptyBorder, so this branch handles matte borders too and fills
            // the same four margin fields from the insets.
            Insets i = ((EmptyBorder) b).getBorderInsets(null);
            topTF.setText("" + i.top);
            leftTF.setText("" + i.left);
            bottomTF.setText("" + i.bottom);
            rightTF.setText("" + i.right);
            if (b instanceof MatteBorder)
            {
                // MATTE has no combo entry: the combo is cleared and the type set before the colour,
                // whose change event then rebuilds a matte border.
                borderCB.setSelectedIndex(-1);
                currentBorderType = MATTE;
                matteColorEditor.setValue(((MatteBorder) b).getMatteColor());
                cardChanging();
                ((CardLayout) subPanel.getLayout()).show(subPanel, border_cards[MATTE]);
            } else {
                // A plain empty border selects EMPTY, whose item event rebuilds it from the
                // margins just written.
                borderCB.setSelectedIndex(EMPTY);
            }
        }
        else if (b instanceof BevelBorder)
        {
            BevelBorder bb = (BevelBorder) b;
            // Only the inner highlight and outer shadow are read; when the border has no colours,
            // Swing derives them from jc's background, so the editors receive concrete colours.
            Color highlight = bb.getHighlightInnerColor(jc);
            Color shadow = bb.getShadowOuterColor(jc);
            highlightColorEditor.setValue(highlight);
            shadowColorEditor.setValue(shadow);
            if (bb.getBevelType() == BevelBorder.RAISED)
            {
                bevelRaisedRB.setSelected(true);
            }
            else
            {
                bevelLoweredRB.setSelected(true);
            }
            // SoftBevelBorder extends BevelBorder, so it is told apart only here, after the shared
            // colour and type handling.
            if (b instanceof SoftBevelBorder)
            {
                borderCB.setSelectedIndex(SOFTBEVEL);
            } else {
                borderCB.setSelectedIndex(BEVEL);
            }
        }
        else if (b instanceof EtchedBorder)
        {
            // Etched borders share the bevel card, so their colours and raised or lowered setting
            // go into the same editors and radio buttons.
            EtchedBorder eb = (EtchedBorder) b;
            Color highlight = eb.getHighlightColor(jc);
            Color shadow = eb.getShadowColor(jc);
            highlightColorEditor.setValue(highlight);
            shadowColorEditor.setValue(shadow);
            if (eb.getEtchType() == EtchedBorder.RAISED)
            {
                bevelRaisedRB.setSelected(true);
            }
            else
            {
                bevelLoweredRB.setSelected(true);
            }
            borderCB.setSelectedIndex(ETCHED);
        }
        else if (b instanceof LineBorder)
        {
            LineBorder lb = (LineBorder) b;
            thickTF.setText("" + lb.getThickness());
            lineColorEditor.setValue(lb.getLineColor());
            borderCB.setSelectedIndex(LINE);
        }
        else if (b instanceof TitledBorder)
        {
            // setValue assigns currentBorder before calling updateCard on both of its paths, so
            // here it is the border being loaded.
            titledTF.setText(((TitledBorder)currentBorder).getTitle());
            titleColorEditor.setValue(((TitledBorder)currentBorder).getTitleColor());
            borderCB.setSelectedIndex(TITLED);
        }
    }

    /*--------------------------------------------------------------------------------*/
    /* PROPERTY EDITOR METHODS */
    /*--------------------------------------------------------------------------------*/

    /** Set the value to be inspected */
    public void setValue(Object value)
    {
        // Takes either a Border or a component whose border is loaded; any other value is ignored.
        if (value instanceof Border)
        {
            // A border equal to the current one is skipped, so loading it again does not overwrite
            // fields the user has edited.
            if ((currentBorder == null) || (!currentBorder.equals(value)))
            {
                currentBorder = (Border) value;
                updateCard((Border)value, this);
            }
        }
        else if (value instanceof JComponent)
        {
            JComponent jc = (JComponent) value;
            Border b = jc.getBorder();
            // Reloads when exactly one of the old and new borders is null, or both are non-null
            // and unequal; two nulls count as unchanged. A null border is stored but leaves the
            // fields as they are.
            if (((currentBorder==null)&&(b!=null)) ||
                    ((currentBorder != null) &&(b == null)) ||
                    ((currentBorder != null) && (b != null) && !currentBorder.equals(b))) {
                        currentBorder = b;
                        updateCard(b, jc);
                    }
        }
    }

    /** Get the value to be inspected */
    public Object getValue()
    {
        // May be null after loading a component that has no border.
        return currentBorder;
    }

    /** fill in the card before displaying it */
    public void itemStateChanged(ItemEvent evt)
    {
        // Only SELECTED events count; deselecting the previous entry, and the -1 selection made
        // for matte borders, are ignored.
        if ((evt.getSource() == borderCB) && (evt.getStateChange() == ItemEvent.SELECTED))
        {
            // The combo index is the border type constant, since the entries are in constant
            // order.
            currentBorderType = borderCB.getSelectedIndex();
            CardLayout cl = (CardLayout) subPanel.getLayout();
            // The border is rebuilt before the card is shown, so listeners get the new type at
            // once; for example, choosing Line with a blank thickness field yields a line border
            // of thickness 0.
            changeBorder();
            cardChanging();
            cl.show(subPanel, border_cards[currentBorderType]);
        }
    }

    /** update the border when a radio button is changed */
    public void actionPerformed(ActionEvent evt)
    {
        // Shared by the radio buttons and the text fields' Enter key; each event rebuilds the
        // whole border from every field of the current type.
        changeBorder();
    }

    /** update the border when one of the textfields look like it's lost focus */
    public void focusLost(FocusEvent evt)
    {
        // Leaving any of the margin, thickness or title fields rebuilds the border from its
        // current text.
        changeBorder();
    }

    /** update the border when a colour changes */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Fired by the colour editors; the new colour is read back through getValue inside
        // changeBorder.
        changeBorder();
    }

    /** ignore this */
    public void focusGained(FocusEvent evt) {}

    /** Update the stored border based on the currently entered values in the components */
    public void changeBorder()
    {
        Color highlight	= null, shadow = null;
        int bevelType;

        // Only the fields belonging to currentBorderType are read; every case, including default,
        // assigns a new border object rather than changing the previous one.
        switch(currentBorderType)
        {
        case EMPTY:
            {
                // For example, margin fields "2", "4", "2", "4" give createEmptyBorder(2, 4, 2,
                // 4).
                Insets i = getBorderInsets();
                currentBorder = BorderFactory.createEmptyBorder(i.top, i.left, i.bottom, i.right);
                break;
            }
        case TITLED:
            // The title text is taken as typed, blank included.
            currentBorder = BorderFactory.createTitledBorder(titledTF.getText());
            ((TitledBorder)currentBorder).setTitleColor((Color) this.titleColorEditor.getValue());
            break;
        case BEVEL:
            highlight = (Color) highlightColorEditor.getValue();
            shadow = (Color) shadowColorEditor.getValue();
            bevelType = getBevelType();
            // With neither radio button chosen, getBevelType gives -1 and the bevel falls back to
            // lowered.
            if (bevelType < 0) bevelType = BevelBorder.LOWERED;
            // The colours are used only when both are set; with either one null, the border takes
            // its colours from the component it paints.
            if (highlight != null && shadow != null) {
                currentBorder = BorderFactory.createBevelBorder(bevelType, highlight, shadow);
            } else {
                currentBorder = BorderFactory.createBevelBorder(bevelType);
            }
            break;
        case SOFTBEVEL:
            highlight = (Color) highlightColorEditor.getValue();
            shadow = (Color) shadowColorEditor.getValue();
            bevelType = getBevelType();
            if (bevelType < 0) bevelType = BevelBorder.LOWERED;
            if (highlight != null && shadow != null) {
                currentBorder = new SoftBevelBorder(bevelType, highlight, shadow);
            } else {
                currentBorder = new SoftBevelBorder(bevelType);
            }
            break;
        case ETCHED:
            highlight = (Color) highlightColorEditor.getValue();
            shadow = (Color) shadowColorEditor.getValue();
            bevelType = getBevelType();
            // Unlike the bevel cases, the colours are passed even when null; with no radio chosen,
            // createEtchedBorder(highlight, shadow) gives Swing's default lowered etch.
            if (bevelType >= 0) {
                currentBorder = new EtchedBorder(bevelType, highlight, shadow);
            } else {
                currentBorder = BorderFactory.createEtchedBorder(highlight, shadow);
            }
            break;
        case LINE:
            Color lineColor = (Color) lineColorEditor.getValue();
            int t = 0;
            try {
                // Text that does not parse leaves t at 0; for example, "3px" gives thickness 0.
                t = Integer.valueOf(thickTF.getText()).intValue();
            } catch (NumberFormatException ex) {}
            currentBorder = BorderFactory.createLineBorder(lineColor, t);
            break;
        case MATTE:
            Color matteColor = (Color) matteColorEditor.getValue();
            Insets i = getBorderInsets();
            // For example, margins "1", "5", "1", "5" and a red editor give a red matte border 1
            // pixel high at top and bottom and 5 wide at the sides.
            currentBorder = BorderFactory.createMatteBorder(i.top, i.left, i.bottom, i.right, matteColor);
            break;
        default:
            // Any other type value yields an empty border with zero insets.
            currentBorder = BorderFactory.createEmptyBorder();
            break;
        }
        // With null as the old value, PropertyChangeSupport fires even when the new border equals
        // the previous one; the property name is empty.
        if (listeners != null) listeners.firePropertyChange("", null, currentBorder);
    }

    /**
     * Etched borders get EtchedBorder's RAISED or LOWERED, and bevel and soft bevel get
     * BevelBorder's; -1 means neither button is chosen, and callers pick the fallback.
     */
    private int getBevelType() {
        int b = -1;
        if (bevelLoweredRB.isSelected()) {
            b = (currentBorderType == ETCHED) ? EtchedBorder.LOWERED : BevelBorder.LOWERED;
        } else if (bevelRaisedRB.isSelected()) {
            b = (currentBorderType == ETCHED) ? EtchedBorder.RAISED : BevelBorder.RAISED;
        }
        return(b);
    }

    private Insets getBorderInsets() {
        // Each margin parses independently; for example, fields "5", "x", "", "3" give Insets(5,
        // 0, 0, 3).
        Insets	i = new Insets(0,0,0,0);
        try { i.top = Integer.valueOf(topTF.getText()).intValue(); } catch (NumberFormatException ex) {}
        try { i.left = Integer.valueOf(leftTF.getText()).intValue(); } catch (NumberFormatException ex) {}
        try { i.bottom = Integer.valueOf(bottomTF.getText()).intValue(); } catch (NumberFormatException ex) {}
        try { i.right = Integer.valueOf(rightTF.getText()).intValue(); } catch (NumberFormatException ex) {}
        return(i);
    }

    /**
     * Calls to set this panel's background have no effect.
     */
    public void setBackground(Color c) {}

    public void removePropertyChangeListener(PropertyChangeListener lis)
    {
        // Removing a listener before any has been added does nothing.
        if (listeners == null) return;
        listeners.removePropertyChangeListener(lis);
    }

    public void addPropertyChangeListener(PropertyChangeListener lis)
    {
        // The support object is created on the first registration, which also turns on event
        // firing in changeBorder.
        if (listeners == null) listeners = new PropertyChangeSupport(this);
        listeners.addPropertyChangeListener(lis);
    }
}
