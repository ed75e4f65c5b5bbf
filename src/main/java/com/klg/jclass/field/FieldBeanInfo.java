/*
 * Describes JavaBean properties and events for field components. Its own dataProperties and
 * required property descriptors and its value event set are merged with the descriptors a subclass
 * passes in, and the result goes to ComponentBeanInfo.
 */
package com.klg.jclass.field;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

public class FieldBeanInfo extends ComponentBeanInfo {
    public final static String	DATA_PROPERTIES = "dataProperties";
    public final static String  VALUE = "value";
    public final static String  REQUIRED = "required";
    /**
     * dataProperties is edited through DataPropertiesEditor.
     */
    protected static final JCPropertyDescriptor[] field_properties = { 
        new JCPropertyDescriptor(DATA_PROPERTIES,
                "com.klg.jclass.field.beans.DataPropertiesEditor"),
        new JCPropertyDescriptor(REQUIRED, REQUIRED, REQUIRED, 
                true, 0,
                null),
    };

    /**
     * One event set named value, for JCValueListener in com.klg.jclass.util.value, with the
     * valueChanging and valueChanged methods.
     */
    protected static final JCEventSetDescriptor[] field_events = {
	new JCEventSetDescriptor(VALUE,
                 VALUE, 
                 "com.klg.jclass.util.value",
                 "JCValueListener",
                 VALUE,
                 new String[] { "valueChanging", "valueChanged" }),
    };
    
    public FieldBeanInfo(com.klg.jclass.beans.JCPropertyDescriptor add_props[], 
        com.klg.jclass.beans.JCEventSetDescriptor add_events[],
		String       locale_path,
		String       help_index_paths[])
    {
        // The fixed LocaleInfo resource path is what the superclass receives.
        super(mergeProperties(field_properties, add_props),
                mergeEvents(field_events, add_events),
                ":com.klg.jclass.field.beans.resources.LocaleInfo",
                help_index_paths);
    }

}
