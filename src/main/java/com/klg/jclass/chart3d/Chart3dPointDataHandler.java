/*
 * Keeps a Chart3dPointData's series in step with its point data model. reset rebuilds every series
 * from the model's point arrays, reload refreshes points only when the series count is unchanged,
 * and handleEvent sends each typed change event to one narrow update method. Each method reads the
 * model's current arrays and indexes them by series, returning false with nothing changed when the
 * source, index or array is missing. Labels come only from labelled models, and z edits go back to
 * the model only when it is editable.
 */
package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.event.Chart3dDataEvent;
import com.klg.jclass.chart3d.event.Chart3dPointDataEvent;
import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.util.List;

import javax.vecmath.Point3d;

public class Chart3dPointDataHandler extends Chart3dDataHandler
{
    public Chart3dPointDataHandler( Chart3dPointData data)
    {
        super( data);    
    }

    @Override
    public boolean handleEvent( Chart3dDataModel ds, Chart3dDataEvent evt)
    {
        boolean retVal = false;

        if( ds == null) return retVal;
        if( evt == null) return retVal;

        // handle the basic events in the super class
        retVal = super.handleEvent( ds, evt);
        // A true result from the base handler means the event was already applied, so the
        // point-specific switch runs only for events the base class declines.
        if( retVal ) return retVal;

        Chart3dPointDataModel pointDataSource = (Chart3dPointDataModel)ds;

        if( (evt instanceof Chart3dPointDataEvent) == false ) return retVal;
        Chart3dPointDataEvent pointEvent = (Chart3dPointDataEvent)evt;

        // Types 5 to 11 are the point events handled below; any other type on a point event throws
        // a RuntimeException with a localized message instead of returning false.
        int eventType = pointEvent.getType();

        // handle the point data events        
        switch( eventType)
        {
            case 5:
                retVal = reloadPoint( pointDataSource, 
                                      pointEvent.getSeries(), 
                                      pointEvent.getPoint());
                break;
    
            case 6:
                retVal = reloadSeries( pointDataSource, pointEvent.getSeries());
                break;
    
            case 7:
                retVal = addSeries( pointDataSource);
                break; 
        
            case 8:
                retVal = insertSeries( pointDataSource, pointEvent.getSeries());
                break;
    
            case 9:
                retVal = removeSeries( pointDataSource, pointEvent.getSeries());
                break;

            case 10:
                retVal = reloadSeriesLabel( pointDataSource, pointEvent.getSeries());
                break;
    
            case 11:
                retVal = reloadAllSeriesLabels( pointDataSource);
                break;
    
            default:
                throw new RuntimeException( LocaleBundle.string("Unknown event type: ") + eventType);
        }
        return retVal;
    }

    @Override
    public boolean reset( Chart3dDataModel ds)
    {
        // Order matters: the series list is rebuilt first, because labels are then written onto
        // the new series objects. A null point array from the model empties the list and leaves
        // the data marked not OK.
        if( ds == null) return false;

        Chart3dPointData pointdata = (Chart3dPointData)data;
        Chart3dPointDataModel pointDataSource = (Chart3dPointDataModel)ds;

        pointdata.makePointSeriesList( pointDataSource.getPoints());
        reloadAllSeriesLabels( pointDataSource);
        reloadHoleValue( ds);
        reloadDataSourceName( ds);
        return true;
    }

    @Override
    public boolean reload( Chart3dDataModel ds)
    {
        // Unlike reset, points change only if the model still has exactly as many series.
        // Otherwise refreshPointSeriesList returns quietly and the old points stay, while labels
        // and the hole value are still reloaded. The data source name is not reloaded here.
        if( ds == null) return false;

        Chart3dPointData pointdata = (Chart3dPointData)data;
        Chart3dPointDataModel pointDataSource = (Chart3dPointDataModel)ds;
        
        // test the new data array with series against the
        // old series information.
        pointdata.refreshPointSeriesList( pointDataSource.getPoints());
         
        // reload series names
        reloadAllSeriesLabels( pointDataSource);

        // reload holevalue
        reloadHoleValue( ds);
        return true;
    }

    /**
     * The point index only gates the call: it must lie within the series' current length, and then
     * the whole array of series s is replaced from the model. Unlike add, insert and remove, no
     * data check runs afterwards.
     */
    public boolean reloadPoint( Chart3dPointDataModel pointDataSource, int s, int r)
    {
        if( pointDataSource == null) return false;

        Chart3dPointData pointdata = (Chart3dPointData)data;

        // verify the series number
        if( s < 0 || s >= pointdata.getNumSeries()) return false;
        
        Chart3dPointSeries ser = pointdata.getSeries().get(s);

        // verify the point number
        if( r < 0 || r >= ser.getNumPoints()) return false;
        
        Point3d[][] pts = pointDataSource.getPoints();
        if( pts == null || s >= pts.length ) return false;

        ser.setPoints( pts[s]);
        return true;
    }

    public boolean reloadSeries( Chart3dPointDataModel pointDataSource, int s)
    {
        if( pointDataSource == null) return false;

        Chart3dPointData pointdata = (Chart3dPointData)data;

        // verify the series number
        if( s < 0 || s >= pointdata.getNumSeries()) return false;

        Chart3dPointSeries ser = pointdata.getSeries().get(s);

        // The model array must still reach index s. Series s then holds that array itself, with
        // its point count reset to the array's length.
        Point3d[][] pts = pointDataSource.getPoints();
        if( pts == null || s >= pts.length ) return false;
        
        ser.setPoints(pts[s]);
        return true;
    }

    public boolean addSeries( Chart3dPointDataModel pointDataSource)
    {
        if( pointDataSource == null) return false;

        Chart3dPointData pointdata = (Chart3dPointData)data;        
        // The next series to load is the one at the current count. With 3 series loaded and a
        // model holding 4 arrays, pts[3] is appended; with only 3 arrays the call returns false.
        int s = pointdata.getNumSeries();

        Point3d[][] pts = pointDataSource.getPoints();
        if( pts == null || s >= pts.length ) return false;

        pointdata.addSeries(pts[s]);
        return true;
    }

    public boolean insertSeries( Chart3dPointDataModel pointDataSource, int s)
    {
        if( pointDataSource == null) return false;

        Chart3dPointData pointdata = (Chart3dPointData)data;

        // verify the series number
        if( s < 0 || s >= pointdata.getNumSeries()) return false;
        
        // s must name an existing series, so this path never appends at the end. The model's array
        // s goes in before the current series s, which moves up by one along with every later
        // series.
        Point3d[][] pts = pointDataSource.getPoints();
        if( pts == null || s >= pts.length ) return false;

        pointdata.addSeries( pts[s], s);
        return true;
    }

    public boolean removeSeries( Chart3dPointDataModel pointDataSource, int s)
    {
        if( pointDataSource == null) return false;

        Chart3dPointData pointdata = (Chart3dPointData)data;

        // verify the series number
        if( s < 0 || s >= pointdata.getNumSeries()) return false;
        // The model is not consulted here; the series is dropped and the later ones shift down by
        // one.
        pointdata.removeSeries(s);
        return true;
    }
	
    /**
     * Only labelled models supply labels. The label field is set directly, bypassing setLabel, so
     * no change notice is raised on the data.
     */
    public boolean reloadSeriesLabel( Chart3dPointDataModel pointDataSource, int s)
    {
        if( pointDataSource == null) return false;
        if( pointDataSource instanceof LabelledChart3dPointDataModel == false ) return false;

        Chart3dPointData pointdata = (Chart3dPointData)data;
        LabelledChart3dPointDataModel serSource = (LabelledChart3dPointDataModel)pointDataSource;
        String[] labels = serSource.getSeriesLabels();

        // verify the series number
        if( labels == null ||
            s < 0 || 
            s >= pointdata.getNumSeries() ||
            s >= labels.length ) return false;

        List<Chart3dPointSeries> serList = pointdata.getSeries();
        if( serList == null ) return false;

        Chart3dPointSeries ser = serList.get(s);
        ser.label = labels[s];
        return true;
    }

    public boolean reloadAllSeriesLabels( Chart3dPointDataModel pointDataSource)
    {
        if( pointDataSource == null) return false;
        if( pointDataSource instanceof LabelledChart3dPointDataModel == false ) return false;

        Chart3dPointData pointdata = (Chart3dPointData)data;
        LabelledChart3dPointDataModel serSource = (LabelledChart3dPointDataModel)pointDataSource;
        String[] labels = serSource.getSeriesLabels();

        if( labels == null || pointdata.getNumSeries() == 0 ) return false;
        
        List<Chart3dPointSeries> serList = pointdata.getSeries();
        if( serList == null ) return false;

        // Copies labels for the first min(series count, label count) series. With 4 series and 2
        // labels, series 0 and 1 change and series 2 and 3 keep their old labels.
        for( int s=0; (s < pointdata.getNumSeries() && s < labels.length); s++)
        {
            Chart3dPointSeries ser = serList.get(s);
            ser.label = labels[s];
        }

        return true;
    }

    /**
     * Only point indexes are accepted, and the edit is passed on only when the data source is
     * editable. The result is whatever the model's setZValue returns, and the local series are not
     * touched here.
     */
    @Override
    public boolean editZValue( JCData3dIndex idx, double z)
    {
        boolean retVal = false;

        if( idx == null ) return retVal;
        if( (idx instanceof JCData3dPointIndex) == false ) return retVal;

        JCData3dPointIndex pi = (JCData3dPointIndex)idx;

        Chart3dDataModel ds = data.getDataSource();
        if( ds == null ) return retVal;

        if( (ds instanceof EditableChart3dDataModel) == false ) return retVal;

        EditableChart3dDataModel edsrc = (EditableChart3dDataModel)ds;
        retVal = edsrc.setZValue( pi, z);
        return retVal;
    }
}
