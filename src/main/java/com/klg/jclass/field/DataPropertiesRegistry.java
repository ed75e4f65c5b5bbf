/*
 * Maps fully qualified class names to the class names of a validator and an optional value model,
 * and builds instances of them by reflection. The static initializer copies every default_table
 * row into propertiesTable through addEntry, so the defaults and any later addEntry or removeEntry
 * calls all act on one static map. createValidator and createValueModel look a Class up by its
 * getName(), return null when it is not registered, and turn reflection failures into
 * IllegalArgumentException. All state is static, so a DataPropertiesRegistry instance carries
 * nothing of its own.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueModel;
import com.klg.jclass.util.value.MutableValueModel;

import java.util.HashMap;

public class DataPropertiesRegistry {
    /**
     * Each row holds the key class name, then the validator class name, then the value model class
     * name; a null third column makes createValueModel fall back to MutableValueModel.
     */
    protected static String[][] default_table = {
						{ "com.klg.jclass.util.JCIPAddress",
						  "com.klg.jclass.field.validate.JCIPAddressValidator",
						  null } ,
						{ "java.lang.Byte", 
						  "com.klg.jclass.field.validate.JCByteValidator", 
						  null } ,
						{ "java.lang.Double",
						  "com.klg.jclass.field.validate.JCDoubleValidator",
						  null } ,
						{ "java.lang.Float",
						  "com.klg.jclass.field.validate.JCFloatValidator",
						  null } ,
						{ "java.lang.Integer",
						  "com.klg.jclass.field.validate.JCIntegerValidator",
						  null } ,
						{ "java.lang.Long",
						  "com.klg.jclass.field.validate.JCLongValidator",
						  null } ,
						{ "java.lang.Short",
						  "com.klg.jclass.field.validate.JCShortValidator",
						  null } ,
						{ "java.lang.String",
						  "com.klg.jclass.field.validate.JCStringValidator",
						  null } ,
						{ "java.lang.StringBuffer",
						  "com.klg.jclass.field.validate.JCStringValidator",
						  null } ,
						{ "java.math.BigDecimal",
						  "com.klg.jclass.field.validate.JCBigDecimalValidator",
						  null } ,
						{ "java.util.Calendar",
						  "com.klg.jclass.field.validate.JCDateTimeValidator",
						  null } ,
						{ "java.util.GregorianCalendar",
						  "com.klg.jclass.field.validate.JCDateTimeValidator",
						  null } ,
						{ "java.util.Date",
						  "com.klg.jclass.field.validate.JCDateValidator",
						  null } ,
						{ "java.sql.Date",
						  "com.klg.jclass.field.validate.JCDateValidator",
						  null } ,
						{ "java.sql.Time",
						  "com.klg.jclass.field.validate.JCTimeValidator",
						  null } ,
						{ "java.sql.Timestamp",
						  "com.klg.jclass.field.validate.JCDateTimeValidator",
						  null } ,
    };
    
    public static class Info {
	protected String  validator;
	protected String  value_model;

	public Info(String validator, String value_model) {
	    this.validator = validator;
	    this.value_model = value_model;
	}

	public String getValidator() {
	    return validator;
	}
	public String getValueModel() {
	    return value_model;
	}
    }
    /**
     * Keyed by class name String with Info values, and sized from default_table, which is already
     * set because static initializers run in textual order.
     */
    protected static HashMap propertiesTable = new HashMap(default_table.length);

    static {
	// This block must stay below both default_table and propertiesTable; if it were placed above
	// them, it would see null fields.
	for (int i=0; i < default_table.length; i++) {
	    addEntry(default_table[i][0],
		     default_table[i][1],
		     default_table[i][2]);
	}
    }

    public DataPropertiesRegistry() {
    }

    public static boolean isRegistered(Class c) {
	if (c == null) return false;
	return propertiesTable.containsKey(c.getName());
    }

    /**
     * A duplicate key replaces the earlier Info, so callers can override a default, for example by
     * registering a different validator for "java.lang.String".
     */
    public static void addEntry(String key, 
				String validator,
				String value_model) {
	propertiesTable.remove(key);
	propertiesTable.put(key, new Info(validator, value_model));
    }
    
    public static Info getEntry(String key) {
	return (Info) propertiesTable.get(key);
    }

    public static void removeEntry(String key) {
	propertiesTable.remove(key);
    }		       

    public static JCValueModel createValueModel(Class c) {
	// c must be non-null here, because c.getName() is called without the null check that
	// isRegistered makes.
	Info i = getEntry(c.getName());
	if (i == null) return null;
	
	String tn = i.getValueModel();
	if (tn == null) {
	    tn = "com.klg.jclass.util.value.MutableValueModel";
	}

	JCValueModel vm = null;
        try {
	    vm = (JCValueModel)Class.forName(tn).newInstance();
	    // Only a MutableValueModel is told the value class; any other model type is returned
	    // exactly as its no-argument constructor built it.
	    if (vm instanceof MutableValueModel) {
		((MutableValueModel)vm).setValueClass(c);
	    }
	} catch (ClassNotFoundException cnfe) {
	    // Each checked reflection exception becomes an unchecked IllegalArgumentException that
	    // carries the class name, so callers do not need throws clauses.
	    throw new IllegalArgumentException("Cannot find class \"" +
					       tn + '"');
	}  catch (InstantiationException ie) {
	    throw new IllegalArgumentException("Cannot instantiate validator " +
					       "class \"" + tn + '"');
	} catch  (IllegalAccessException iae) {
	    throw new IllegalArgumentException("Cannot instantiate validator " +
					       "class \"" + tn + '"');
	}

	return vm;
    }
    
    public static JCValidator createValidator(Class c) {
	// As in createValueModel, an unregistered class yields null rather than an exception.
	Info i = getEntry(c.getName());
	if (i == null) return null;

	JCValidator v = null;
	String tn = i.getValidator();
        try {
	    v = (JCValidator)Class.forName(tn).newInstance();
	} catch (ClassNotFoundException cnfe) {
	    throw new IllegalArgumentException("Cannot find class \"" +
					       tn + '"');
	}  catch (InstantiationException ie) {
	    throw new IllegalArgumentException("Cannot instantiate validator " +
					       "class \"" + tn + '"');
	} catch  (IllegalAccessException iae) {
	    throw new IllegalArgumentException("Cannot instantiate validator " +
					       "class \"" + tn + '"');
	}

	return v;
    }
}
