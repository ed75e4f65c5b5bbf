package com.klg.jclass.chart.property.xml;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCDataCoord;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.property.JCChartLabelPropertySave;
import com.klg.jclass.chart.property.PropertySaveFactory;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

import java.awt.Point;

/**
 * The JCChartLabelXMLPropertySave class extends JCChartLabelPropertySave 
 * to write out XML Property data for a JChart label.
 * 
 */
public class JCChartLabelXMLPropertySave extends JCChartLabelPropertySave
{
    /**
     * Writes the ChartDataView Name, as the option, property.
     *
     * @param model the Save handle object to which data is written.
     * @param options the property tag, if any, to be written to the final file; may be <CODE>null</CODE>.
     * @param indents the amount of indentation.
     */
	public void saveDataViewProperty(PropertyPersistorModel model, String options, int indents)
    {
        // The data view is written by name, and only when one was set on the label.
        ChartDataView chartDataView = label.getSetDataView();
        if (chartDataView != null)
            model.writeProperty(options, "dataView", indents, model.expandText(chartDataView.getName()));
    }

    /**
     * Writes the JCChartLabel specific properties. This handles saving properties depending on the Labels attach method. 
     * Note: The default values of the label's object is also called so only non default properties are written.
     *
     * @param model the Save handle object to which data is written.
     * @param options the property tag, if any, to be written to the final file; may be <CODE>null</CODE>.
     * @param indents the amount of indentation.
     */
    public void saveAttachProperties(PropertyPersistorModel model, String options, int indents)
            throws JCIOException
    {
        int ix2;
        Point p, dp;
        JCDataCoord dataCoord, dataCoordDefault;
        
        int increment = PropertySaveFactory.tabIncrement;
        
        // Only the block for the current attach method is written. Attach methods other than 1, 2
        // and 3 write no position.
        switch (label.getAttachMethod()) {
            case 1: // attached to a pixel coordinate
                p = label.getCoord(); 
                dp = (defaultLabel.getCoord());
                // x and y are written together whenever either differs from the default label, so
                // a change to x alone still saves both values.
                if (p.x != dp.x || p.y != dp.y) {
             
                    ix2 = model.writeBegin("coord", indents+increment);
                    if (p.x != dp.x || p.y != dp.y) {
                        model.writeProperty(options, "x", ix2, new Integer(p.x));
                        model.writeProperty(options, "y", ix2, new Integer(p.y));
                    }
                    model.writeEnd(null,indents,true,false);
                }
                break;

            case 2: // attached to a data coordinate
                dataCoord = label.getDataCoord(); 
                dataCoordDefault = defaultLabel.getDataCoord();
                // Same rule as the pixel case: both data coordinates are written if either
                // differs, compared exactly as doubles.
                if (dataCoord.getX() != dataCoordDefault.getX() || dataCoord.getY() != dataCoordDefault.getY()) {
           
                    ix2 = model.writeBegin("data-coord", indents+increment);
                    if (dataCoord.getY() != dataCoordDefault.getY() || dataCoord.getX() != dataCoordDefault.getX()) {
                        model.writeProperty(options, "x", ix2, new Double(dataCoord.getX()));
                        model.writeProperty(options, "y", ix2, new Double(dataCoord.getY()));
                    }
                    model.writeEnd(null,indents,true,false);
                }
                break;

            case 3: // attached to a data index
                // The data index is compared with a fresh JCDataIndex and saved at the caller's
                // indentation with the caller's options.
                PropertySaveFactory.save(model, label.getDataIndex(), new JCDataIndex(), options, indents);
                break;
        }
    }
}
