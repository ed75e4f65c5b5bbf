/*
 * Abstract line-style page that mirrors a JCLineStyle's color, width, pattern, join and cap into
 * the editors inherited from LineStylePage, and copies edits back. updatePropertyEditors fills the
 * editors from a style, or resets them when given null. propertyChanged writes each non-null edit
 * into lineStyle and then calls the updateChart hook. Edits are ignored while lineStyle is null,
 * and nothing here assigns it.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCLineStyle;

import java.awt.Color;

/**
*  A general LineStyle page.
*/
public abstract class GeneralLineStylePage extends LineStylePage {

    protected JCLineStyle lineStyle = null;

    /**
     * The parameter shadows the field, so the editors show the style that is passed in, which need
     * not be the one propertyChanged writes to.
     */
    protected void updatePropertyEditors( JCLineStyle lineStyle ) {
        if ( lineStyle != null ) {
    	    lineColor.setValue( lineStyle.getColor() );
    	    lineWidth.setValue( new Integer(lineStyle.getWidth()) );
    	    linePattern.setValue( new Integer(lineStyle.getPattern()) );
    	    lineJoin.setValue( new Integer(lineStyle.getJoin()) );
    	    lineCap.setValue( new Integer(lineStyle.getCap()) );
        } else {
            resetEditors();
        }
    }

    /**
     * Empty hook called after every non-null edit; subclasses override it to repaint.
     */
    protected void updateChart() {}


    public void propertyChanged( Object source, Object value) {
    	if( value == null ) return;
    	if( source == lineColor ) {
            if ( lineStyle != null ) {
                lineStyle.setColor((( Color)value));
            }
    	} else if( source == lineWidth ) {
            if ( lineStyle != null ) {
    		    lineStyle.setWidth((( Integer)value).intValue());
            }
    	} else if( source == linePattern ) {
            if ( lineStyle != null ) {
    		    lineStyle.setPattern((( Integer)value).intValue());
            }
    	} else if( source == lineJoin ) {
            if ( lineStyle != null ) {
    		    lineStyle.setJoin((( Integer)value).intValue());
            }
    	} else if( source == lineCap ) {
            if ( lineStyle != null ) {
    		    lineStyle.setCap((( Integer)value).intValue());
            }
    	}
    	updateChart();
    }

}
