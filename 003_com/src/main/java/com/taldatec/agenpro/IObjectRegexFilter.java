/*
 * Filters MIB objects by matching the values of their properties against regular expressions.
 * createFilter parses "name=regex" or a bracketed, semicolon-separated list such as
 * "[name=if.*;status=current]" into a map from property name to compiled Regex. passesFilter calls
 * each named property's getter by reflection on the object and passes it only when every value
 * matches.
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

public class IObjectRegexFilter implements IObjectFilter {

    /**
     * Tried in this order by findGetter; the empty prefix means the bare name is tried as a method
     * too.
     */
    private static final String[] prefixes = new String[] {"", "get", "is", "has"};
    private static final LogAdapter logger = LogFactory.getLogger("Generator.Filter");
    private final Map<String, Regex> regexes;

    private IObjectRegexFilter(Map<String, Regex> regexes) {
        this.regexes = regexes;
    }

    /**
     * "[a=x;b=y]" gives two entries and "a=x" gives one. Text with unbalanced brackets is read as
     * a single entry. Parts without '=' are dropped, and if a name repeats the later regex wins.
     * With no valid entries the filter passes every object.
     */
    public static IObjectRegexFilter createFilter(String filterString) throws ParseException {
        Map<String, Regex> regexes = new HashMap<>();
        if (filterString.startsWith("[") && filterString.endsWith("]")) {
            filterString = filterString.substring(1, filterString.length()-1);
            // Splitting on ';' means a regex inside the bracketed form cannot contain ';'.
            String[] filters = filterString.split(";");
            for (String filter : filters) {
                addRegexEntry(regexes, filter);
            }
        } else {
            addRegexEntry(regexes, filterString);
        }
        return new IObjectRegexFilter(regexes);
    }

    private static void addRegexEntry(Map<String, Regex> regexes, String filter) throws ParseException {
        if (filter.contains("=")) {
            // Only the first '=' separates the name, so "descr=a=b" maps descr to the regex "a=b".
            int idx = filter.indexOf('=');
            String methodName = filter.substring(0, idx);
            String expr = filter.substring(idx+1);
            Regex regex = new Regex();
            regex.compile(expr);
            regexes.put(methodName, regex);
        }
    }

    @Override
    public boolean passesFilter(IObject iObject) {
        // Every entry must match: the first failing entry returns false. HashMap order decides
        // which entry is checked, and so which warning is logged, first.
        for (Map.Entry<String, Regex> filter : regexes.entrySet()) {
            String methodName = filter.getKey();
            Method m = findGetter(iObject, methodName);
            if (m == null) {
                logger.warn("MIB object "+iObject.getName()+"' not matched because method not found '"+
                        methodName+"'");
                return false;
            }
            try {
                Object result = m.invoke(iObject);
                // A getter that returns null fails the match instead of being matched as text.
                if (result == null) {
                    return false;
                }
                String val = result.toString();
                if (!filter.getValue().match(val)) {
                    return false;
                }
            }
            catch (IllegalAccessException | InvocationTargetException iae) {
                logger.error("MIB object "+iObject.getName()+"' not matched because got method access error for '"
                    + methodName + "'");
                return false;
            }
        }
        return true;
    }

    /**
     * For "status" it tries status, getStatus, isStatus and hasStatus. A later success overwrites
     * an earlier one, so if both getStatus and hasStatus exist, hasStatus is used. getMethod finds
     * only public no-argument methods. Names shorter than two characters give null.
     */
    private static Method findGetter(IObject iObject, String methodName) {
        Method m = null;
        if (methodName != null && methodName.length() >= 2) {
            for (String prefix : prefixes) {
                try {
                    String mName = methodName;
                    if (prefix.length() > 0) {
                        mName = prefix + Character.toUpperCase(methodName.charAt(0)) + methodName.substring(1);
                    }
                    m = iObject.getClass().getMethod(mName);
                } catch (NoSuchMethodException nsme) {
                    // ignore
                }
            }
        }
        return m;
    }
}
