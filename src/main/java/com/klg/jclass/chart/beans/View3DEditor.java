package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCChartUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  Provide a view3D customizer, holding the depth, elevation and rotation
 *  of a 3D view as a comma-separated string.
 */
public class View3DEditor extends JPanel implements PropertyEditor, ActionListener {

	/**
	 * Change events use this editor as their source.
	 */
	protected PropertyChangeSupport support = new PropertyChangeSupport(this);

	protected JTextField textDepth;
	protected JTextField textElevation;
	protected JTextField textRotation;

	protected JCheckBox cbDepth;

	protected View3DCube cube;

	protected String selectedView;

	public View3DEditor() {
		super();
		init();
	}

	protected void init() 
	// Initialize the UI 
	{
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2,2,2,2));

		JPanel panelTop = new JPanel();
		panelTop.setLayout(new GridLayout(1,6));

		textDepth = new JTextField("", 5);
		textElevation = new JTextField("", 5);
		textRotation = new JTextField("", 5);
		textDepth.addActionListener(this);
		textElevation.addActionListener(this);
		textRotation.addActionListener(this);

		panelTop.add(new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key158")));
		panelTop.add(textDepth);
		panelTop.add(new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key159")));
		panelTop.add(textElevation);
		panelTop.add(new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key160")));
		panelTop.add(textRotation);

		add("North", panelTop);

		JPanel panelSouth = new JPanel();
		panelSouth.setLayout(new GridLayout(2,1));

        if((cbDepth = new JCheckBox(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key161"),
            false)) != null) panelSouth.add(cbDepth);
		panelSouth.add(new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key162")));
		add("South", panelSouth);

		cube = new View3DCube(this);
		add("Center", cube);
	}

    /**
     *  Set value of editor.
     *  @param value an Object containing View3D value
     */
	public void setValue(Object value) {
		// A value that is not a String throws ClassCastException, and null throws
		// NullPointerException in the tokenizer.
		setSelectedValue((String) value);
	}

	protected void setSelectedValue(String text) 
	// Set the value and update the field UI
	{
		// Stored exactly as given, without being normalized. getValue, getAsText and the
		// initialization string all return this text.
		selectedView = text;
		// Missing tokens leave a field set to null, which clears it, and tokens past the third are
		// ignored. StringTokenizer skips empty tokens, so "10,,5" gives depth 10, elevation 5 and
		// an empty rotation field. Tokens are not trimmed, so " 5" later fails Integer.parseInt
		// and becomes 0.
		StringTokenizer st = new StringTokenizer(text, ",");
		for(int i = 0; i < 3; i++) {
			String tok = null;
			if(st.hasMoreTokens()) tok = st.nextToken();
			switch(i) {
				case 0:
					textDepth.setText(tok);
					break;
				case 1:
					textElevation.setText(tok);
					break;
				case 2:
					textRotation.setText(tok);
					break;
			}
		}
		// With both values null, PropertyChangeSupport always fires, even when the text is
		// unchanged.
		support.firePropertyChange("", null, null);
		cube.repaint();
	}

	protected void setSelectedValue(boolean defaults) 
	// Parse the field UI and set the value. Set defaults if indicated
	{
		int x1b = 0;
		int y1b = 0;
		int z1b = 0;
		int depth = 0;
		int elevation = 0;
		int rotation = 0;

		// Empty or non-numeric text becomes 0. Numbers are passed through JCChartUtil.clamp with
		// the bounds 0 and 500, and -45 and 45 for elevation and rotation.
		try {
			depth = JCChartUtil.clamp(Integer.parseInt(textDepth.getText()), 0, 500);
		} catch (NumberFormatException e) { depth = 0; }
		try {
			elevation = JCChartUtil.clamp(Integer.parseInt(textElevation.getText()), -45, 45);
		} catch (NumberFormatException e) { elevation = 0; }
		try {
			rotation = JCChartUtil.clamp(Integer.parseInt(textRotation.getText()), -45, 45);
		} catch (NumberFormatException e) { rotation = 0; }

		// Defaults only complete a half-set view: "20,0,0" becomes "20,5,5" and "0,10,0" becomes
		// "5,10,0". "0,0,0" stays as it is.
		if (defaults) {
			if(depth > 0 && elevation == 0 && rotation == 0) {
				elevation = 5;
				rotation = 5;
			}
			if(depth == 0 && (elevation != 0 || rotation != 0)) 
				depth = 5;
		}
		// Going through setSelectedValue(String) puts the parsed values back in the fields and
		// notifies listeners.
		setSelectedValue(""+Integer.toString(depth)+","+Integer.toString(elevation)+","+Integer.toString(rotation));
	}

    /**
     *  @return an object encapsulating the value of this editor.
     */
	public Object getValue() {
		// Null until setValue or setAsText has been called.
		return selectedView;
	}

    /**
     *  Set value of editor.
     *  @param text a String containing the value of this editor.
     */
	public void setAsText(String text)
	  throws java.lang.IllegalArgumentException {
		setSelectedValue(text);
	}

    /**
     *  @return a string containing the value of this editor.
     */
	public String getAsText() {
		return selectedView;
	}

    /**
     *  This editor has no fixed set of tag values.
     *  @return null.
     */
	public String[] getTags() {
		return null;
	}

    /**
     *  @return a string containing Java source snippet for
     *  initializing the default 3D view
     */
	public String getJavaInitializationString() {
		return "\""+selectedView+"\"";
	}

    /**
     *  The isPaintable() method returns true because we paint a
     *  text prompt in our paintValue() method.
     *  @return true 
     */
	public boolean isPaintable() {
		return true;
	}

    /**
     *  @param gfx the Graphics object to paint
     *  @param box the bounding rectangle to paint it in
     */
	public void paintValue(Graphics gfx, Rectangle box) {
		String s = JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key163");
		// drawString does not accept a null string, so fall back to an empty one.
		if(s == null) s = new String("");
		FontMetrics fm = gfx.getFontMetrics();
		// Centres the text ascent in the box: a height of 20 and an ascent of 12 give mid 4, so
		// the baseline falls at box.y + 16.
		int mid = (box.height - fm.getAscent())/2;
		gfx.drawString(s, box.x, box.y+box.height-mid);
	}

	/**
	 *  Return a Component which PropertySheet will use to 
	 *  allow the user to customize this property. 
	 *  @return component can be null if a custom editor is not used
	 *  Here we just return ourselves.
	 */
	public Component getCustomEditor() {
		return this;
	}

	/**
	 *  Indicates whether a custom propertySheet component is available.
	 *  @return true always
	 */
	public boolean supportsCustomEditor() {
		return true;
	}

        public Dimension getPreferredSize() {
                return new Dimension(400,300);
        }

	/**
	 * Add a PropertyChangeListener for all properties.
	 * @param listener the PropertyChangeListener to add
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	/**
	 * Remove a PropertyChangeListener for all properties.
	 * @param listener the PropertyChangeListener to remove
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}

    /**
     *  process action events - if the event came from a JTextField,
     *  re-parse the fields and re-set the value.
     *  @param evt the ActionEvent to process.
     */
	public void actionPerformed(ActionEvent evt) {
		if(evt.getSource() instanceof JTextField) {
			if((JTextField)evt.getSource() == null) return;
			// Enter in any field re-parses all three fields without defaults, so a typed view such
			// as "0,10,0" is kept.
			setSelectedValue(false);
		}
	}
}
