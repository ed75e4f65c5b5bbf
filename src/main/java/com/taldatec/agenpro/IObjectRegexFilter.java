/*
 * Builds a filter from a text of property=regex pairs and accepts a MIB object only when every
 * named property yields a non-null value whose toString matches its regex. Each property is read
 * reflectively through a public no-argument accessor. createFilter parses the text once into a
 * name-to-Regex map, and passesFilter walks that map for each object, calling findAccessor to
 * resolve each method.
 */
package com.taldatec.agenpro;

import com.taldatec.smi.IObject;
import com.taldatec.util.Regex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;

/**
 * The <code>IObjectRegexFilter</code> filters MIB objects using regular expressions
 * defined for their properties.
 */
public class IObjectRegexFilter implements IObjectFilter {

    private static final String[] accessorPrefixes = new String[] { "", "get", "is", "has" };

    private final Map<String, Regex> regexes;

    private static final LogAdapter logger = LogFactory.getLogger("Generator.Filter");

    private IObjectRegexFilter(Map<String, Regex> regexes) {
        this.regexes = regexes;
    }

    /**
     * A definition in square brackets holds entries split on ';'; otherwise the whole text is one
     * entry. For example, [name=^if.*;status=current] yields two filters. Entries without '=' are
     * dropped silently, a repeated name keeps its last regex, and [] yields no filters, so every
     * object passes.
     */
    public static IObjectRegexFilter createFilter(String definition) throws ParseException {
        Map<String, Regex> regexes = new HashMap<>();
        if (definition.startsWith("[") && definition.endsWith("]")) {
            definition = definition.substring(1, definition.length() - 1);
            String[] list = definition.split(";");
            for (String entry : list) {
                parseFilterEntry(regexes, entry);
            }
        } else {
            parseFilterEntry(regexes, definition);
        }
        return new IObjectRegexFilter(regexes);
    }

    private static void parseFilterEntry(Map<String, Regex> regexes, String entry)
            throws ParseException {
        if (entry.contains("=")) {
            // Split at the first '=' only, so the regex may itself contain '='.
            int i = entry.indexOf('=');
            String name = entry.substring(0, i);
            String expr = entry.substring(i + 1);
            Regex regex = new Regex();
            regex.compile(expr);
            regexes.put(name, regex);
        }
    }

    @Override
    public boolean passesFilter(IObject mib) {
        // All filters must pass; the first failing value, null value, missing accessor or access
        // error ends the check with false.
        for (Map.Entry<String, Regex> filter : regexes.entrySet()) {
            String property = filter.getKey();
            Method accessor = findAccessor(mib, property);
            if (accessor != null) {
                try {
                    Object o = accessor.invoke(mib, (Object[])null);
                    if (o != null) {
                        String value = o.toString();
                        if (!filter.getValue().match(value)) {
                            return false;
                        }
                    }
                    else {
                        return false;
                    }
                } catch (IllegalAccessException | InvocationTargetException e) {
                    logger.error("MIB object " + mib.getName() +
                            "' not matched because " +
                            "got method access error for '" + property + "'");
                    return false;
                }
            }
            else {
                logger.warn("MIB object " + mib.getName() +
                        "' not matched because " +
                        "method not found '" + property + "'");
                return false;
            }
        }
        return true;
    }

    private static Method findAccessor(IObject mib, String property) {
        Method method = null;
        if ((property != null) && (property.length() >= 2)) {
            // For a property named name, this tries name, getName, isName and hasName without
            // stopping at a hit, so the last prefix that resolves wins. Only public methods
            // without parameters are found. A null property or one shorter than two characters
            // yields null, which passesFilter treats as a failed match.
            for (String prefix : accessorPrefixes) {
                try {
                    String methodName = property;
                    if (prefix.length() > 0) {
                        methodName = prefix + Character.toUpperCase(property.charAt(0)) + property.substring(1);
                    }
                    method = mib.getClass().getMethod(methodName);
                } catch (NoSuchMethodException e) {
                    // ignore
                }
            }
        }
        return method;
    }
}
