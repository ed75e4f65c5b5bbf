/*
 * Builds a property page that edits a chart title, which may be a plain JLabel or a JCChartLabel
 * wrapping a component. setObject must run after init, because it copies the title's text,
 * visibility, alignments and font into the editors that init creates. Editor changes flow back
 * through propertyChanged and reach the title at once, while the text area only takes effect when
 * the button fires actionPerformed. The title field is the state these methods share. Until
 * setObject accepts an object it stays null, and both handlers return without acting.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCChartLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TitleGeneralPage extends JPropertyPage implements ActionListener
{
    private JBooleanEditor  visibleCheck = null;
    private JTextArea       titleTextArea = null;
    private JEnumEditor     halignCombo = null;
    private JEnumEditor     valignCombo = null;
    private JFontEditor	    titleFont = null;
    /**
     * Holds the edited title as either a JLabel or a JCChartLabel. setObject ignores any other
     * type, so the field then keeps its previous value.
     */
    private Object	    title = null;

    public
    TitleGeneralPage ()
    {
	super();
    } //end constructor 

    /**
     * Initializes components of the page 
     */
    public
    void init()
    {
        super.init();
        setToolTipText(getPageTitle());
        setBorder ( BorderFactory.createEmptyBorder ( 3, 3, 3, 3 ) );
	GridBagConstraints	c = new GridBagConstraints();
	GridBagLayout 		gridbag = new GridBagLayout ();
	setLayout (gridbag);
	// Components given these constraints end their row. Labels are added without constraints, so
	// they get GridBag defaults and take one cell, which pairs each label with its editor on one
	// row.
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets ( 5, 10, 5, 10 );
	c.weightx = 1.0;
	JLabel label = new JLabel (JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key27")+":");
	add (label);
	visibleCheck = new JBooleanEditor("");
	visibleCheck.addPropertyChangeListener(this);
	gridbag.setConstraints(visibleCheck, c);
	add (visibleCheck);
	label = new JLabel (JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key109")+":");
	add (label);
	// Five rows by thirty columns; its preferred viewport size also sizes the scroll pane below.
	titleTextArea = new JTextArea (5,30);
	JScrollPane scrollPane = new JScrollPane ();
	scrollPane.setBorder ( BorderFactory.createLoweredBevelBorder() );
	scrollPane.setPreferredSize ( new Dimension(titleTextArea.getPreferredScrollableViewportSize()) );
	scrollPane.getViewport().add ( titleTextArea );
        // Pinning the minimum to the preferred size stops GridBagLayout from falling back to a
        // tiny minimum size when the page is short of space.
        scrollPane.setMinimumSize ( scrollPane.getPreferredSize() );
	// Added with default constraints, so the text box shares a row with its label and with the
	// button, which ends that row.
	add (scrollPane);
	JButton b = new JButton (JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key110")+JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key109"));
	b.addActionListener(this);
	gridbag.setConstraints(b, c);
	add (b);
	// An empty placeholder fills the label column so the alignment panel lines up under the
	// editors.
	label = new JLabel ("");
	add (label);
	JPanel p = new JPanel ();
	p.setLayout (new FlowLayout ());
	label = new JLabel (JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key111")+":");
	p.add (label);
	halignCombo = new JEnumEditor(JCChartEnumMappings.halign_i18n_strings, JCChartEnumMappings.halign_values);
	halignCombo.addPropertyChangeListener(this);
	p.add (halignCombo);
	label = new JLabel (JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key333")+":");
	p.add (label);
	valignCombo = new JEnumEditor(JCChartEnumMappings.valign_i18n_strings, JCChartEnumMappings.valign_values);
	valignCombo.addPropertyChangeListener(this);
	p.add (valignCombo);
	gridbag.setConstraints(p, c);
	add (p);
	label = new JLabel (JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key112")+":");
	add (label);
	titleFont = new JFontEditor();
	titleFont.addPropertyChangeListener(this);
	gridbag.setConstraints(titleFont, c);
	add (titleFont);
    } //end init

    /**
     * Returns the JCChartLabel or JLabel object that this refers to.
     */
    public
    Object
    getObject()
    {
	return title;
    } //end getObject
    
    /**
     * Sets the JCChartLabel or JLabel object that this refers to.
     */
    public
    void
    setObject(Object t)
    {
	// A null argument matches neither branch, so the title and the editors keep their previous
	// values.
	if (t instanceof JLabel)
	{
	    title = t;
            if (title != null)
            {
		JLabel titleLabel = (JLabel)t;
		String ttext = titleLabel.getText ();
		// When the label has no text, the text area keeps whatever it showed before.
		if (ttext != null)
			titleTextArea.setText(new String (ttext));
		visibleCheck.setValue(new Boolean(titleLabel.isVisible()));
		halignCombo.setValue(new Integer(titleLabel.getHorizontalAlignment()));
		valignCombo.setValue(new Integer(titleLabel.getVerticalAlignment()));
		titleFont.setValue (titleLabel.getFont());
	    }
	}
	else if (t instanceof com.klg.jclass.chart.JCChartLabel)
	{
	    title = t;
            if (title != null)
            {
		JCChartLabel ctitle = (JCChartLabel)t;
		JComponent comp = ctitle.getComponent();
		// Text and alignments are copied only when the wrapped component is a JLabel; visibility
		// and font are read from any component.
		if (comp instanceof JLabel)
		{
		    JLabel titleLabel = (JLabel)comp;
		    String ttext = titleLabel.getText ();
		    if (ttext != null)
			titleTextArea.setText(new String (ttext));
		    int hval = titleLabel.getHorizontalAlignment();
		    halignCombo.setValue(new Integer(hval));
		    int vval = titleLabel.getVerticalAlignment();
		    valignCombo.setValue(new Integer(vval));
		}
		visibleCheck.setValue(new Boolean(comp.isVisible()));
		titleFont.setValue (comp.getFont());
	    }
	}
    } //end setObject

    /**
     * ActionListener method that handles the button applying the edited text
     */
    public 
    void 
    actionPerformed(ActionEvent evt) 
    { 
        if ( title == null ) 
            return; 
     
        // Only the text is applied here; the other editors write to the title as soon as they
        // change.
        if ( title instanceof JLabel )
        {
	    JLabel titleLabel = (JLabel)title;
	    titleLabel.setText(titleTextArea.getText());
	}
	else if ( title instanceof JCChartLabel )
	{
	    JCChartLabel ctitleLabel = (JCChartLabel)title;
	    ctitleLabel.setText (titleTextArea.getText());
	    // Walks four parent levels up from this page. If that ancestor is a JPropertyPage, its
	    // no-argument setObject is called and it is repainted; a null link anywhere on the way
	    // ends the walk quietly.
	    Component p1 = getParent();
	    if (p1 != null)
	    {
	    	Component p2 = p1.getParent();
		if (p2 != null)
		{
		    p2 = p2.getParent();
		    if (p2 != null)
		    {
			p2 = p2.getParent();
			if ((p2 != null) && (p2 instanceof JPropertyPage))
			{
			    JPropertyPage ppage = (JPropertyPage)p2;
			    ppage.setObject();
			    ppage.repaint();
			}
		    }
		}
	    }
	}
    } //end actionPerformed

    /**
     * PropertyListener method that handles widget callbacks
     */
    public
    void
    propertyChanged (Object source, Object data)
    {
	// Null data is ignored, so an editor that reports no value changes nothing.
	if ((title == null) || (data == null))
	    return;
	JLabel titleLabel = null;
	JComponent comp = null;
	JCChartLabel ctitleLabel = null;

	// Resolves two views of the title: comp is the component to style, and titleLabel is set only
	// when that component is a JLabel, which the alignment changes require.
	if ( title instanceof JLabel )
	{
	    titleLabel = (JLabel)title;
	    comp = (JComponent)title;
	}
	else if ( title instanceof JCChartLabel )
	{
	    ctitleLabel = (JCChartLabel)title;
	    comp = ((JCChartLabel)title).getComponent();
	    if (comp instanceof JLabel)
		titleLabel = (JLabel)comp;
	}

	if (source == halignCombo)
	{
	    // Alignment needs a JLabel, so for a chart label wrapping another kind of component the
	    // change is dropped.
	    if (titleLabel == null)
		return;
	    int hval = ((Integer)data).intValue();
	    titleLabel.setHorizontalAlignment(hval);
	}
	else if (source == valignCombo)
	{
	    if (titleLabel == null)
		return;
	    int vval = ((Integer)data).intValue();
	    titleLabel.setVerticalAlignment(vval);
	}
	else if (source == visibleCheck)
	{
	    boolean val = ((Boolean)data).booleanValue();
	    if (comp != null)
		comp.setVisible(val);
	}
	else if (source == titleFont)
	{
            if (comp == null)
                return;
	    Font font = (Font)data;
	    comp.setFont(font);
	    // A JCChartLabel is also marked changed after its component's font is set; a plain JLabel
	    // gets no such call.
	    if (ctitleLabel != null)
		ctitleLabel.setChanged(true, 2);
	}
    } //end propertyChanged

    
    /**
     * Returns the title of this page.
     */
    public static
    String
    getPageTitle ()
    {
	return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key113");
    } //end getPageTitle

    /**
     * Returns the name of this page.
     */
    public static
    String
    getPageName ()
    {
	return("TitleGeneralPage");
    } //end getPageName
    
    /**
     * Main method, for testing only.
     */
    public static
    void
    main (String args[])
    {
	JFrame f = null;
        try 
        {
            // Loads the custom frame class by reflection. Any failure prints the exception and
            // falls back to a plain JFrame.
            f = (JFrame)Class.forName ("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch ( Exception e )
        {
            System.out.println ( e );
            f = new JFrame();
        }
	f.setTitle(getPageTitle ());
	Component p = new TitleGeneralPage ();
	p.setBackground(Color.lightGray);
	((JPropertyPage)p).init();
	// No title is ever passed to setObject here, so the editors appear but change nothing.
	f.getContentPane ().add (p);
	f.pack ();
	Dimension d = p.getPreferredSize ();
	// Pads the packed size; for example, a 300 by 200 preferred size gives a 500 by 300 frame.
	f.setSize (d.width + 200, d.height + 100);
	f.setVisible (true);
    } //end main

} //end class TitleGeneralPage
