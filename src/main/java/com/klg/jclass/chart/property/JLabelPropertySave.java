package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.label.JCLabel;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Responsible for saving the properties related to a JLabel
    */
public class JLabelPropertySave extends ComponentPropertySave {

	/**
	 * Returns true if a chart's layout hints, the text, alignment, image map info or output
	 * properties need saving; each later test runs only while nothing has been found yet.
	 */
	public boolean checkProperties(PropertyPersistorModel lm) {
	    boolean bval = false;

        Object obj = lm.getHelperObject();

		// If we DO have a helper object then it should be a JCChart
	    // and when it passes the test, then we know we need to save
		// LayoutHints
		if (obj != null && obj instanceof JCChart) {
	        // This assumes component is a JComponent when the helper object is a chart.
	        if (checkLayoutHints((JCChart)obj, (JComponent)component)) bval = true;
	    }

		JLabel label = (JLabel) component;
        // This assumes defaultComponent is a JLabel of the same kind.
        JLabel dlabel = (JLabel) defaultComponent;

        String text = label.getText();

	    if (!bval) {
            if (super.checkProperties(lm) || determineSaveText(lm,text) != null ||
			    label.getHorizontalAlignment() != dlabel.getHorizontalAlignment() ||
			    label.getVerticalAlignment() != dlabel.getVerticalAlignment() ||
			    label.getHorizontalTextPosition() != dlabel.getHorizontalTextPosition() ||
			    label.getVerticalTextPosition() != dlabel.getVerticalTextPosition()) {
			    bval = true;
		    }
		}

	    // if either the header or footer has image map info set then
		// we want to say we have properties to save
		if (!bval && obj instanceof JCChart) {
			JCChart chart = (JCChart)obj;
			ImageMapInfo info = null;

			// Any label other than the chart's header is treated as the footer.
			if (super.component == chart.getHeader() ) {
                info = chart.getHeaderImageMapInfo();
			} else {
			    info = chart.getFooterImageMapInfo();
			}

			if (info != null && !info.isEmpty()) bval = true;
		}

    if(!bval && label instanceof JCLabel) {
      JCLabel jlabel = (JCLabel)label;
      // if the output properties are not null then there is
      // something to persist
      if(jlabel.getOutputProperties() != null) bval = true;
    }

		return bval;
	}

    /**
     * The chart label has a default text.  We need to
     * know if it's the same or different.  Ideally, we wont persist
     * it, but if it is different we need to.
     */
    protected String determineSaveText(PropertyPersistorModel lm,
            String text) {
        Object obj = lm.getHelperObject();
		if (obj != null && obj instanceof JCChartLabel) {
            JCChartLabel tmp = (JCChartLabel)obj;
            String deftext =  tmp.getDefaultText();
            if (deftext != null && text != null) {
                // now we need to see if we should save at all
                if (deftext.equals(text)) {
                    // we don't want to save because it's the default
                    text = null;
                }
            }
		}
		return text;
    }
	public void saveProperties(PropertyPersistorModel lm,
		String evt_key,
		int tabcnt
		) throws JCIOException {
	   
        if (!checkProperties(lm)) return;
        
        int tabs = tabcnt;

        // The tag name is the calling relative property position.
	    String name = evt_key.substring(0, evt_key.lastIndexOf("."));
        int index = name.lastIndexOf(".");
        name = (index >= 0) ? name.substring(index + 1) : name;
	    
        // ChartLabel has special meaning for names - they should just be "Label"
	    if (name.equals("chartLabel")) {
            name = "label";
	    }

		// tabs is the indentation inside the tag that later writeEnd(name, tabcnt) closes.
		tabs = lm.writeBegin(name, tabcnt);

        // write properties
        JLabel label = (JLabel) component;
        JLabel dlabel = (JLabel) defaultComponent;

	    int value;
		String[] strings;
		int[] values;

        String text = label.getText();
        text = determineSaveText(lm, text);
		if (text != null) {
			lm.writeProperty(evt_key, "text", tabs, lm.expandText(text));
        }

	    value = label.getHorizontalAlignment();
		strings = JCSwingTypeConverter.horizontalAlignmentStrings;
		values = JCSwingTypeConverter.horizontalAlignmentValues;
		if (value != dlabel.getHorizontalAlignment()) {
			lm.writeProperty(evt_key, "horizontalAlignment", tabs, JCTypeConverter.fromEnum(value,
		                     strings, values));
	    }

	    value = label.getVerticalAlignment();
		strings = JCSwingTypeConverter.verticalAlignmentStrings;
		values = JCSwingTypeConverter.verticalAlignmentValues;
		if (value != dlabel.getVerticalAlignment()) {
			lm.writeProperty(evt_key, "verticalAlignment", tabs, JCTypeConverter.fromEnum(value,
	                         strings, values));
	    }

	    // JLabel related
	    value = label.getHorizontalTextPosition();
		if (value != dlabel.getHorizontalTextPosition()) {
			lm.writeProperty(evt_key, "horizontalTextPosition", tabs, JCTypeConverter.fromEnum(value,
		                     JCSwingTypeConverter.horizontalAlignmentStrings,
		                     JCSwingTypeConverter.horizontalAlignmentValues));
	    }

	    // JLabel related
	    value = label.getVerticalTextPosition();
		if (value != dlabel.getVerticalTextPosition()) {
			// strings and values still hold the vertical-alignment tables here.
			lm.writeProperty(evt_key, "verticalTextPosition", tabs, JCTypeConverter.fromEnum(value,
	                         strings, values));
	    }
	    
        // The final flag differs from the other writeEnd calls; the tag opened above is closed at
        // the end with name.
        lm.writeEnd(null, tabcnt, true, true);
        // now check and post children components
	    if(super.checkProperties(lm)) {
            // Component properties from the superclass go one level deeper inside this label's
            // tag.
            super.saveProperties(lm, evt_key, 
                                 tabcnt + PropertySaveFactory.tabIncrement);
	    }

        // JCLABEL PROPERTIES
        // if its a JCLabel, then need to save the <image-file> property
	    if(label instanceof JCLabel) {
            JCLabel jcLabel = (JCLabel)label;
	        OutputProperties op = jcLabel.getOutputProperties();
            if(op != null) {
                // get the image file name and access type
                String imgfile = op.getPropertyName();
                int access = op.getFileAccess();
                
                // An output property with no file name writes no image-file element.
                if(imgfile != null && imgfile.length() > 0) {
                    // write the data
                    int tmptab = lm.writeBegin("image-file", 
                                               tabcnt + PropertySaveFactory.tabIncrement);
                    // always use the evt_key for this file
                    String imgkey = evt_key + "image.";
                    lm.writeProperty(imgkey, "fileName", tmptab, imgfile);
                    lm.writeProperty(imgkey, "fileAccess", tmptab, 
                                     op.getFileAccessStringFromEnum(access, false));
                    
                    // now write end
                    lm.writeEnd(null, tabs, true, false);
                }
            }
	    }

        // save the layout hints when the helper object is a chart
        Object obj = lm.getHelperObject();
        if (obj instanceof JCChart) {
            saveLayoutHints(lm, (JCChart)obj, (JComponent)component, evt_key, 
                            tabcnt + PropertySaveFactory.tabIncrement);
        }

		// see if header or footer has image mapinfo and if it isn't defaulted
		// if true then we need to persist
	    if (obj != null && obj instanceof JCChart) {
			JCChart chart = (JCChart)obj;
			ImageMapInfo info = null;

			if (super.component == chart.getHeader() ) {
                info = chart.getHeaderImageMapInfo();
			} else {
			    info = chart.getFooterImageMapInfo();
			}

			// if we have a non-default set then we need to save it
	        if (info != null && !info.isEmpty()) {
                // An empty ImageMapInfo serves as the default, so only settings that differ from
                // it are saved.
                PropertySaveFactory.save(lm, info, new ImageMapInfo(),
					     evt_key + "imageMapInfo.", tabcnt);
			}

		}
        // close the current tag
	    lm.writeEnd(name, tabcnt, true, false);
    }

}
