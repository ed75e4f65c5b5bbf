/*
 * Writes a JCEnvelope to a property persistor as an envelope element. The superclass writes the
 * threshold attributes, and drawnWithData follows only when it differs from the default envelope.
 * A nested envelope-data block then lists every x value and each row of y values, and the chart
 * style and hole style are handed to PropertySaveFactory last. setSource and setDefault must both
 * have received JCEnvelope objects first; otherwise saveProperties prints a failure and writes
 * nothing. Each element is opened by writeBegin, finished by a writeEnd whose last flag is true,
 * and closed by a writeEnd naming it with last flag false.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCEnvelope;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

/**
*    Save JCEnvelope properties
 */

public class JCEnvelopePropertySave extends JCAbstractThresholdPropertySave {

      /**
       * Step added to the indentation for each nested level of the data block.
       */
      protected int increment = PropertySaveFactory.tabIncrement;

      /**
       * Envelope being saved; stays null when setSource receives any other type.
       */
      protected JCEnvelope envelope = null;
      /**
       * Reference envelope whose values decide which properties can be left out.
       */
      protected JCEnvelope defaultEnvelope = null;

      public JCEnvelopePropertySave()
      {


      }

      public void setSource (Object obj)
      {
            // The superclass gets the object first, so its threshold attributes are saved from it
            // as well.
            super.setSource(obj);
            if (obj instanceof JCEnvelope)
                  envelope = (JCEnvelope)obj;
      }
      public void setDefault (Object obj)
      {
            super.setDefault(obj);
            if (obj instanceof JCEnvelope)
                  defaultEnvelope = (JCEnvelope)obj;
      }

      /**
       * Returns true whatever the state; the null checks happen in saveProperties instead.
       */
      public boolean checkProperties(PropertyPersistorModel persistor)
      {
            return true;
      }

      /**
       Save the properties of a JCEnvelope.
      @param persistor the persistor to write to
      @param keyPath the parent keyPath
      @param ident the indentation level
      @exception JCIOException I/O problem occurred while saving the properties
      */
      public void saveProperties(PropertyPersistorModel persistor, String keyPath, int ident)
      throws JCIOException
      {
            // Both are needed, because drawnWithData is compared against the default envelope.
            if (envelope == null || defaultEnvelope == null)
            {
                  System.out.println("FAILURE: No envelope set");
                  return;
            }
            // The returned indentation is used for the superclass attributes and drawnWithData,
            // which sit inside the envelope element.
            int indent = persistor.writeBegin("envelope", ident);

            // Write out the JCAbstractThresholdPropertySave attributes
            super.saveProperties(persistor,keyPath,indent);

            // write out data

            boolean draw     = envelope.isDrawnWithData();

            // Left out when equal to the default's value.
            if (draw != defaultEnvelope.isDrawnWithData())
                  persistor.writeProperty(keyPath, "drawnWithData", indent, draw);

            // Finishes the envelope opening so the data block and the styles can nest inside it.
            persistor.writeEnd(null, ident, true, true);

            // The data block sits one increment deeper than the envelope element.
            saveEnvelopeData(persistor, keyPath, ident + increment);

            // write out child properties
            JCChartStyle chartStyle = envelope.getChartStyle();

            // The chart style is compared with a fresh default from makeDefault(null), so only its
            // changed values are written.
            if (chartStyle != null)
                  PropertySaveFactory.save(persistor, chartStyle, JCChartStyle.makeDefault(null),keyPath, ident);

            JCChartStyle holeStyle = envelope.getHoleStyle();

            if (holeStyle != null)
            {
                  // Only HTML output gets an explicit hasHoleStyle flag; other types carry just
                  // the hole-prefixed entries.
                  if (persistor.getType().equals("HTML"))
                        persistor.writeProperty(keyPath, "hasHoleStyle", ident, Boolean.TRUE);

                  // The hole. prefix keeps the hole style's keys apart from the chart style's
                  // keys, which share the same keyPath.
                  PropertySaveFactory.save(persistor, holeStyle, JCChartStyle.makeDefault(null),keyPath + "hole.", ident);
                 
            }

            persistor.writeEnd("envelope", ident, true, false);
      }
      /**************************************************************
      * creates and returns a string representation of a double value
      **************************************************************/
      static public String doubleToString(double d,double hole, boolean isXAxis)
      {
            String retString = null;
            // The hole check comes first and applies only when isXAxis is true: with hole 3.0, the
            // value 3.0 gives hole for the x axis but 3.0 otherwise. Double.MAX_VALUE gives max
            // and Double.MIN_VALUE gives min.
            if (isXAxis && d == hole)
                  retString = "hole";
            else if (d == Double.MAX_VALUE)
                  retString = "max";
            else if (d == Double.MIN_VALUE)
                  retString = "min";
            else
                  retString = String.valueOf(d);
            return retString;
      }
      /***************************************************************
      * save the data contents of the envelope
      ****************************************************************/
      protected void saveEnvelopeData(PropertyPersistorModel persistor, String keyPath, int ident) throws JCIOException
      {
            // Stays false throughout, so neither x nor y values are written as hole here.
            boolean isXAxis = false;
            double[] xValue;
            double[][] dataArray;
            persistor.writeBegin("envelope-data", ident);
            // Finishes the envelope-data opening so the lists can nest inside it.
            persistor.writeEnd("", 0,true, true);

            int indent = ident + increment;
            persistor.writeBegin("x-data-list",indent);
            persistor.writeEnd("", 0,true, true);
            indent += increment;

            xValue = envelope.getXValues();
            // Each x value becomes one x-data element whose text is the string from
            // doubleToString.
            for (int i = 0; i < xValue.length;i++)
            {
                  persistor.writeBegin("x-data", indent);
                  persistor.writeEnd("", 0,false, true);
                  persistor.writeString(doubleToString(xValue[i],envelope.getHoleValue(),isXAxis), 0);
                  persistor.writeEnd("x-data", 0, true, false);
            }
            // Steps back out before closing, so the closing tag lines up with x-data-list's
            // opening.
            indent -= increment;
            persistor.writeEnd("x-data-list", indent, true, false);
            // Each row of the two-dimensional y array becomes its own y-data-list at the same
            // level as the x-data-list.
            dataArray = envelope.getYValues();
            for (int i = 0; i < dataArray.length ;i++)
            {
                  persistor.writeBegin("y-data-list", indent);
                  persistor.writeEnd("", 0,true, true);
                  indent += increment;
                  for (int j = 0; j < dataArray[i].length;j++)
                  {
                        persistor.writeBegin("y-data", indent);
                        persistor.writeEnd("", 0,false, true);
                        persistor.writeString(doubleToString(dataArray[i][j],envelope.getHoleValue(),isXAxis),0);
                        persistor.writeEnd("y-data", 0, true, false);
                  }
                  // Restores the level after each row, so every y-data-list opens at the same
                  // indentation.
                  indent -= increment;
                  persistor.writeEnd("y-data-list", indent, true, false);
            }

            // Here indent equals ident plus one increment, since each list restores it after
            // nesting; subtracting gives ident, the level envelope-data was opened at. With ident
            // 4 and increment 2, indent runs 6, 8 inside the lists, back to 6, then 4.
            indent -= increment;
            persistor.writeEnd("envelope-data", indent, true, false);
      }
}
