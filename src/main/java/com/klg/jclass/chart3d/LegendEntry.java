/*
 * Holds the data index, parent style and optional draw style that make up one legend entry, and
 * builds a localized text description of them. toString picks its wording from the runtime type of
 * the data index: contour indexes report level and value range, point indexes report series and
 * point, and anything else reports only the two styles.
 */
package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.io.Serializable;

//
//  This class stores a pairing of drawstyle/series.point index for a single legend entry
//
public class LegendEntry implements Serializable {

    /**
     * Chosen at construction; its runtime type decides which branch of toString runs.
     */
    protected JCData3dIndex dataIndex = null;
    protected Object drawStyle = null;          // Can be JCChart3d style,contour style,etc
    protected Object parentStyle = null;        // Can be JCChart3d style,contour style,etc

    /**
     * Leaves drawStyle null, so toString prints null for the draw style.
     */
    public LegendEntry(JCData3dIndex dataIndex, Object parentStyle) {

        this.dataIndex = dataIndex;
        this.parentStyle = parentStyle;
    }

    public LegendEntry(JCData3dIndex dataIndex, Object parentStyle, Object drawStyle) {

        this.dataIndex = dataIndex;
        this.parentStyle = parentStyle;
        this.drawStyle = drawStyle;
    }

    @Override
    public String toString() {
        // Contour indexes are tested before point indexes, so a contour index is described by its
        // level and its lower and upper range values.
        if (dataIndex instanceof JCData3dContourIndex) {
            JCData3dContourIndex contourIndex = (JCData3dContourIndex) dataIndex;
            return "LegendEntry:  " + LocaleBundle.string("level") +
                    " " + contourIndex.getContourStyleIndex() +
                    " " + LocaleBundle.string("minimum") +
                    " " + contourIndex.getLowerContourRangeValue() +
                    " " + LocaleBundle.string("maximum") +
                    " " + contourIndex.getUpperContourRangeValue() +
                    " " + LocaleBundle.string("parent style") + " " + parentStyle +
                    " " + LocaleBundle.string("draw style") + " " + drawStyle;
        } else if (dataIndex instanceof JCData3dPointIndex) {
            JCData3dPointIndex pointIndex = (JCData3dPointIndex) dataIndex;
            return "LegendEntry:  " + LocaleBundle.string("series") +
                    " " + pointIndex.getSeries() +
                    " " + LocaleBundle.string("point") +
                    " " + pointIndex.getPoint() +
                    " " + LocaleBundle.string("parent style") + " " + parentStyle +
                    " " + LocaleBundle.string("draw style") + " " + drawStyle;
        } else {
            // A null dataIndex also lands here, because instanceof is false for null.
            return "LegendEntry:  " + LocaleBundle.string("parent style") + " " + parentStyle +
                    " " + LocaleBundle.string("draw style") + " " + drawStyle;
        }
    }
}
