/*
 * Copies axis settings from a PropertyAccessModel onto the JCAxis given to setSource, reading each
 * setting under the supplied key prefix plus a property name. loadProperties runs the superclass
 * load first, then reads scalar settings, grid style, value labels, title and formula. It then
 * loads annotations, then useAnnoTicks, then grids, then time exclusions and image-map info.
 * Annotations and grids are read one way for models whose type is "HTML" and another way for all
 * other models. In both cases an older scheme of default labels, ticks and grid is used when no
 * annotation or grid objects are present.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCAnno;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCGrid;
import com.klg.jclass.chart.JCTimeExclusion;
import com.klg.jclass.chart.JCValueLabel;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;

/** @hide Loads JCAxis properties from a PropertyAccessModel.

    @see JCAxis
*/

public class JCAxisPropertyLoad extends ChartInteriorRegionPropertyLoad
{
    /**
     * Target of every load; assigned by setSource only when the source is a JCAxis, and
     * loadProperties returns early while it is still null.
     */
    protected JCAxis axis = null;

/** @hide
*/
    public void setSource(Object obj)
    {
        // The superclass always receives the source; for a source that is not a JCAxis, the axis
        // field keeps whatever it held before.
        super.setSource(obj);
        if (obj instanceof JCAxis)
        {
            axis = (JCAxis)obj;
        }
    }
/** @hide
*/
    public void loadProperties(PropertyAccessModel model, String key)
                             throws JCIOException
    {
        // Shared region properties are loaded under the same key before the axis-specific ones.
        super.loadProperties(model, key);
        if (axis == null)
        {
            System.out.println("FAILURE: No axis set");
            return;
        }
        String tmp = null;

        // Each property name is the key prefix plus a suffix, so key "x." reads "x.vertical". The
        // axis's current value is passed to the converter as its fallback. Settings without a null
        // check call their setter every time, while guarded ones skip the setter when the property
        // is absent.
        tmp = model.getProperty(key + "vertical");
        axis.setVertical(
            JCTypeConverter.toBoolean(tmp, axis.isVertical()));

        tmp = model.getProperty(key + "logarithmic");
        axis.setLogarithmic(
            JCTypeConverter.toBoolean(tmp, axis.isLogarithmic()));

        // Annotation rotation matches against the XML string table when the model type is "XML"
        // and against the plain table otherwise; both tables pair by position with
        // annRotation_values.
        String[] enumStrings = JCChartEnumMappings.annRotation_strings;
        if (model.getType().equals("XML"))
            enumStrings = JCChartEnumMappings.annRotation_xml_strings;
        int[] enumValues = JCChartEnumMappings.annRotation_values;
        tmp = model.getProperty(key + "annotationRotation");
        axis.setAnnotationRotation(
            JCTypeConverter.toEnum(
                tmp, "annotationRotation", enumStrings, enumValues,
                axis.getAnnotationRotation()));

        tmp = model.getProperty(key + "annotationRotationAngle");
        if (tmp != null)
        {
            axis.setAnnotationRotationAngle(1,
                JCTypeConverter.toDouble(tmp,
                axis.getAnnotationRotationAngle(1)));
        }

        // Annotation method uses the plain string table whatever the model type.
        enumStrings  = JCChartEnumMappings.annotationMethod_strings;
        enumValues   = JCChartEnumMappings.annotationMethod_values;
        tmp = model.getProperty(key + "annotationMethod");
        axis.setAnnotationMethod(
            JCTypeConverter.toEnum(
                tmp, "annotationMethod", enumStrings, enumValues,
                axis.getAnnotationMethod()));

        boolean bln = JCTypeConverter.toBoolean(
            model.getProperty(key + "annotationVisible"),
            axis.isAnnotationVisible());
        axis.setAnnotationVisible(bln);

        bln = JCTypeConverter.toBoolean(
            model.getProperty(key + "annotateToRange"),
            axis.isAnnotateToRange());
        axis.setAnnotateToRange(bln);

        enumStrings  = JCChartEnumMappings.placement_strings;
        enumValues   = JCChartEnumMappings.placement_values;
        tmp = model.getProperty(key + "placement");
        if (tmp != null)
        {
            axis.setPlacement(
                JCTypeConverter.toEnum(
                    tmp, "Placement", enumStrings, enumValues,
                    axis.getPlacement()));
        }

        // The value is an axis name resolved through the chart area.
        tmp = model.getProperty(key + "placementAxis");
        if (tmp != null)
        {
            JCAxis propLoadPlacementAxis =
                axis.getChartArea().findAxisByName(tmp);

            // The setter runs only when the resolved axis is a different reference from the
            // current placement axis.
            JCAxis placeAxis = axis.getPlacementAxis();
            if (propLoadPlacementAxis != placeAxis)
            {
                axis.setPlacementAxis(propLoadPlacementAxis);
            }
        }

        tmp = model.getProperty(key + "reversed");
        axis.setReversed(JCTypeConverter.toBoolean(tmp,
            axis.isReversed()));

        tmp = model.getProperty(key + "placementLocation");
        if (tmp != null)
        {
            axis.setPlacementLocation(JCTypeConverter.toDouble(tmp,
                axis.getPlacementLocation()));
        }

        tmp = model.getProperty(key + "gap");
        axis.setGap(JCTypeConverter.toInt(tmp, axis.getGap()));

        tmp = model.getProperty(key + "timeBase");
        if (tmp != null)
            axis.setTimeBase(JCTypeConverter.toDate(tmp, axis.getTimeBase()));

        // Time units map to long values, so the long overload of toEnum is used here.
        enumStrings  = JCChartEnumMappings.timeUnit_strings;
        long[] longValues = JCChartEnumMappings.timeUnit_values;
        tmp = model.getProperty(key + "timeUnit");
        if (tmp != null)
        {
            long propLoadTimeUnit =
                JCTypeConverter.toEnum(
                    tmp, "timeUnit", enumStrings, longValues,
                    axis.getTimeUnit());
            axis.setTimeUnit(propLoadTimeUnit);
        }

        tmp = model.getProperty(key + "timeFormat");
        if (tmp != null)
            axis.setTimeFormat(tmp);

        tmp = model.getProperty(key + "timeZone");
        // TimeZone.getTimeZone returns the GMT zone for an ID it does not recognize.
        if (tmp != null)
            axis.setTimeZone(TimeZone.getTimeZone(tmp));

        // skipWeekends must be loaded before the exclusion count is taken further down, because
        // that count depends on it.
        tmp = model.getProperty(key + "skipWeekends");
        if (tmp != null)
            axis.setSkipWeekends(JCTypeConverter.toBoolean(
                tmp, axis.getSkipWeekends()));

        tmp = model.getProperty(key + "min");
        if (tmp != null)
            axis.setMin(JCTypeConverter.toDouble(tmp, axis.getMin()));

        tmp = model.getProperty(key + "max");
        if (tmp != null)
            axis.setMax(JCTypeConverter.toDouble(tmp, axis.getMax()));

        tmp = model.getProperty(key + "usePrecisionCalculatedBoundsForInvisibleAxis");
        if (tmp != null)
        {
            boolean usePreciseSetting = axis.getUsePrecisionCalculatedBoundsForInvisibleAxis();
            axis.setUsePrecisionCalculatedBoundsForInvisibleAxis(JCTypeConverter.toBoolean(
                tmp, usePreciseSetting));
        }

        tmp = model.getProperty(key + "showGridLinesOnInvisibleAxis");
        if (tmp != null)
        {
            axis.setShowGridLinesOnInvisibleAxis(JCTypeConverter.toBoolean(
                tmp, axis.getShowGridLinesOnInvisibleAxis()));
        }

        tmp = model.getProperty(key + "precision");
        if (tmp != null)
            axis.setPrecision(JCTypeConverter.toInt(tmp,
                axis.getPrecision()));

        tmp = model.getProperty(key + "tickSpacing");
        if (tmp != null)
            axis.setTickSpacing(JCTypeConverter.toDouble(tmp,
                axis.getTickSpacing()));

        tmp = model.getProperty(key + "numSpacing");
        if (tmp != null)
            axis.setNumSpacing(JCTypeConverter.toDouble(tmp,
                axis.getNumSpacing()));

        tmp = model.getProperty(key + "origin");
        if (tmp != null)
            axis.setOrigin(JCTypeConverter.toDouble(tmp, axis.getOrigin()));

        String[] strngs = JCChartEnumMappings.originPlacement_strings;
        int[] intngs    = JCChartEnumMappings.originPlacement_values;
        tmp = model.getProperty(key + "originPlacement");
        if (tmp != null)
        {
            axis.setOriginPlacement(
                JCTypeConverter.toEnum(
                    tmp, "originPlacement", strngs, intngs,
                    axis.getOriginPlacement()));
        }

        tmp = model.getProperty(key + "grid.visible");
        if (tmp != null)
        {
            axis.setGridVisible(JCTypeConverter.toBoolean(tmp,
                axis.isGridVisible()));
        }

        tmp = model.getProperty(key + "grid.default");
        if (tmp != null)
        {
            axis.setGridDefault(JCTypeConverter.toBoolean(tmp,
                axis.isGridDefault()));
        }

        tmp = model.getProperty(key + "grid.spacing");
        if (tmp != null)
        {
            axis.setGridSpacing(JCTypeConverter.toDouble(tmp,
                axis.getGridSpacing()));
        }

        // The default grid line style is read from names such as "x.grid.color" under the prefix
        // key + "grid.".
        PropertyLoadFactory.load(model, axis.getGridStyle().getLineStyle(),
                                 key + "grid.");

        // valueLabels: either a ';'-separated list of value/label pairs
        // or an array of JCValueLabel objects
        Object propertyObj = model.getPropertyObject(key + "valueLabels");
        // A String value is split on ';' into alternating value and label entries. For
        // "0;Low;10;High", i=0 adds value 0.0 with label "Low" and i=2 adds 10.0 with "High". A
        // value that does not parse uses the fallback 0.0.
        if (propertyObj != null)
        {
            if (propertyObj instanceof String)
            {
                // The String form adds labels one at a time with addValueLabel, whereas the array
                // form hands the whole array to setValueLabels.
                String[] labels = JCTypeConverter.toStringList(
                                      (String)propertyObj, ';', false);
                double value = 0.0;
                for (int i=0; i<labels.length; i+=2)
                {
                    value = JCTypeConverter.toDouble(labels[i], 0.0);
                    axis.addValueLabel(new JCValueLabel(value, labels[i+1]));
                }
            }
            else if (propertyObj instanceof JCValueLabel[])
            {
                axis.setValueLabels((JCValueLabel[])propertyObj);
            }
        }

        tmp = model.getProperty(key + "editable");
        axis.setEditable(JCTypeConverter.toBoolean(tmp, axis.isEditable()));

        // Both flags are read with the axis's current value as the fallback and are always passed
        // to their setters.
        boolean dropLabelsSetting = JCTypeConverter.toBoolean(model.getProperty(key + "dropOverlappingLabels"), axis.getDropOverlappingLabels());
        axis.setDropOverlappingLabels(dropLabelsSetting);
        boolean dropTicksSetting = JCTypeConverter.toBoolean(model.getProperty(key + "dropTicksForHiddenLabels"), axis.getDropTicksForHiddenLabels());
        axis.setDropTicksForHiddenLabels(dropTicksSetting);

        // Title and formula are nested objects with their own loaders, read under the "title." and
        // "formula." sub-prefixes.
        PropertyLoadFactory.load(model, axis.getTitle(), key + "title.");
        PropertyLoadFactory.load(model, axis.getFormula(), key + "formula.");

        // Annotations must be in place before useAnnoTicks is applied, because
        // updateAxisSpacingProperties reads the default label and tick annotations that this call
        // may remove.
        loadAnnoProperties(model, key);

        // "useAnnoTicks" is loaded after the annotations and before the grids.
        tmp = model.getProperty(key + "useAnnoTicks");
        // Unlike most settings, useAnnoTicks falls back to false rather than to the axis's current
        // value.
        if (tmp != null)
        {
            boolean useTicks = JCTypeConverter.toBoolean(tmp, false);
            axis.setUseAnnoTicks(useTicks);
            // Need to ensure that the tickSpacing/numSpacing values are
            // rendered as defined by the current JCAnno Label/Tick objects:
            if (useTicks)
                updateAxisSpacingProperties();
        }

        // Grids load after the annotations and useAnnoTicks, and before the time exclusions.
        loadGridProperties(model, key);

        // Existing exclusions are counted, excluding the weekend one, so that only higher indices
        // create new exclusions. With 3 exclusions and skipWeekends on, minArrayIndex is 2;
        // numExclusions=4 then creates objects from "time-exclusion2." and "time-exclusion3.".
        // Indices 0 and 1 are skipped.
        boolean skipWeekends = axis.getSkipWeekends();
        // Exclusions already on the axis (other than the one produced by
        // 'skipWeekends') are not created again.
        int minArrayIndex = axis.getNumTimeExclusions() - (skipWeekends ? 1 : 0);

        tmp = model.getProperty(key + "numExclusions");
        if (tmp != null)
        {
            // The count is parsed with the Integer constructor, not the converter, so a
            // non-numeric value throws NumberFormatException instead of falling back.
            int numExclusions = new Integer(tmp).intValue();
            for (int i=0; i<numExclusions; i++)
            {
                if (i >= minArrayIndex)   // only for creation
                {
                    JCTimeExclusion timeExc = new JCTimeExclusion();
                    PropertyLoadFactory.load(model, timeExc,
                        key + "time-exclusion" + i + ".");
                    axis.addTimeExclusion(timeExc);
                }
            }
        }
        // load "imageMapInfo" for axis
        ImageMapInfo mapInfo = new ImageMapInfo();
        // A fresh ImageMapInfo is loaded and assigned only when the load left it non-empty, so
        // otherwise the axis keeps its current image-map info.
        PropertyLoadFactory.load(model, mapInfo, key+"imageMapInfo.");
        if (!mapInfo.isEmpty()) axis.setImageMapInfo(mapInfo);
    }

    /** Updates the Axis's tickSpacing/numSpacing property settings
     *  to reflect the desired values as defined by its defaultLabels
     *  and defaultTicks JCAnno objects.
     */
    private void updateAxisSpacingProperties()
    {
        // Set the spacing properties:
        JCAnno tickLabels = axis.getDefaultLabels();
        // Spacing is copied only from an annotation whose increment is not the default. For
        // example, labels with increment 5 set numSpacing to 5. A missing default label or tick
        // annotation leaves the matching spacing unchanged.
        if (tickLabels != null && !tickLabels.getIncrementIsDefault())
            axis.setNumSpacing(tickLabels.getIncrementValue());

        JCAnno ticks = axis.getDefaultTicks();
        if (ticks != null && !ticks.getIncrementIsDefault())
            axis.setTickSpacing(ticks.getIncrementValue());
    }

    /** Checks the property model to see if one or more
     *  annotation objects have been specified.
     */
    private boolean annoObjectSpecified(PropertyAccessModel model, String key)
    {
        // Probes names from key + "anno1.annoName" up to key + "anno99.annoName" and stops at the
        // first that exists. Gaps in numbering are allowed, but indices 0 and 100 or above are
        // never examined.
        if (model == null || key == null)  return false;

        final String ANNO_NAME = "annoName";

        boolean specified = false;
        for (int i=1; i<100; i++)
        {
            String pName = key + "anno" + i + "." + ANNO_NAME;
            String tmp = model.getProperty(pName);
            if (tmp != null)
            {
                specified = true;
                break;
            }
        }
        return specified;
    }

    /** Loads annotation properties from the supplied PropertyAccessModel into
     *  the axis.
     */
    protected void loadAnnoProperties(PropertyAccessModel model, String key)
                                    throws JCIOException
    {
        // Annotations can be defined either through the default labels/ticks
        // settings or as JCAnno objects; the name of a JCAnno
        // is used to check for a dup
        final String ANNO_LIST     = "annoList";
        // These names sit under the same key prefix, as in "x.useDefaultLabels".
        final String DEF_LABELS    = "useDefaultLabels";
        final String DEF_TICKS     = "useDefaultTicks";

        // HTML models hold plain strings, so annotations are found by numbered names; other models
        // supply objects such as an ArrayList of JCAnno.
        if (model.getType().equals("HTML"))
        {
            String tmp1 = model.getProperty(key + DEF_LABELS);
            String tmp2 = model.getProperty(key + DEF_TICKS);
            boolean successfullyLoaded = false;
            // When numbered annotations exist, a default label or tick annotation is kept only if
            // its flag is explicitly true. A missing flag removes it just as false does.
            if (annoObjectSpecified(model, key))
            {
                // Process new-style JCAnno objects.
                // Remove any old style annotations that are always
                // on by default.
                if (tmp1 != null)
                {
                    boolean labelState = JCTypeConverter.toBoolean(tmp1, false);
                    if (labelState == false)
                        axis.removeDefaultLabels();
                }
                else // no prop setting
                    axis.removeDefaultLabels();

                if (tmp2 != null)
                {
                    boolean tickState = JCTypeConverter.toBoolean(tmp2, false);
                    if (tickState == false)
                        axis.removeDefaultTicks();
                }
                else // no prop setting
                    axis.removeDefaultTicks();

                // Scans indices 1 to 99 and skips any whose annoName is missing or empty.
                for (int i=1; i<100; i++)
                {
                    String pName = key + "anno" + i + ".annoName";
                    tmp1 = model.getProperty(pName);
                    if (tmp1 == null || tmp1.length() <= 0)
                        continue;
                    else
                    {
                        // create the JCAnno and insert it
                        JCAnno a = null;
                        // The JCAnno is cached in the model under key + "anno" + i, so a later
                        // load with the same model reuses the same instance instead of creating a
                        // new one.
                        pName = key + "anno" + i;  // to logical prop name
                        // Check if JCAnno has already been created and loaded:
                        Object owner = model.getPropertyObject(pName);
                        if (owner != null && owner instanceof JCAnno)
                        {
                            a = (JCAnno)owner;
                        }
                        else // create it and store it in the property model
                        {
                            a = new JCAnno();
                            model.setPropertyObject(pName, a);
                        }
                        // The annotation's settings are read under its name, not its index:
                        // anno1.annoName=Major with key "x." stores the object under "x.anno1" and
                        // reads its settings from "x.Major.".
                        a.setName(tmp1);
                        // The annotation's own properties are keyed by its name.
                        String logicalKey = key+tmp1+".";
                        // An annotation is added only when the axis has none with the same name,
                        // so repeated loads do not duplicate it.
                        PropertyLoadFactory.load(model, a, logicalKey);
                        if (!axis.containsAnnotation(a.getName()))
                            axis.addAnnotation(a);
                    }
                }
                successfullyLoaded = true;
            }
            // Old scheme: setting just one flag turns the other default off. For example,
            // useDefaultLabels=true with useDefaultTicks absent keeps the labels but removes the
            // ticks. With neither flag set, both defaults stay.
            if (!successfullyLoaded)    // try old scheme
            {
                if (tmp1 != null)
                {
                    boolean labelState = JCTypeConverter.toBoolean(tmp1, false);
                    if (labelState == false)
                        axis.removeDefaultLabels();
                    if (tmp2 == null)  //no explicit tick setting
                        axis.removeDefaultTicks();
                }
                if (tmp2 != null)
                {
                    boolean tickState = JCTypeConverter.toBoolean(tmp2, false);
                    if (tickState == false)
                        axis.removeDefaultTicks();

                    if (tmp1 == null) // no explicit label setting, so turn off
                        axis.removeDefaultLabels();
                }
            }
        }
        else
        {
            // A null Boolean means the flag is absent or is not a String, which is how "no
            // setting" is told apart from false.
            Boolean annoLabels = null;
            Boolean annoTicks  = null;
            boolean tmp = false;

            Object propertyObj = model.getPropertyObject(key + DEF_LABELS);
            if (propertyObj != null && propertyObj instanceof String)
            {
                annoLabels = Boolean.valueOf(
                    JCTypeConverter.toBoolean((String)propertyObj, false));
            }

            propertyObj = model.getPropertyObject(key + DEF_TICKS);
            if (propertyObj != null && propertyObj instanceof String)
                annoTicks = Boolean.valueOf(
                    JCTypeConverter.toBoolean((String)propertyObj, false));

            // New (XML) style
            propertyObj = model.getPropertyObject(key + ANNO_LIST);
            // Only an ArrayList counts as the annotation list, and its elements are cast to
            // JCAnno. As in the HTML path, a missing flag removes the matching default.
            if (propertyObj != null && propertyObj instanceof ArrayList)
            {
                ArrayList list = (ArrayList)propertyObj;
            // Turn off default annos explicitly
                if (annoLabels != null)
                {
                    if (annoLabels.booleanValue() == false) // false check
                        axis.removeDefaultLabels();
                }
                else   // no prop setting
                    axis.removeDefaultLabels();

                if (annoTicks != null)
                {
                    if (annoTicks.booleanValue() == false)
                        axis.removeDefaultTicks();
                }
                else   // no prop setting
                    axis.removeDefaultTicks();

                // Containment is checked by object here, rather than by name as in the HTML path.
                Iterator iter = list.iterator();
                while (iter.hasNext())
                {
                    JCAnno anno = (JCAnno)iter.next();

                    if (!axis.containsAnnotation(anno))
                        axis.addAnnotation(anno);
                }
                tmp = true; // set flag -- we have XML props, don't load further below
            }
            // The same one-sided rule as the HTML old scheme applies when no annoList is present.
            if (!tmp)    // try old scheme
            {
                if (annoLabels != null)
                {
                    if (annoLabels.booleanValue() == false)
                        axis.removeDefaultLabels();

                    if (annoTicks == null)  //no explicit tick setting
                        axis.removeDefaultTicks();
                }
                if (annoTicks != null)
                {
                    if (annoTicks.booleanValue() == false)
                        axis.removeDefaultTicks();

                    if (annoLabels == null) // no explicit label setting, so turn off
                        axis.removeDefaultLabels();
                }
            }
        }

        // Sync the properties of the tick space objects with the current
        // axis settings:
        updateAxisSpacingProperties();

    }


    /** Checks the property model to see if one or more
     *  grid objects have been specified.
     */
    private boolean gridObjectSpecified(PropertyAccessModel model, String key)
    {
        // Probes key + "grid1.gridName" through key + "grid99.gridName" and stops at the first
        // that exists.
        if (model == null || key == null)  return false;

        final String GRID_NAME = "gridName";

        boolean specified = false;
        for (int i=1; i<100; i++)
        {
            String pName = key + "grid" + i + "." + GRID_NAME;
            String tmp = model.getProperty(pName);
            if (tmp != null)
            {
                specified = true;
                break;
            }
        }
        return specified;
    }

    /** Loads grid properties from the supplied PropertyAccessModel into the axis.
     */
    protected void loadGridProperties(PropertyAccessModel model, String key)
                                    throws JCIOException
    {
        // Grid lines can be defined either through the default grid setting
        // or as JCGrid objects; the name of a JCGrid
        // is used to check for a dup
        final String GRID_LIST     = "gridList";
        // Written as key + "useDefaultGrid"; a false value removes the default grid in every path.
        final String DEF_GRID      = "useDefaultGrid";

        if (model.getType().equals("HTML"))
        {
            String tmp1 = model.getProperty(key + DEF_GRID);
            boolean successfullyLoaded = false;
            // When numbered grids exist, the default grid is kept only if useDefaultGrid is
            // explicitly true.
            if (gridObjectSpecified(model, key))
            {
                // Process new-style JCGrid objects.
                // Remove the default grid unless it is explicitly kept.
                for (int i=1; i<100; i++)
                {
                    String pName = key + "grid" + i + ".gridName";
                    String gridName = model.getProperty(pName);
                    if (gridName != null)
                    {
                        // The removal check repeats for each grid found and gives the same result
                        // each time.
                        if (tmp1 != null)
                        {
                            boolean gridState = JCTypeConverter.toBoolean(tmp1, false);
                            if (gridState == false)
                                axis.removeDefaultGrid();
                        }
                        else // no prop setting
                            axis.removeDefaultGrid();

                        // Now create a JCGrid for the current index, i, and
                        // load it from the properties
                        JCGrid curGrid = new JCGrid(axis);

                        // The grid's own properties are keyed by its name.
                        String logicalKey = key+gridName+".";
                        // A new JCGrid is built on every load and read under its name prefix, for
                        // example "x.Minor.". It is not cached in the model, and it is added only
                        // when the axis has no grid with that name.
                        PropertyLoadFactory.load(model, curGrid, logicalKey);
                        if (!axis.containsGrid(curGrid.getName()))
                            axis.addGrid(curGrid);
                    }
                }
                successfullyLoaded = true;
            }
            // Without grid objects, only an explicit false removes the default grid; a missing
            // flag leaves it in place.
            if (!successfullyLoaded)    // try old scheme
            {
                if (tmp1 != null)
                {
                    boolean gridState = JCTypeConverter.toBoolean(tmp1, false);
                    if (gridState == false)
                        axis.removeDefaultGrid();
                }
            }
        }
        else
        {
            // As with annotations, only a String value sets the flag and null means no setting.
            Boolean annoDefault = null;
            Object propertyObj  = model.getPropertyObject(key + DEF_GRID);
            if (propertyObj != null && propertyObj instanceof String)
            {
               annoDefault = Boolean.valueOf(
                  JCTypeConverter.toBoolean((String)propertyObj, false));
            }
            propertyObj = model.getPropertyObject(key + GRID_LIST);
            // When a gridList is present, a missing useDefaultGrid removes the default grid, as
            // false does.
            if (propertyObj != null && propertyObj instanceof ArrayList)
            {
                ArrayList gridList = (ArrayList)propertyObj;
            // Turn off default grid explicitly
                if (annoDefault != null)
                {
                    if (annoDefault.booleanValue() == false) // false check
                        axis.removeDefaultGrid();
                }
                else   // no prop setting
                    axis.removeDefaultGrid();

                // Each listed grid is re-parented to this axis before its line style is loaded and
                // before the object-based containment check.
                for (int iCount=0; iCount<gridList.size(); iCount++)
                {
                    JCGrid grid = (JCGrid)gridList.get(iCount);
                    grid.setParent(axis);
                    // The line-style prefix uses the zero-based list position, so the second grid
                    // reads "x.grid1.", unlike the one-based numbering probed in the HTML path.
                    String logicalKey = key+"grid"+iCount+".";
                    PropertyLoadFactory.load(model, grid.getGridStyle().getLineStyle(),
                                              logicalKey);

                    if (!axis.containsGrid(grid))
                        axis.addGrid(grid);
                }
            }
            else // Try old scheme
            {
                // With no grid list, only an explicit false removes the default grid.
                if (annoDefault != null)
                {
                    if (annoDefault.booleanValue() == false) // false check
                        axis.removeDefaultGrid();
                }
            }
        }
    }
}
