package com.klg.jclass.chart3d.data;

import com.klg.jclass.chart3d.Chart3dDataModel;
import com.klg.jclass.chart3d.HoleValueChart3dDataModel;
import com.klg.jclass.chart3d.JCData3dIndex;
import com.klg.jclass.chart3d.event.Chart3dDataEvent;
import com.klg.jclass.chart3d.event.Chart3dDataSupport;
import com.klg.jclass.util.JCListenerList;

/**
 * The Base3dDataSource is the base class for the Point and Grid DataSources.
 * It implements subset of the Chart3dDataModel interfaces.
 */
public abstract class Base3dDataSource extends Chart3dDataSupport
    implements Chart3dDataModel, HoleValueChart3dDataModel {

    /**
     * Double.MAX_VALUE is the default sentinel for a missing value.
     */
    protected double holeValue;

    protected String dataSourceName;

    protected JCListenerList chartDataListeners;

    public Base3dDataSource() {
        super();
        holeValue = Double.MAX_VALUE;
    }

    public Base3dDataSource(Object parent) {
        super(parent);
        holeValue = Double.MAX_VALUE;
    }

    /**
     * Returns the value representing a hole. This value is to be ignored by the view.
     * The default is Double.MAX_VALUE.
     */
    public double getHoleValue() {
        return holeValue;
    }

    /**
     * Changing the hole value fires a data event with type 4 and a default index, so views can
     * redraw.
     */
    public void setHoleValue(double aHoleValue) {
        holeValue = aHoleValue;
        int type = 4;
        JCData3dIndex idx = new JCData3dIndex();
        fireChart3dDataEvent(new Chart3dDataEvent(this, type, idx));
    }

    /**
     * Set the data source name.
     *
     * @param dname the data source name
     */
    public abstract void setDataSourceName(String dname);

    /**
     * Returns the data source name.
     *
     * @return Returns the source name.
     */
    public String getDataSourceName() {
        return dataSourceName;
    }
}
