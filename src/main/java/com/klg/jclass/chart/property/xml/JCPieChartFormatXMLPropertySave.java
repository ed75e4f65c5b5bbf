/*
 * Writes a pie format's "Other" slice settings and its exploded-slice list as XML, comparing
 * against a default format so only changed values appear. Fill styles, image-map entries and
 * series points are handed to other savers, nested inside list elements.
 */
package com.klg.jclass.chart.property.xml;

import com.klg.jclass.chart.property.JCPieChartFormatPropertySave;
import com.klg.jclass.chart.property.PropertySaveFactory;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

import java.awt.Point;

/** 
 * The JCPieChartFormatXMLPropertySave class extends JCPieChartFormatPropertySave 
 * to write out XML Property data.
 */
public class JCPieChartFormatXMLPropertySave extends JCPieChartFormatPropertySave
{
    /**
     * Adds the "Other" properties to the final file.
     */
    public void saveOtherProperties(PropertyPersistorModel model, String options, int indents, int optionNum)
            throws JCIOException
    {
        ImageMapInfo[] iml;
        ImageMapInfo  im,defaultIMI;   
        
        String otherLabel = format.getOtherLabel();
        String dl = defaultFormat.getOtherLabel();
        // Null is handled on both sides, so two null labels count as equal and nothing is written.
        if (otherLabel != null ? !otherLabel.equals(dl) : dl != null )
            model.writeProperty(options, "otherLabel", optionNum, model.expandText(otherLabel));
            
        model.writeEnd(null, indents, true, true);
        
        PropertySaveFactory.save(model,format.getOtherStyle().getFillStyle(),
            defaultFormat.getOtherStyle().getFillStyle(), options + "other.",indents);
    
        // One default instance serves every image-map comparison below, so only fields that differ
        // from a fresh ImageMapInfo are written.
        defaultIMI = new ImageMapInfo();
        iml = format.getOtherImageMapInfo();
        if (!ImageMapInfo.isEmpty(iml)){
            // Slice entries sit one tab deeper, inside the list element. If ImageMapInfo.isEmpty
            // reports the array empty, no list is written.
            int ix2 = indents+PropertySaveFactory.tabIncrement;
            model.writeBegin("other-slice-image-map-info-list", ix2);
            model.writeEnd ("", ix2, true, true);
            for(ImageMapInfo anIml : iml)
                PropertySaveFactory.save(model,anIml,defaultIMI,options + "otherSliceImageMapInfo.", ix2);
            model.writeEnd("other-slice-image-map-info-list", ix2, true, false);
        }       
        // The legend entry sits at the outer indent, outside the slice list. It is skipped when
        // null or empty.
        im = format.getOtherLegendImageMapInfo();
        if (im != null && !im.isEmpty())
            PropertySaveFactory.save(model, im, defaultIMI, 
                options + "otherSliceImageMapInfoLegend.", indents);
    }

    /**
     * Adds the list of exploded pie slices to the final file, one series-point per slice.
     */
    public void saveExplodedSliceProperties(PropertyPersistorModel model, String options, int indents)
    {
        // saveSeriesPoint writes y as the series and x as the point, so Point(4, 2) becomes series
        // 2, point 4. A null or empty list writes nothing.
        Point[] p = format.getExplodeList();
        if (p != null && p.length > 0){
            model.writeBegin("explode-list",indents);
            model.writeEnd (null, indents, true, true);
            for (Point aP : p)
                JCChartXMLPropertySave.saveSeriesPoint (model, aP, options , indents + PropertySaveFactory.tabIncrement);
            model.writeEnd("explode-list", indents, true, false);
        }
    }
}
