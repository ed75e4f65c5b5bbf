/*
 * Symbol-style page that mirrors a JCSymbolStyle's color, size and shape into the editors
 * inherited from SymbolStylePage. updatePropertyEditors loads them from a style, or resets them on
 * null. propertyChanged writes each non-null edit back to symbolStyle, doing nothing while that
 * field is null, and then calls updateChart.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCSymbolStyle;

import java.awt.Color;

/**
*  A general symbol style page.
*/
public class GeneralSymbolStylePage extends SymbolStylePage {

    protected JCSymbolStyle symbolStyle = null;

    /**
     * The parameter shadows the field: editors are loaded from the argument, while edits go to the
     * symbolStyle field.
     */
    protected void updatePropertyEditors( JCSymbolStyle symbolStyle ) {
        if ( symbolStyle != null ) {
    	    pointColor.setValue( symbolStyle.getColor() );
    	    // The symbol size is shown in the pointWidth editor.
    	    pointWidth.setValue( new Integer(symbolStyle.getSize()) );
    	    symbolShape.setValue( new Integer(symbolStyle.getShape()) );
        } else {
            resetEditors();
        }
    }

    protected void updateChart() {}


    public void propertyChanged( Object source, Object value) {
    	if( value == null ) return;
    	if( source == pointColor ) {
            if ( symbolStyle != null ) {
                symbolStyle.setColor((( Color)value));
            }
    	} else if( source == pointWidth ) {
            if ( symbolStyle != null ) {
    		    symbolStyle.setSize(((Integer)value).intValue());
            }
        } else if ( source == symbolShape ) {
            if ( symbolStyle != null ) {
		        symbolStyle.setShape(((Integer)value).intValue());
            }
    	}
    	updateChart();
    }

}
