/*
 * Describes the check-box list component to bean builder tools by declaring static tables of its
 * property names, the custom editor class for some of them, its event sets and its icon paths,
 * then handing all of them to the ComponentBeanInfo constructor.
 */
package com.klg.jclass.util.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

public class JCCheckBoxListBeanInfo extends ComponentBeanInfo
{
    public static final String SELECTION_BACKGROUND = "selectionBackground";
    public static final String SELECTION_FOREGROUND = "selectionForeground";
    public static final String PROTOTYPE_CELL_VALUE = "prototypeCellValue";
    public static final String FIXED_CELL_WIDTH = "fixedCellWidth";
    public static final String FIXED_CELL_HEIGHT = "fixedCellHeight";
    public static final String MODEL = "model";
    public static final String SELECTION_MODE = "selectionMode";
    public static final String VISIBLE_ROW_COUNT = "visibleRowCount";
	
    /**
     * Each descriptor pairs one of the property names above with the fully qualified class name of
     * a custom property editor, or null where no editor class is named.
     */
    protected static final JCPropertyDescriptor[] properties = {

	new JCPropertyDescriptor(SELECTION_BACKGROUND,		null),
	new JCPropertyDescriptor(SELECTION_FOREGROUND,		null),
	new JCPropertyDescriptor(PROTOTYPE_CELL_VALUE,		"com.klg.jclass.util.swing.beans.PrototypeObjectEditor"),
	new JCPropertyDescriptor(FIXED_CELL_WIDTH,		null),
	new JCPropertyDescriptor(FIXED_CELL_HEIGHT,		null),
	new JCPropertyDescriptor(MODEL,				"com.klg.jclass.util.swing.beans.ListModelEditor"),
	new JCPropertyDescriptor(SELECTION_MODE,		"com.klg.jclass.util.swing.beans.SelectionModelEditor"),
	new JCPropertyDescriptor(VISIBLE_ROW_COUNT,		null),
    };

    /**
     * Adds list selection events, whose listener method is valueChanged, to the shared container
     * event set.
     */
    protected static final JCEventSetDescriptor[] events = {
	CONTAINER_EVENTSET,
	new JCEventSetDescriptor("ListSelection", "javax.swing.event", new String[] { "valueChanged" }),
    };

    /**
     * Each icon path appears twice in this four-entry array.
     */
    protected static final String[] icons = {
	"icons/JCCheckBoxListIcon16.gif",
	"icons/JCCheckBoxListIcon16.gif",
	"icons/JCCheckBoxListIcon32.gif",
	"icons/JCCheckBoxListIcon32.gif",
    };

    public JCCheckBoxListBeanInfo() {
	// Passes the three tables with the resource name "resources.LocaleInfo".
	super(properties, events, "resources.LocaleInfo", icons);
	}
}
