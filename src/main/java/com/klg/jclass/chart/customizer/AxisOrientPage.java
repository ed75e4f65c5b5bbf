/*
 * Builds a customizer page that edits a ChartDataView's inverted flag and the reversal of its X
 * and Y axes. init lays out a boolean editor and one image radio button per orientation image, all
 * in one ButtonGroup. setObject loads a view into the editors, and setViewOrient selects the
 * button that matches the view and enables only the column that fits its inverted state. A radio
 * selection is turned into X/Y reversal flags from bits of the button's index, and both handlers
 * write to the view before calling the no-argument setObject() from JPropertyPage. init must run
 * before setObject, because setObject uses the editors and button array that init creates.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.beans.AxesOrientationImages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AxisOrientPage extends JPropertyPage
							implements ActionListener, ItemListener {
	
	// Components
	private JBooleanEditor 	isInvertedCheck =			null;
	private ButtonGroup 	orientBox = 				null;
	
	private JAddRemoveDialog dialog = null;
	
	/**
	 * Holds the JRadioButtons in orientation-image order, so a button's array index is both its
	 * image index and the code that itemStateChanged decodes; the array is typed Object[], so each
	 * use casts.
	 */
	private Object[] radioButtons = 					null;
	/**
	 * The selected button, drawn with its border painted; itemStateChanged ignores events from it,
	 * which stops setCurrentButton's own setSelected call from re-entering the handler.
	 */
	private JRadioButton currentButton = 				null;
	
	private ChartDataView target;
	
	public void init() {
		super.init();
		setToolTipText(getPageTitle());

		JPanel tPanel = 					new JPanel();
		JPanel comboPanel = 				new JPanel();
		JPanel boolPanel = 					new JPanel();
		JPanel imagePanel = 				new JPanel();
		
		tPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 3));
		// Four rows of two: buttons fill row by row, so each row holds the pair at indices 2k and
		// 2k+1 that setViewOrient walks together.
		comboPanel.setLayout(new GridLayout(4, 2));
		comboPanel.setBorder(BorderFactory.createTitledBorder(
				JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key224")));
		
		imagePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		GridBagConstraints 	gbc = 	new GridBagConstraints();
		GridBagLayout 		gbl =	new GridBagLayout();
		imagePanel.setLayout(gbl);
		this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		
		gbc.anchor = 		GridBagConstraints.WEST;
		gbc.gridwidth = 	GridBagConstraints.REMAINDER;
		gbc.insets = 		new Insets(5, 5, 5, 5); 
		gbc.weightx = 		1.0;
		
		isInvertedCheck = new JBooleanEditor(
				JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key223"));
		isInvertedCheck.addPropertyChangeListener(this);
		gbl.setConstraints(isInvertedCheck, gbc);
		boolPanel.add(isInvertedCheck);
		
		int imageSize = AxesOrientationImages.getOrientationImageLength();
		radioButtons = new Object[imageSize];
		orientBox = new ButtonGroup();
		for (int i = 0; i < radioButtons.length; i++) {
			JRadioButton jrb = new JRadioButton(new ImageIcon(
								AxesOrientationImages.getOrientationImage(i,
	  AxesOrientationImages.ENABLED)));
			radioButtons[i] = jrb;
			orientBox.add(jrb);
			comboPanel.add(jrb);
			// Every toggle reaches itemStateChanged, including the deselection of the previously
			// selected button.
			jrb.addItemListener(this);
		}
		
		gbl.setConstraints(comboPanel, gbc);
		boolPanel.add(comboPanel);
		
		tPanel.add(boolPanel);
		
		GridBagConstraints gbc2 = new GridBagConstraints();
		
		imagePanel.setLayout(new GridBagLayout());
		gbc2.anchor = 		GridBagConstraints.WEST;
		gbc2.gridwidth = 	GridBagConstraints.REMAINDER;
		gbc2.insets = 		new Insets(5, 5, 5, 5); 
		gbc2.weightx = 		1.0;
		
		tPanel.add(imagePanel);
		add(tPanel);
	}
	

	// Implementation of JPropertyPage.
	public Object getObject() {
		return target;
	}

	
	/**
	 * Anything other than a ChartDataView is ignored and leaves the previous target in place.
	 */
	public void setObject(Object target) {
	
		if (target instanceof ChartDataView) {
			this.target = (ChartDataView) target;
			
			boolean chartIsInverted = this.target.isInverted();
			isInvertedCheck.setValue(chartIsInverted);
			setViewOrient(this.target);
		}
	}
	
	
	void setViewOrient(ChartDataView view){
		int ix, iy;
		
		// orient is the index of the button that matches the view's current orientation; it is
		// compared with iy+ix below.
		int orient = AxesOrientationImages.viewToValue(view);
		
		int state;
		// state picks the enabled column: the even-index button of each pair is enabled when the
		// view is not inverted and the odd one when it is; with eight images, an inverted view
		// enables 1, 3, 5 and 7 and shows DISABLED images on the rest.
		if (view.isInverted()) 
			state = 1;
		else
			state = 0;

		// Steps two at a time so that iy+ix visits each index once; the inner loop always reads
		// iy+1, so radioButtons must have an even length.
		for (iy = 0; iy < radioButtons.length; iy += 2){
		    for (ix = 0; ix < 2; ix++){
		        JRadioButton jrb = (JRadioButton)radioButtons[iy+ix];
		        if (iy+ix == orient) {
		            if (currentButton != null) {
		                currentButton.setBorderPainted(false);
            		}
            		setCurrentButton(jrb);
		        }
    	    
    	        if (state == ix){
    		        jrb.setIcon(new ImageIcon(AxesOrientationImages.getOrientationImage(iy + ix, 
			  							AxesOrientationImages.ENABLED)));
					jrb.setEnabled(true);
    	      	}
                else{
                    jrb.setIcon(new ImageIcon(AxesOrientationImages.getOrientationImage(iy + ix, 
			  							AxesOrientationImages.DISABLED)));
			        jrb.setEnabled(false);
                }
            }
		}
	}
	/** Return the bitmap resources which best representes the passed orientation
	*/
	static Image getEnabledOrientationImage(Component c, int orientation){
		return AxesOrientationImages.getOrientationImage(orientation, AxesOrientationImages.ENABLED);
	}
	
	/** Return the bitmap resources which best representes the passed view
	*/
	static Image getEnabledOrientationImage(Component c, ChartDataView view){
		return AxesOrientationImages.getOrientationImage(view, AxesOrientationImages.ENABLED);
	}

	/**
	 * Edits made before a view is set, and null values, are ignored.
	 */
	public void propertyChanged(Object source, Object value) {
		if (target == null || value == null)
			return;

		if (source == isInvertedCheck) {
			boolean newValue = ((Boolean) value).booleanValue();
			target.setInverted(newValue);
			// Refreshing after setInverted makes setViewOrient switch which column of buttons is
			// enabled.
			setObject();									
		} 
		else if (source == dialog) {
			JFrame f = getFrame(dialog);
			f.setVisible(false);
		}
		return;
	}
	

	public void itemStateChanged(ItemEvent evt) {
		boolean xReversed;
		boolean yReversed;
		
		if (target == null)
			return;
				
		if (evt.getSource() instanceof JRadioButton) {
			JRadioButton jRadioButton = 
				(JRadioButton)(evt.getSource());
			
			if (jRadioButton == null || target == null)
				return;
				
			if (jRadioButton == currentButton)
				return;
				
			// A change of selection fires an event for the newly selected button and another for
			// the deselected one; only the selected one goes on.
			if (!jRadioButton.isSelected())
				return;
	
			int button = getButtonIndex(jRadioButton);
		
			// The index bits give the reversals: the 4 bit sets Y reversed and the 2 bit sets X
			// reversed, so index 6 reverses both axes, index 5 only Y, and index 1 neither.
			if ((button & 4) == 4) {
				yReversed = true;
			}
			else {
				yReversed = false;
			}
				
			if ((button & 2) == 2) {
				xReversed = true;
			}
			else {
				xReversed = false;
			}
			
			ChartDataView cda = target;
			
			// The button is marked current before the view changes, so the refresh and the
			// setSelected call inside setCurrentButton see it and return early.
			setCurrentButton(jRadioButton);
						
			// Both axis reversals are applied inside one batch; they are skipped if either axis is
			// null, yet the button still becomes current.
			cda.setBatched(true);
			if (cda.getXAxis() != null && cda.getYAxis() != null) {
				cda.getYAxis().setReversed(yReversed);
				cda.getXAxis().setReversed(xReversed);
			}
			cda.setBatched(false);
			setObject();
		}	
	}
	
	/**
	 * Null is ignored. currentButton is assigned before setSelected(true), so itemStateChanged
	 * drops the item event that this call may fire.
	 */
	private void setCurrentButton(JRadioButton b) {
		if (b != null) {
			if (currentButton != null) {
				currentButton.setBorderPainted(false);
			}
			b.setBorderPainted(true);
			currentButton = b;
			currentButton.setSelected(true);
		}
	}
	
	/**
	 * Linear identity search; returns -1 when b is not one of this page's buttons.
	 */
	private int getButtonIndex(JRadioButton b) {
		int button = -1;
		for (int i = 0; i < radioButtons.length; i++) {
			if (radioButtons[i] == b) {
				button = i;
				break;
			}
		}
		return button;
	}
	
	public void actionPerformed(java.awt.event.ActionEvent ae) {
		if (target == null)
			return;
	}
	
	/**
	 * Standalone preview: tries to instantiate a frame class by name and falls back to a plain
	 * JFrame if that throws.
	 */
	public static void main(String args[]) {
		JFrame f;
		try {
			Class c = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
			f = (JFrame)c.newInstance();
		}
		catch (Exception e) {
			System.out.println(e);
			f = new JFrame();
		}
		
		f.setTitle(getPageTitle());
		AxisOrientPage pp = new AxisOrientPage();
		pp.setBackground(Color.lightGray);
		pp.init();
		JCChart jcc = new JCChart();
		pp.setObject(jcc);
		f.getContentPane().add(pp);
		f.pack();
		Dimension d = pp.getPreferredSize();
		f.setSize(d.width + 200, d.height + 100);
		f.setVisible(true);
	}

	public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key231");
	}	
	
	public static String getPageName() {
		return "AxisOrientPage";
	}	
}
