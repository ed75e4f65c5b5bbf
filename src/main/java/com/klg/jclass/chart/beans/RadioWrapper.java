package com.klg.jclass.chart.beans;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.Date;

/**
 * This class provides methods which convert string descriptions of property values into their actual values,
 * and vice-versa.
 * <p>This class is intended to be extended by classes which manage properties that are used
 * by radio-button encoded properties (which are determined by other properties).
 * The extending classes must provide the following:
 * <ul>
 * <li>identifiers for the properties (radioIds); these are used to generate their string
 * description, as well as being used to determine the value of that property during object reconstruction
 * <li>a storage or caching mechanism for property values
 * <li>methods for initializing the "memory" in the extending classes from actual property values
 * <li>given a string description (from an object reconstruction file), how to determine the actual
 * value of these properties
 * <li>given the cache or memory of property values (contained in the extending classes),
 * how to generate a string description of these properties
 * <li>how to generate the string description which seperates each property (in the string description)
 * </ul>
 */
public abstract class RadioWrapper implements Serializable {

// identifiers for the radios specific to charts
	protected String radioIds[] = null;

/**
 *	Sets in the given array the double values of the properties using this wrapper.
 */
public void setWrapperDoubleValues(double[] dvals, RadioSeries beanRadio) {
    // Walks dvals, not radioIds, so radioIds must hold at least dvals.length entries or this
    // throws ArrayIndexOutOfBoundsException; the same holds for every method that indexes radioIds
    // by position.
    for(int i=0; i<dvals.length; i++)
    dvals[i] = beanRadio.getAsDouble(radioIds[i]);
}

/**
 *	Sets in the given array the boolean values (telling if the value are default) of
 *      the double properties using this wrapper.
 */
public void setWrapperDoubleIsDefValues(double[] dvals, boolean[] dflags,
                                                 RadioSeries beanRadio) {
    for(int i=0; i<dvals.length; i++) {
    double prop_val = beanRadio.getAsDouble(radioIds[i]);

    // Double.MAX_VALUE is taken as the marker for an unset property; on that marker dvals[i] keeps
    // whatever the caller put there and only the flag changes.
    if(prop_val != Double.MAX_VALUE) {
            dvals[i] = prop_val;
        dflags[i] = false;	// not using default values
    } else
        dflags[i] = true;
    }
}

/**
 *	Sets in the given array the int values of the int properties using this wrapper.
 */
public void setWrapperIntValues(int[] ivals, RadioSeries beanRadio) {
    for(int i=0; i<ivals.length; i++)
    ivals[i] = beanRadio.getAsInteger(radioIds[i]);
}

/**
 *	Sets in the given array the int values of the int properties using this wrapper.
 */
public void setWrapperIntIsDefValues(int[] ivals, boolean[] idflags,
                                                 RadioSeries beanRadio) {
    for(int i=0; i<ivals.length; i++) {
    int prop_val = beanRadio.getAsInteger(radioIds[i]);

    // Integer.MAX_VALUE is the unset marker for ints, so a real value of exactly Integer.MAX_VALUE
    // cannot be stored and reads back as default.
    if(prop_val != Integer.MAX_VALUE) {
            ivals[i] = prop_val;
        idflags[i] = false;	// not using default values
    } else
        idflags[i] = true;
    }
}

/**
 *	Sets in the given array the boolean values of the boolean
 *	properties using this wrapper.
 */
public void setWrapperBooleanValues(boolean[] bvals, RadioSeries beanRadio) {
    for(int i=0; i<bvals.length; i++)
    bvals[i] = beanRadio.getAsBoolean(radioIds[i]);
}

/**
 *	Sets in the given array the string values of the string properties
 *	using this wrapper.
 */
public void setWrapperStringValues(String[] svals, RadioSeries beanRadio) {
    // Converts the stored escape form back to real newlines; stringValuesToString does the reverse
    // with fromNewLine, so the two must stay paired.
    for(int i=0; i<svals.length; i++)
    svals[i] = JCTypeConverter.toNewLine(beanRadio.getAsString(radioIds[i]));
}

/**
 *	Sets in the given array the string values of the string properties
 *	using this wrapper.
 */
public void setWrapperStringIsDefValues(String[] svals, boolean[] sflags,
                                                   RadioSeries beanRadio) {
    for(int i=0; i<svals.length; i++) {
    String prop_val = beanRadio.getAsString(radioIds[i]);

    // An empty string means unset here, so an explicitly empty value cannot be told apart from a
    // default; getAsString must not return null or this throws.
    if(prop_val.length() > 0) {
            svals[i] = prop_val;
        sflags[i] = false;	// not using default values
    } else
        sflags[i] = true;
    }
}

/**
 *	Sets in the given array the enum values of the string properties
 *	using this wrapper.
 */
public void setWrapperEnumValues(int[] evals, RadioSeries beanRadio,
                                          String[] enames, int[] evalues,
                                          String def_name, int def_val) {
    for(int i=0; i<evals.length; i++)
    evals[i] = JCTypeConverter.toEnum(beanRadio.getAsString(radioIds[i]),
                      def_name, enames, evalues, def_val);
}

/**
 *	Sets in the given array the enum values of the string properties
 *	using this wrapper.
 */
public void setWrapperEnumValues(long[] elvals, RadioSeries beanRadio,
                                 String[] enames, long[] elvalues,
                                 String def_name, long def_val) {
    for(int i=0; i<elvals.length; i++)
    elvals[i] = JCTypeConverter.toEnum(beanRadio.getAsString(radioIds[i]),
                      def_name, enames, elvalues, def_val);
}

/**
 *	Sets in the given array the enum values of the string properties
 *	using this wrapper.
 */
public void setWrapperEnumIsDefValues(int[] evals, boolean[] eflags,
                                               RadioSeries beanRadio,
                       String[] enames, int[] evalues,
                       String def_name, int def_val) {
    for(int i=0; i<evals.length; i++) {
    String prop_val = beanRadio.getAsString(radioIds[i]);

    if(prop_val.length() > 0) {
            // Passes -1 rather than def_val as the fallback, so an unknown name that is not empty
            // yields -1 with its flag still false.
            evals[i] = JCTypeConverter.toEnum(prop_val, def_name, enames,
                              evalues, -1);
        eflags[i] = false;	// not using default values
    } else
        eflags[i] = true;	// using default values
    }
}

/**
 *	Sets in the given array the font values of the font properties
 *	using this wrapper.
 */
public void setWrapperFontValues(Font[] ftvals, RadioSeries beanRadio) {
    for(int i=0; i<ftvals.length; i++)
    ftvals[i] = JCSwingTypeConverter.toFont(beanRadio.getAsString(radioIds[i]));
}

/**
 *	Sets in the given array the color values of the color properties
 *	using this wrapper.
 */
public void setWrapperColorValues(Color[] clvals, RadioSeries beanRadio) {
    for(int i=0; i<clvals.length; i++)
    clvals[i] = JCSwingTypeConverter.toColor(beanRadio.getAsString(radioIds[i]));
}

/**
 *	Sets in the given array the date values of the date properties
 *	using this wrapper.
 */
public void setWrapperDateValues(Date[] dtvals, RadioSeries beanRadio) {
    // A string that does not parse falls back to the current time, not to null.
    for(int i=0; i<dtvals.length; i++)
    dtvals[i] = JCTypeConverter.toDate(beanRadio.getAsString(radioIds[i]), new Date());
}

/**
 *	Sets in the given array the radio id values (prop_value ones) of
 *	the radio properties using this wrapper.
 */
public void setWrapperRadioIDValues(int[] props, RadioSeries beanRadio) {
   setWrapperRadioIDValues(props, beanRadio, radioIds);
}   

/**
 *	Sets in the given array the radio id values (prop_value ones) of
 *	the radio properties using this wrapper.
 */
public void setWrapperRadioIDValues(int[] props, RadioSeries beanRadio, String[] radIids) {
   // Matches each property's stored string against the candidate ids; props[i] ends as the index
   // of the last match, or -1 when none match.
   String idstr;  // current property string

   for(int i=0; i<props.length; i++) {
    // Reads the property named by radioIds[i], while radIids only supplies the candidate values it
    // may equal.
    idstr = beanRadio.getAsString(radioIds[i]);
    props[i] = -1;
    for (int j = 0; j < radIids.length; j++)
        if (idstr.equals(radIids[j]))
            props[i] = j;
   }
}

/**
 *	Converts an array of double properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String doubleValuesToString(double[] dvals) {
    // Output has the form "(id1 v1)(id2 v2)", wrapped in one pair of quotes; for ids a, b and
    // values 1.5, 2.0 the result is "(a 1.5)(a 2.0)" with a then b as ids.
    String result = "\"";	// start with quote

    for(int i=0; i<dvals.length; i++) {
    result = result + seriesStringPrefix(radioIds[i]);
    result = result + dvals[i];
    result = result + seriesStringSuffix();
    }

    result = result + "\"";	// end with quote

    return result;
}


/**
 *	Converts an array of double properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String doubleIsDefValuesToString(double[] dvals,boolean[] dflags) {
    String result = "\"";	// start with quote

    for(int i=0; i<dvals.length; i++) {
        // Default entries are left out entirely, so the parser must treat a missing id as default.
        if(!dflags[i]) {
            result = result + seriesStringPrefix(radioIds[i]);
            result = result + dvals[i];
            result = result + seriesStringSuffix();
        }
    }

    result = result + "\"";	// end with quote

    return result;
}

/**
 *	Converts an array of int properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String intValuesToString(int[] ivals) {
    String result = "\"";	// start with quote

    for(int i=0; i<ivals.length; i++) {
    result = result + seriesStringPrefix(radioIds[i]);
    result = result + ivals[i];
    result = result + seriesStringSuffix();
    }

    result = result + "\"";	// end with quote

    return result;
}

/**
 *	Converts an array of int properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String intIsDefValuesToString(int[] ivals,boolean[] idflags) {
    String result = "\"";	// start with quote

    for(int i=0; i<ivals.length; i++) {
        if(!idflags[i]) {
            result = result + seriesStringPrefix(radioIds[i]);
            result = result + ivals[i];
            result = result + seriesStringSuffix();
        }
    }

    result = result + "\"";	// end with quote

    return result;
}

/**
 *	Converts an array of boolean properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String booleanValuesToString(boolean[] bvals) {
    String result = "\"";	// start with quote

    for(int i=0; i<bvals.length; i++) {
    result = result + seriesStringPrefix(radioIds[i]);
    result = result + bvals[i];
    result = result + seriesStringSuffix();
    }

    result = result + "\"";	// end with quote

    return result;
}

/**
 *	Converts an array of String properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String stringValuesToString(String[] svals) {
    String result = "\"";	// start with quote

    for(int i=0; i<svals.length; i++) {
    result = result + seriesStringPrefix(radioIds[i]);

    // A null value is written as an empty body, "(id )", which reads back as an empty string and
    // so as default in setWrapperStringIsDefValues.
    if(svals[i] != null) {
            result = result + JCTypeConverter.fromNewLine(svals[i]);
    }

    result = result + seriesStringSuffix();
    }

    result = result + "\"";	// end with quote

    return result;
}

/**
 *	Converts an array of String properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String stringValuesToBigString(String[] svals) {
    String result = "\"";	// start with quote

    for(int i=0; i<svals.length; i++) {
    result = result + seriesStringPrefix(radioIds[i]);

    if(svals[i] != null) {
            String tmp_str = JCTypeConverter.fromNewLine(svals[i]);
        int break_ind;
        int start_ind = 0;

        // Splits on the two-character escape for a newline produced by fromNewLine, ending each
        // piece just after it so the escape stays with the preceding text.
        while((break_ind = tmp_str.indexOf("\\n")) >= 0) {
        result = result + tmp_str.substring(start_ind, break_ind + 2);
        if(break_ind + 2 < tmp_str.length()) {
            // Closes the current quoted literal and opens a new one, so long text becomes a chain
            // of concatenated Java string literals; no split is made after a trailing escape.
            result = result + "\" + \n\r\"";
                    tmp_str = tmp_str.substring(break_ind + 2);
        } else
            tmp_str = "";
        }
        if(tmp_str.length() > 0)
        result = result + tmp_str;
    }

    result = result + seriesStringSuffix();
    }

    result = result + "\"";	// end with quote

    return result;
}

/**
 *	Converts an array of String properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String stringIsDefValuesToString(String[] svals,boolean[] sflags) {
    String result = "\"";	// start with quote

    for(int i=0; i<svals.length; i++) {
        if(!sflags[i]) {
            result = result + seriesStringPrefix(radioIds[i]);
            // Written as is, without fromNewLine, unlike stringValuesToString, so raw newlines in
            // svals go into the output unchanged.
            result = result + svals[i];
            result = result + seriesStringSuffix();
        }
    }

    result = result + "\"";	// end with quote

    return result;
}

/**
 *	Converts an array of enum properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String enumValuesToString(int[] evals, String[] enames,
                                          int[] evalues) {
    String result = "\"";	// start with quote

    for(int i=0; i<evals.length; i++) {
    result = result + seriesStringPrefix(radioIds[i]);
    result = result + JCTypeConverter.fromEnum(evals[i], enames, evalues);
    result = result + seriesStringSuffix();
    }

    result = result + "\"";	// end with quote

    return result;
}

/**
 *	Converts an array of enum properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String enumValuesToString(long[] elvals, String[] enames,
                                 long[] elvalues) {
    String result = "\"";	// start with quote

    for(int i=0; i<elvals.length; i++) {
    result = result + seriesStringPrefix(radioIds[i]);
    result = result + JCTypeConverter.fromEnum(elvals[i], enames, elvalues);
    result = result + seriesStringSuffix();
    }

    result = result + "\"";	// end with quote

    return result;
}

/**
 *	Converts an array of enum properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String enumIsDefValuesToString(int[] evals, boolean[] eflags,
                                               String[] enames,
                       int[] evalues) {
    String result = "\"";	// start with quote

    for(int i=0; i<evals.length; i++) {
        if(!eflags[i]) {
            result = result + seriesStringPrefix(radioIds[i]);
            result = result + JCTypeConverter.fromEnum(evals[i], enames,
                                            evalues);
            result = result + seriesStringSuffix();
        }
    }

    result = result + "\"";	// end with quote

    return result;
}

/**
 *	Converts an array of font properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String fontValuesToString(Font[] ftvals) {
    String result = "\"";	// start with quote

    for(int i=0; i<ftvals.length; i++) {
    result = result + seriesStringPrefix(radioIds[i]);
    result = result + JCSwingTypeConverter.fromFont(ftvals[i]);
    result = result + seriesStringSuffix();
    }

    result = result + "\"";	// end with quote

    return result;
}

/**
 *	Converts an array of color properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String colorValuesToString(Color[] clvals) {
    String result = "\"";	// start with quote

    for(int i=0; i<clvals.length; i++) {
    result = result + seriesStringPrefix(radioIds[i]);
    result = result + JCSwingTypeConverter.fromColor(clvals[i]);
    result = result + seriesStringSuffix();
    }

    result = result + "\"";	// end with quote

    return result;
}

/**
 *	Converts an array of date properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String dateValuesToString(Date[] dtvals) {
    String result = "\"";	// start with quote

    for(int i=0; i<dtvals.length; i++) {
    result = result + seriesStringPrefix(radioIds[i]);
    // Uses Date.toString, so the text must be in a form that JCTypeConverter.toDate can parse or
    // reading it back falls to the current time.
    result = result + dtvals[i];
    result = result + seriesStringSuffix();
    }

    result = result + "\"";	// end with quote

    return result;
}


/**
 *	Converts an array of radio properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String radioIDValuesToString(int[] m_propselects) {
        return radioIDValuesToString(m_propselects, radioIds);
    
}

/**
 *	Converts an array of radio properties into a string which
 *	can be parsed by a "wrapper" for this group of properties.
 */
public String radioIDValuesToString(int[] m_propselects, String[] radioIids) {
    String result = "\"";	// start with quote

    for(int i=0; i<m_propselects.length; i++) {
    result = result + seriesStringPrefix(radioIds[i]);
            // A negative selection writes an empty body, mirroring the -1 that
            // setWrapperRadioIDValues gives for no match.
            if(m_propselects[i] >= 0)
        result = result + radioIids[m_propselects[i]];
    result = result + seriesStringSuffix();
    }

    result = result + "\"";	// end with quote

    return result;
}

/**
 * Prefix and suffix set the per-property framing for every writer; subclasses may override them,
 * and the matching parser must agree.
 */
public String seriesStringPrefix(String series_id) {
    return "(" + series_id + " ";
}

public String seriesStringSuffix() {
    return ")";
}
}
