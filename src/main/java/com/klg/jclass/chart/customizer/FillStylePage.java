/*
 * Builds a property page with four editors (fill color, background color, image file and pattern),
 * one per row, and writes each edit back to a fill style. setObject loads a JCChartStyle or a
 * JCFillStyle into the editors. propertyChanged sends each edited value to fillStyle when one is
 * held, otherwise to chartStyle, then calls the empty updateChart hook. init must run before
 * setObject, since it creates the editors. A chosen image's file name is recorded in the style's
 * output properties, which is where setFillImageValue reads it back from.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.util.io.OutputProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class FillStylePage extends JPropertyPage {

    protected JColorEditor fillColor, fillBackColor;
    protected JFileNameEditor fillImage;
    protected JEnumEditor fillPattern;

    private JCChartStyle chartStyle = null;
    /**
     * Takes precedence over chartStyle: getObject and propertyChanged use chartStyle only while
     * this is null.
     */
    protected JCFillStyle fillStyle = null;

    public void init() {
    	super.init();
        setToolTipText( getPageTitle() );

        // add controls 
    	GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout gbl = new GridBagLayout();
        setLayout( gbl );
        setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) );
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets  = new Insets( 10, 10, 5, 10 );
        gbc.weightx = 1.0;
        // Labels are added without their own constraints, so each one takes the layout's defaults
        // and sits to the left of its editor; the editor's REMAINDER width then ends the row.
        add( new JLabel ( JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key155") + ":" ) );
    	fillColor = new JColorEditor();
        fillColor.addPropertyChangeListener(this);
        gbl.setConstraints(fillColor, gbc);
    	add( fillColor);
        add( new JLabel ( JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key20") + ":" ) ); 
    	fillBackColor = new JColorEditor();
        fillBackColor.addPropertyChangeListener(this);
        gbl.setConstraints(fillBackColor, gbc);
    	add( fillBackColor);
        add( new JLabel ( JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key156") + ":" ) ); 
    	fillImage = new JFileNameEditor();
    	fillImage.init();
        // The file editor is used only to pick an image to load, so its save button is hidden.
        fillImage.saveButton.setVisible( false );
        fillImage.addPropertyChangeListener(this);
    	gbl.setConstraints(fillImage, gbc);
    	add( fillImage);
        add( new JLabel ( JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key157") + ":" ) ); 
    	fillPattern = new JEnumEditor(JCChartEnumMappings.fillPattern_i18n_strings,JCChartEnumMappings.fillPattern_values);
        fillPattern.addPropertyChangeListener(this);
        gbl.setConstraints(fillPattern, gbc);
    	add( fillPattern);
    	add( new JLabel ( "" ) ); // fill out grid
    }

    public void setObject(Object value) {
    	if( value instanceof JCChartStyle ) {
    		chartStyle = (JCChartStyle)value;
    		// When the chart style supplies a fill style, later edits go to that fill style rather
    		// than through the chart style's own setters.
    		fillStyle = chartStyle.getFillStyle();
    		fillColor.setValue( chartStyle.getFillColor() );
    		fillBackColor.setValue( chartStyle.getFillBackground() );
    		fillPattern.setValue( new Integer(chartStyle.getFillPattern()) );
    		if( chartStyle.getFillImage() == null ) {
    			// A wildcard pattern stands in for "no image"; propertyChanged turns any file name
    			// containing '*' into a null image.
    			fillImage.setValue( "*.gif" );
    		} else {
    			setFillImageValue(fillStyle);
    		}
    	} else if( value instanceof JCFillStyle ) {
    		fillStyle = (JCFillStyle)value;
    		fillColor.setValue( fillStyle.getColor() );
    		fillBackColor.setValue( fillStyle.getBackground() );
    		fillPattern.setValue( new Integer(fillStyle.getPattern()) );
    		if( fillStyle.getImage() == null ) {
    			fillImage.setValue( "*.gif" );
    		} else {
    			setFillImageValue(fillStyle);
    		}
        }
    }

    /**
     * Shows the file name stored in the style's output properties; with no properties, the editor
     * keeps whatever it showed before.
     */
    protected void setFillImageValue(JCFillStyle fillStyle){
    	OutputProperties props = fillStyle.getOutputProperties();
    	if (props == null) return;
    	String uri = props.getPropertyName();
		fillImage.setValue(uri);
    }

    /**
     * Clearing fillStyle makes getObject fall back to chartStyle.
     */
    protected void resetEditors() {
    	fillStyle = null;
    	fillColor.setValue( null );
    	fillBackColor.setValue( null );
    	fillPattern.setValue( null );
    	fillImage.setValue( "" );
    }

    public Object getObject() {
        if ( fillStyle != null ) {
            return fillStyle;
        } else {
            return chartStyle;
        }
    }

    /**
     * Empty hook called at the end of every accepted propertyChanged; subclasses can override it
     * to refresh a chart.
     */
    protected void updateChart() {}


    public void propertyChanged( Object source, Object value) {
    	// A null value is dropped before any style is touched, and updateChart is not called.
    	if( value == null ) return;
    	if( source == fillColor ) {
            if ( fillStyle != null ) {
                fillStyle.setColor((( Color)value));
            } else if ( chartStyle != null ) {
                chartStyle.setFillColor(( Color)value );
            }
    	} else if( source == fillBackColor ) {
            if ( fillStyle != null ) {
        		fillStyle.setBackground((( Color)value));
            } else if ( chartStyle != null ) {
        		chartStyle.setFillBackground(( Color)value );
            }
    	} else if( source == fillImage ) {
    		String file = (fillImage.getFile());
    		Image image = null;
    		// An empty or null file name skips loading, so the image below stays null and the
    		// style's image is cleared.
    		if ( file != null && file.length() > 0 ) {
    			String dir = fillImage.getDirectory();
                // Backslashes become slashes, e.g. directory "C:\img\" plus file "a.gif" gives
                // "C:/img/a.gif"; a null directory counts as "".
                String uri = ( (dir == null ? "" : dir) + file).replace('\\','/');
                if(  file.indexOf('*') < 0 ){
                    if ( fillStyle != null ) {
                        if(fillStyle.getOutputProperties() == null)
                            fillStyle.setOutputProperties(new OutputProperties());
                        // Only the bare file name is stored, not the directory, and it is stored
                        // only when a fill style is held.
                        fillStyle.getOutputProperties().setPropertyName(file);
                    }
                    // The image is loaded from the joined path through ImageIcon.
                    image = new ImageIcon( uri ).getImage();
                }
    		}
            // A wildcard name such as "*.gif" leaves image null here, so choosing it removes the
            // fill image.
            if ( fillStyle != null ) {
        		fillStyle.setImage(image);
            } else if ( chartStyle != null ) {
        		chartStyle.setFillImage(image);
            }
        } else if ( source == fillPattern ) {
            if ( fillStyle != null ) {
    		    // The enum editor reports one of JCChartEnumMappings.fillPattern_values, boxed as
    		    // an Integer.
    		    fillStyle.setPattern(((Integer)value).intValue());
            } else if ( chartStyle != null ) {
    		    chartStyle.setFillPattern(((Integer)value).intValue());
            }
    	}
    	updateChart();
    }

	// main class for testing
	public static void main( String args[] ) {
		JFrame frame;
		try {
            // Tries to create the customizer frame by reflection; any failure prints the exception
            // and falls back to a plain JFrame.
            frame=(JFrame)java.lang.Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
		} catch (Exception e) {
           System.out.println(e);
           frame = new JFrame();
		}
		frame.setTitle( getPageTitle() );
        JPropertyPage fillPage = new FillStylePage();
		fillPage.setBackground(Color.lightGray);
        fillPage.init();
		frame.getContentPane().add(fillPage);
		frame.pack();
		Dimension ps = fillPage.getPreferredSize();
		// The frame gets 200 pixels of extra width and 100 of extra height around the page's
		// preferred size.
		frame.setSize(ps.width + 200, ps.height + 100 );
		frame.setVisible(true);
	}

	/**
	 * The localized title is also used as the page's tooltip in init.
	 */
	public static String getPageTitle() {  
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key158");  
	} 

	public static String getPageName() {  
		return "FillStylePage";  
	} 

}
