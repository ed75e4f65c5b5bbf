package com.klg.jclass.chart.property;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.legend.JCMultiColLegend;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * The PropertyLoadModel for JCChart Below is a list of most of the property
 * names the JCChart uses.
 * <P>
 * antiAliasing -- JCChartEnumMappings.anti_aliasing_strings
 * <P>
 * batched -- true or false chartLayout --
 * JCChartEnumMappings.chart_layout_strings
 * <P>
 * hasFillStyle -- true or false <BR>
 * <FONT SIZE=-1>&nbsp;&nbsp;&nbsp;&nbsp;fill.{@link PropertyLoadFactory#load(com.klg.jclass.util.property.PropertyAccessModel, 
 * Object, java.lang.String)}</FONT><BR>
 * lastLabelIndex -- preset to 99
 * <P>
 * *Trigger -- JCChartEnumMappings.eventMod_strings
 * </P>
 * <P>
 * resetKey -- an Integer of the KeyCode
 * </P>
 * <P>
 * cancelKey -- an Integer of the KeyCode
 * </P>
 * <P>
 * <FONT SIZE=-1>&nbsp;&nbsp;&nbsp;&nbsp;footer
 * .{@link PropertyLoadFactory#load(com.klg.jclass.util.property.PropertyAccessModel,
 * Object, java.lang.String)}</FONT> <BR>
 * <FONT SIZE=-1>&nbsp;&nbsp;&nbsp;&nbsp;header
 * .{@link PropertyLoadFactory#load(com.klg.jclass.util.property.PropertyAccessModel,
 * Object, java.lang.String)}</FONT>
 * </P>
 * <P>
 * indexName* -- names of the DataIndexes
 * </P>
 * <P>
 * labelName* -- names of the ChartLabels
 * </P>
 * 
 * @see PropertyLoadFactory
 */

public abstract class JCChartPropertyLoad extends ComponentPropertyLoad {
	/**
	 * Maps index names read during the current import to their JCDataIndex objects. It is rebuilt
	 * on each loadProperties call.
	 */
	protected Hashtable<String, JCDataIndex> indexHashtable = null;

	/**
	 * Slot 0 is always "data". Other slots hold the names given by "dataName" keys, and the slot number
	 * is the data view's position in the chart.
	 */
	protected String[] dvNames = null;
	protected JCChart chart = null;

	/**
	 * The source of your import operation.  The source should be a 
	 * JCChart.  This method is called at the beginning of the read
	 * operation and should be set before <code>read</code> is called.  If the
	 * source is not a JCChart or is null, this method is ignored.
	 */
	public void setSource(Object object) {
		super.setSource(object);
		if(object instanceof JCChart) {
			chart=(JCChart)object;
		}
	}

	/**
	 * converts an Object name to a DataIndex found among the DataIndexes
	 * previously read during the last import operation.
	 * 
	 * @param key
	 *          the object name
	 * @param defaultDI
	 *          the default index
	 * 
	 * @return a JCDataIndex
	*/
	public JCDataIndex toDataIndex(String key, JCDataIndex defaultDI) {
		// With no key or no import run yet, the caller's default is returned unchanged.
		if (key == null || indexHashtable == null)
			return defaultDI;

		JCDataIndex retval;
		if (indexHashtable.containsKey(key))
			retval = indexHashtable.get(key);
		else
			retval = defaultDI;
		return retval;
	}

	/**
	 * Given a property name, returns the ChartDataView that the name is
	 * associated with.
	 * This method is valid only during an import operation, after construction
	 * of the indexHashtable.
	 * 
	 * @param objectName
	 *          the object name
	 * 
	*/
	public ChartDataView getDataViewFromProperty(String objectName) {
		if (objectName != null && dvNames != null) {
			for (int i = 0; i < dvNames.length; i++) {
				if (objectName.equals(dvNames[i]))
					return chart.getDataView(i);
			}
		}

		// at this stage, if only one dv, return it
		if ((objectName != null) && (chart.getNumData() == 1)) {
			return chart.getDataView(0);
		}

		return null;
	}

	protected void loadPropertiesFromFile(PropertyAccessModel persistor,
																 String prefix) throws JCIOException {
	}

	protected void loadImageMapRules(PropertyAccessModel persistor,
															 String prefix) throws JCIOException {
	}


	/**
	 * method from PropertyLoad model instantiates most of the objects found in
	 * the JCChart properties file
	 * 
	 * @param persistor
	 *          the property-persistor model 
	 * @param prefix
	 *          prefix to be used to get properties from the IO source.
	 * @see JCChartEnumMappings
	 * @see PropertyLoadFactory
	*/
	
	public void loadProperties(PropertyAccessModel persistor, 
							   String prefix) throws JCIOException {
		if(persistor == null)
			return;
		indexHashtable = new Hashtable<String, JCDataIndex>();
		// Batching stays on for the whole load so the many property changes are applied together.
		// It is switched off near the end.
		chart.setBatched(true);

		try {
		try {
			loadPropertiesFromFile(persistor, prefix);
		}
		catch(JCIOException ex) {
			// Errors from external resources are rethrown unless the load settings ask for them to
			// be ignored.
			if (!persistor.getLoadProperties().ignoreExternalResourceExceptions())
				throw ex;
		}

		String key;
		// A non-empty prefix gets a "." separator so later keys read as "prefix.name". A null
		// prefix becomes empty.
		if(prefix == null || prefix.equals("")){
			prefix="";
		}
		else
			prefix += ".";

		super.loadProperties(persistor, prefix);
		loadEventTriggers(persistor, prefix);

		String str;
				
		str = persistor.getProperty( prefix + "name");
		// The chart name is taken only from XML input.
		if(str != null && persistor.getType().equals("XML"))
			chart.setName(str);
			
		str = persistor.getProperty(prefix + "allowUserChanges");
		boolean valu = chart.getAllowUserChanges();
		chart.setAllowUserChanges(JCTypeConverter.toBoolean(str,valu));

		loadWidthHeight(persistor, prefix);

		str = persistor.getProperty( prefix + "antiAliasing");
		// "Default" means leave the chart's current setting unchanged.
		if (str != null && !str.equals("Default")) {
			String[] strings = JCChartEnumMappings.anti_aliasing_strings;
			int[] values = JCChartEnumMappings.anti_aliasing_values;
			chart.setAntiAliasing(JCTypeConverter.toEnum(str, "antiAliasing",
					strings, values, chart.getAntiAliasing()));
		}

		str = persistor.getProperty( prefix + "chartLayout");
		if (str != null && !str.equals("Default")) {
			String[] strings = JCChartEnumMappings.chart_layout_strings;
			int[] values = JCChartEnumMappings.chart_layout_values;
			chart.setChartLayout(JCTypeConverter.toEnum(str, "chartLayout",
					strings, values, chart.getChartLayout()));
		}

		str = persistor.getProperty( prefix + "pickItemType");
		chart.setPickItemType(JCTypeConverter.toInt(str, chart.getPickItemType()));

		str = persistor.getProperty( prefix + "pickItemMode");
		// "Selected" is skipped, so the chart keeps its current pick mode for that value.
		if (str != null && !str.equals("Selected")) {
			String[] strings = JCChartEnumMappings.pickItemMode_strings;
			int[] values = JCChartEnumMappings.pickItemMode_values;
			chart.setPickItemMode(JCTypeConverter.toEnum(str, "pickItemMode",
					strings, values, chart.getPickItemMode()));

		}

		if ((str = persistor.getProperty( prefix + "hasFillStyle")) != null) {
			JCFillStyle fs = new JCFillStyle(Color.black,
					1
					);
			PropertyLoadFactory.load(persistor, fs, prefix + "fill.");
			chart.setFillStyle(fs);
		}

		// imageMapInfo
		ImageMapInfo imageMapInfo = new ImageMapInfo();
		PropertyLoadFactory.load(persistor, imageMapInfo, prefix
				+ "imageMapInfo.");
		if (!imageMapInfo.isEmpty())
			chart.setImageMapInfo(imageMapInfo);
		
		// locale
		loadLocale(persistor, prefix);

		// Footer, header, legend and chart area keys are read without the prefix, unlike the
		// chart-level keys above.
		PropertyLoadFactory.load(persistor, chart.getFooter(),"footer.");
		loadLayoutHints(persistor, chart,chart.getFooter(), "footer.");
		ImageMapInfo imfooter = new ImageMapInfo();
		PropertyLoadFactory.load(persistor, imfooter, "footer.imageMapInfo.");
		if(!imfooter.isEmpty())
			chart.setFooterImageMapInfo(imfooter);

		PropertyLoadFactory.load(persistor, chart.getHeader(),"header.");
		loadLayoutHints(persistor, chart,chart.getHeader(), "header.");
		ImageMapInfo imheader = new ImageMapInfo();
		PropertyLoadFactory.load(persistor, imheader, "header.imageMapInfo.");
		if(!imheader.isEmpty())
			chart.setHeaderImageMapInfo(imheader);
		

		// A legend type of "MultiCol" replaces the legend before its properties load, so those
		// properties apply to the new legend.
		if ((str = persistor.getProperty( prefix + "legend.type")) != null)
			if (str.equals("MultiCol"))
				chart.setLegend(new JCMultiColLegend());

		PropertyLoadFactory.load(persistor, chart.getLegend(),"legend.");
		loadLayoutHints(persistor, chart,chart.getLegend(), "legend.");

		PropertyLoadFactory.load(persistor, chart.getChartArea(),"chartArea.");
		loadLayoutHints(persistor, chart,chart.getChartArea(), "chartArea.");

		// Up to 100 data views are supported: "data" plus "dataName1" to "dataName99".
		int i, count = 100;
		dvNames = new String[count];
		PropertyLoadFactory.load(persistor, chart.getDataView(0),"data.");
		dvNames[0] = "data";
		
		for (i = 1; i < count; i++) {
			key="dataName" + i;
			str = persistor.getProperty( prefix + key);
			
			if (str != null) {
				ChartDataView cv = null;
				int pos = i;
				// A data view is added only when index i is past the current count. Gaps in the
				// numbering are not filled by index, so later views shift down to lower slots.
				if((i+1) > chart.getNumData())
					cv = chart.addDataView(pos = chart.getNumData());
				else
					cv = chart.getDataView(i);
				dvNames[pos] = str;//put the dataName from xml here
				PropertyLoadFactory.load(persistor, cv, str + ".");
			}
		}

//axis loading			
	for (JCAxis axis : chart.getChartArea().getXAxes()) {
		key = axis.getName();
		PropertyLoadFactory.load(persistor,axis,key+".");
	}

	for (JCAxis axis : chart.getChartArea().getYAxes()) {
		key = axis.getName() ;
		PropertyLoadFactory.load(persistor,axis,key+".");
	}

	// "lastLabelIndex" sets the upper bound for both the index loop and the label loop. Without it
	// the bound is 99.
	if ((str = persistor.getProperty( prefix + "lastLabelIndex")) != null)
		count = (new Integer(str)).intValue();
	else
		count = 99;

	for (i = 1; i <= count; i++) {
		// Indexes load before labels so that a label's "dataIndex" name can be looked up in
		// indexHashtable.
		str = persistor.getProperty( "indexName" + i);
		if (str != null) {
			JCDataIndex di = new JCDataIndex();
			// A repeated index name replaces the earlier entry in the table.
			indexHashtable.put(str, di);
			PropertyLoadModel pl = PropertyLoadFactory.makeLoader(di);
			if (pl != null) {
				ChartDataView dv = getDataViewFromProperty(persistor
						.getProperty( prefix + str + ".dataView"));
				if (dv != null)
					di.setDataView(dv);
				pl.loadProperties(persistor, str + ".");
			}
		}
	}

	for (i = 1; i <= count; i++) {
		str = persistor.getProperty( "labelName" + i);
		if (str != null) {
			JCChartLabel cl = new JCChartLabel();
			// The label is added to the chart before its properties load, even when no loader
			// exists for it.
			chart.getChartLabelManager().addChartLabel(cl);
			PropertyLoadModel pl = PropertyLoadFactory.makeLoader(cl);
			if (pl != null) {
				pl.loadProperties(persistor, str + ".");
				ChartDataView dv = getDataViewFromProperty(persistor
						.getProperty( prefix + str + ".dataView"));
				if (dv != null)
					cl.setDataView(dv);

				String dataIndexStr = persistor.getProperty( prefix
						+ str + ".dataIndex");
				if (dataIndexStr != null) {
					JCDataIndex di = toDataIndex(dataIndexStr, cl.getDataIndex());
					if (di != null)
						cl.setDataIndex(di);
				}
			}
		}
	}
                                             
	loadImageMapRules(persistor, prefix);	  	

	
	LoadProperties lp = persistor.getLoadProperties();
	if(lp != null && lp.getStoreUserObject() && lp.getUserObject() != null) {
		chart.setUserObject(lp.getUserObject());
	}
	
	} finally {
	// leave batch mode, then apply the stored batched value
	chart.setBatched(false);
	}
	// Batching is forced off first so pending changes are applied. Then the saved "batched" value
	// is restored, keeping the current state when that value is absent.
	chart.setBatched(JCTypeConverter.toBoolean(persistor.getProperty("batched"), 
			chart.isBatched()));
	}

	protected void loadWidthHeight(PropertyAccessModel persistor, 
								   String prefix) {
		// width height
		String width = persistor.getProperty(prefix + "width");
		String height = persistor.getProperty(prefix + "height");
		if (width != null || height != null) {
			Dimension d = chart.getPreferredSize();
			d = new Dimension(JCTypeConverter.toInt(width, d.width), JCTypeConverter
					.toInt(height, d.height));
			chart.setPreferredSize(d);
		}
	}


	protected void loadLocale(PropertyAccessModel persistor,String prefix) {
		String alt = persistor.getProperty( prefix + "locale.language");
		if(alt == null)
			return;

		String language = alt;
		alt = persistor.getProperty(prefix + "locale.country");
		String country = (alt==null ? "" : alt );
		
		alt = persistor.getProperty    (prefix + "locale.variant");
		Locale locale  = (alt == null ? new Locale(language,country) :
					new Locale(language,country,alt));
		chart.setLocale(locale);
	}

	protected void loadLayoutHints(PropertyAccessModel persistor,JCChart chart, 
								   JComponent comp, String prefix) {
	
		Rectangle rec = chart.getLayoutHints(comp);
		boolean hasLayoutHints = false;
		String str;
		
		str = persistor.getProperty(prefix + "x");
		if(str != null) {
			hasLayoutHints = true;
			// Integer.parseInt throws NumberFormatException on non-numeric text. Missing keys keep
			// the chart's current hint values.
			rec.x = Integer.parseInt(str);
		}

		str = persistor.getProperty(prefix + "y");
		if(str != null) {
			hasLayoutHints = true;
			rec.y = Integer.parseInt(str);
		}

		str = persistor.getProperty(prefix + "width");
		if(str != null) {
			hasLayoutHints = true;
			rec.width = Integer.parseInt(str);
		}

		str = persistor.getProperty(prefix + "height");
		if(str != null) {
			hasLayoutHints = true;
			rec.height = Integer.parseInt(str);
		}

		if(hasLayoutHints) {
			chart.setLayoutHints(comp, rec);
		}
	}

/// loads the AddTriggers
	protected void loadEventTriggers(PropertyAccessModel persistor, String prefix) {
		// Starts at 1, so entry 0 of the trigger tables is never loaded.
		for (int i = 1; i < JCChartEnumMappings.trigger_values.length; i++)
			loadTrigger(persistor, prefix + JCChartEnumMappings.trigger_strings[i]
					+ "Trigger", JCChartEnumMappings.trigger_values[i]);

		if (persistor.getProperty("resetKey")!= null)
			chart.setResetKey(Integer.parseInt(persistor.getProperty("resetKey")));

		if (persistor.getProperty("cancelKey")!= null)
			chart.setCancelKey(Integer.parseInt(persistor.getProperty("cancelKey")));
	}

	protected void loadTrigger(PropertyAccessModel persistor, String prop, 
							   int trigger) {
		String str = persistor.getProperty( prop);
		if (str != null) {
			String[] strings = JCChartEnumMappings.eventMod_strings;
			int[] values = JCChartEnumMappings.eventMod_values;
			// An unknown modifier string falls back to 0.
			int type = JCTypeConverter.toEnum(str, prop, strings, values, 0);
			chart.addTrigger(type, trigger);
		}
	}

// Static Helper Method for Dataload
	public static Point[] convertObjectToPointList(Object o) {
		Point[] pa = null;

		String[] dfs=JCChartEnumMappings.data_format_strings;
		String NULL0=dfs[0];
		String NAN0=dfs[1];

		if (o instanceof List) 
		{
			List v = (List) o;
			pa = new Point[v.size()];
			for (int i = 0; i < v.size(); i++) 
			{
				// Entry 0 becomes y and entry 1 becomes x. Text that cannot be parsed becomes
				// Integer.MAX_VALUE.
				String[] strarr = (String[]) v.get(i);
				if (strarr != null) {
					int xval, yval;

					if(strarr[0].equalsIgnoreCase(NULL0))
						yval = -20;
					else if(strarr[0].equalsIgnoreCase(NAN0))
						yval = -10;
					else
						yval = JCTypeConverter.toInt(strarr[0], Integer.MAX_VALUE);
					
					// Only the null marker is recognised for x. A NaN marker in x falls through to
					// parsing.
					if(strarr[1].equalsIgnoreCase(NULL0))
						xval = -20;
					else
						xval = JCTypeConverter.toInt(strarr[1], Integer.MAX_VALUE);
					
					pa[i] = new Point(xval, yval);
				}
			}
		} 
		else if (o instanceof String) {
			String str = (String) o;
			String notatnull = Integer.toString(-20);
			// Three casings of each marker are replaced. replaceAll treats each marker as a
			// regular expression.
			str = str.replaceAll(NULL0, notatnull);
			str = str.replaceAll(NULL0.toUpperCase(), notatnull);
			str = str.replaceAll(NULL0.toLowerCase(), notatnull);
			String notanan = Integer.toString(-10);
			str = str.replaceAll(NAN0, notanan);
			str = str.replaceAll(NAN0.toUpperCase(), notanan);
			str = str.replaceAll(NAN0.toLowerCase(), notanan);
			pa = JCTypeConverter.toPointList(str, '|');
		}
		return pa;
	}
}
