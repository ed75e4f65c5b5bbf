package com.klg.jclass.chart.property.xml;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.data.XMLDataHandler;
import com.klg.jclass.chart.property.ChartDataViewPropertySave;
import com.klg.jclass.chart.property.PropertySaveFactory;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputDataProperties;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.xml.JCXMLFilePersistor;
import com.klg.jclass.util.property.xml.JCXMLStringPersistor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * The ChartDataViewXMLPropertySave class extends the ChartDataViewPropertySave 
 * class to write out XML Property data for a JCChart's <code>ChartDataView</code>.
 */
public class ChartDataViewXMLPropertySave extends ChartDataViewPropertySave
{
    /**
     * Writes the data of the data model as embedded XML to the output of the
     * persistor.
     *
     * @param model the Save handle object to which data is written.
     * @param odp the output data properties.
     * @param dataOptions the property tag, if any; may be <CODE>null</CODE>.
     * @param indents the amount of indentation.
     * @param dataModel the data model to write.
     */
    protected void saveEmbededData(PropertyPersistorModel model,
        OutputDataProperties odp, String dataOptions, int indents, ChartDataModel dataModel)
        throws JCIOException
    {
        XMLDataHandler handler = new XMLDataHandler(null);
        int increment = PropertySaveFactory.tabIncrement;
        
        // A file persistor writes through its Writer when it has one and falls back to its
        // OutputStream. With neither, no data is written and no error is raised.
        if (model instanceof JCXMLFilePersistor) {
            JCXMLFilePersistor modelFile = (JCXMLFilePersistor)model;
            try {
                Writer writer = modelFile.getWriter(); 
                if (writer != null) { 
                    handler.writeDataToXML(dataModel, writer, indents, increment, false);
                } else {
                    OutputStream os = modelFile.getOutputStream();
                    if (os != null) {
                        handler.writeDataToXML(dataModel, os, indents, increment, false);
                    }
                }
            } catch (IOException e) {
                // Write failures are dropped when the output properties ask to ignore external
                // resource exceptions. Otherwise they are rethrown as JCIOException with the cause
                // kept.
                if (!odp.ignoreExternalResourceExceptions())
                    throw new JCIOException(e.getMessage(), e);
            }
        } else if (model instanceof JCXMLStringPersistor) {
            // A string persistor appends to its buffer. Persistor types other than these two get
            // no embedded data.
            JCXMLStringPersistor modelString = (JCXMLStringPersistor)model;
            handler.writeDataToXML(dataModel, modelString.getStringBuffer(), indents, increment, false);
        }
    }

    /**
     * Writes the chart-data-file element that names the external data file. Nothing is written
     * when the expanded property name is null.
     */
    protected void saveDataFileProperties (PropertyPersistorModel model, String options, int indents, OutputDataProperties odp)
    {
        String fileName = model.expandText(odp.getPropertyName());
        if (fileName == null) return;
        int i = model.writeBegin("chart-data-file", indents+PropertySaveFactory.tabIncrement);
        model.writeProperty(options, "fileName", i, fileName);
        model.writeProperty(options, "fileType", i, odp.getSaveType());
        model.writeProperty(options, "fileAccess", i, odp.getFileAccessStringFromEnum(odp.getFileAccess(),false));
        String charSet = odp.getFileCharset();
        // The JISAutoDetect charset is left out, so a file saved with it has no fileCharset entry.
        // Any other charset is written.
        if (!charSet.equals("JISAutoDetect"))
            model.writeProperty(options, "fileCharset", i, charSet);
            
        model.writeEnd(null, indents, true, false);
    }
}
