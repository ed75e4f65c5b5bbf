/*
 * Edits a chart legend's visibility, anchor, orientation, item render mode and font. init builds
 * one label-and-editor row for each setting and must run before setObject. setObject takes either
 * a JCChart, using its legend, or a JCLegend directly, and loads the legend's current values into
 * the editors. Each editor reports changes to propertyChanged, which matches the source and calls
 * the corresponding legend setter at once. Nothing is written until a legend has been set.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendEnumMappings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
* The LegendGeneralPage class lets the user specify general chart legend settings. <p>
*
* <b>Required argument types</b>
* <ul>
*  <li> <code> void init() </code>
*  <li> <code> void setObject( Object o ) </code>
* </ul>
*/

public class LegendGeneralPage extends JPropertyPage {

	/**
	 * These are the editors for visibility, anchor, orientation, item render mode and font. Each
	 * is registered with this page, so its edits arrive in propertyChanged, where the source is
	 * matched by identity.
	 */
	private JBooleanEditor visibleCheck=null;
    private JEnumEditor anchorCombo;
    private JEnumEditor orientCombo;
    private JEnumEditor itemRenderModeCombo;
    private JFontEditor legendFont=null;
    /**
     * Legend being edited. It is null until setObject finds one, and propertyChanged does nothing
     * while it is null.
     */
    private JCLegend legend;

	/**
	* Initialize the contents of this dialog. Method automatically invoked
	* by JCustomizer. Should not invoke manually.
	*/
	public void init() {
	    super.init();
	    setToolTipText(getPageTitle());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		GridBagLayout gridBagLayout = new GridBagLayout();

		this.setLayout(gridBagLayout);
		this.setBorder(BorderFactory.createEmptyBorder( 3, 3, 3, 3 ));

		// Every editor gets these constraints, whose REMAINDER width ends the row after it. Each
		// label uses the layout defaults, so each row holds one label and one editor.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
		gridBagConstraints.weightx=1.0;

	    this.add( new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key27")+":") );
	    // The checkbox has an empty caption because the label before it names the setting.
	    visibleCheck = new JBooleanEditor("");
	    visibleCheck.addPropertyChangeListener(this);
	    gridBagLayout.setConstraints(visibleCheck, gridBagConstraints);
	    this.add(visibleCheck);

	    this.add( new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key168")+":") );
	    // Each enum combo pairs localized display strings with integer codes from
	    // JCLegendEnumMappings. The selected code is the value later passed to the legend setter.
	    anchorCombo = new JEnumEditor(JCLegendEnumMappings.anchor_i18n_strings, JCLegendEnumMappings.anchor_values);
	    anchorCombo.addPropertyChangeListener(this);
	    gridBagLayout.setConstraints(anchorCombo, gridBagConstraints);
	    this.add( anchorCombo );

	    this.add( new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key169")+":") );
	    orientCombo = new JEnumEditor(JCLegendEnumMappings.orientation_i18n_strings, JCLegendEnumMappings.orientation_values);
	    orientCombo.addPropertyChangeListener(this);
	    gridBagLayout.setConstraints(orientCombo, gridBagConstraints);
	    this.add( orientCombo );

	    this.add( new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key64")+":") );
	    itemRenderModeCombo = new JEnumEditor(JCLegendEnumMappings.item_render_mode_i18n_strings, JCLegendEnumMappings.item_render_mode_values);
	    itemRenderModeCombo.addPropertyChangeListener(this);
	    gridBagLayout.setConstraints(itemRenderModeCombo, gridBagConstraints);
	    this.add(itemRenderModeCombo);

        this.add( new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key112")+":") );
		legendFont = new JFontEditor();
        legendFont.addPropertyChangeListener(this);
	    gridBagLayout.setConstraints(legendFont, gridBagConstraints);
        this.add(legendFont);

	}


	/**
	* @return the object being set
	*/
	public Object getObject() {
	    // Returns null until setObject has supplied a legend.
	    return (Object)legend;
	}


	/**
	* Set the attributes of the object
	* @param o the object set from
	*/
	public void setObject( Object o ) {
	    // A chart is reduced to its legend; if that legend is null, the editors are left as they
	    // were. An object of any other type keeps the current legend, and the editors are
	    // refreshed from it.
	    if (o instanceof JCChart) {
		    legend = ((JCChart)o).getLegend();
		}
	    else if (o instanceof JCLegend) {
		    legend = (JCLegend)o;
        }
        if (legend != null) {
		    visibleCheck.setValue( legend.isVisible() );
            // Integer codes are boxed so each JEnumEditor can select the matching entry from its
            // values array.
            anchorCombo.setValue( new Integer( legend.getAnchor() ) );
            orientCombo.setValue( new Integer( legend.getOrientation() ) );
            itemRenderModeCombo.setValue( new Integer( legend.getItemRenderMode() ) );
            legendFont.setValue(legend.getFont());
	    }
	}

	/**
	* Handle events from the UI elements of the dialog. This is a callback method
	* for property editor notification
	*/
	public void propertyChanged( Object source, Object value ) {
	  boolean bval;
    // Edits made before a legend is set are dropped, and so are null values.
    if( legend == null || value == null ) {
        return;
    }

    if (source == visibleCheck) {
      bval = ((Boolean)value).booleanValue();
      legend.setVisible( bval );
    } else if(source == anchorCombo) {
      try{
        // Any exception from the enum setters is caught and printed with a localized prefix and
        // the exception message, so it does not propagate out of the editor's change notification.
        legend.setAnchor( ((Integer)value).intValue() );
      } catch (Exception ex) {
        System.out.println(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key170")+": "+ex.getMessage());
      }
    } else if(source == orientCombo) {
      try{
        legend.setOrientation( ((Integer)value).intValue() );
      } catch (Exception ex) {
        System.out.println(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key170")+": "+ex.getMessage());
      }
    } else if(source == itemRenderModeCombo) {
      try{
        legend.setItemRenderMode( ((Integer)value).intValue() );
      } catch (Exception ex) {
        System.out.println(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key170")+": "+ex.getMessage());
      }
    } else if (source == legendFont) {
      legend.setFont((Font) value);
    }

	}


    /**
    * Debugging method, creates and brings up an instance of this dialog.
    * Not invoked during normal usage.
    */
	  public static void main( String args[] ) {
		JFrame mainFrame;
		try {
		    // Falls back to a plain JFrame if the custom frame class cannot be created.
		    mainFrame = (JFrame)
			Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
		} catch (Exception e) {
		    System.out.println(e);
		    mainFrame = new JFrame();
		}
		mainFrame.setTitle(getPageTitle());

		LegendGeneralPage mdlg = new LegendGeneralPage();
		mdlg.setBackground(Color.lightGray);
		// No object is set here, so the page opens with no legend, and propertyChanged ignores
		// every edit.
		mdlg.init();
		mainFrame.getContentPane().add( mdlg );
		mainFrame.pack();
		Dimension d = mdlg.getPreferredSize();
		mainFrame.setSize(d.width+200,d.height+100);
	  	mainFrame.setVisible( true );
	}

	public static String getPageTitle(){
		// The localized title also serves as the tooltip set in init and as the window title in
		// main.
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key171");
	}
    public static String getPageName() { return "LegendGeneralPage"; }
}
