/*
 * Declares string helpers; split, matches and substitute take a pattern and declare
 * MalformedPatternException from Jakarta ORO, so callers must handle that checked exception.
 */
package com.taldatec.agenapi;

import java.util.Vector;

import org.apache.oro.text.regex.MalformedPatternException;

public interface AgenStringUtils
{
    public Vector<String> split(String str, String pattern) throws MalformedPatternException;
    
    public boolean matches(String str, String pattern) throws MalformedPatternException;
    
    public String capitalizeFirstLetter(String str);
    
    public String substitute(String str, String pattern, String subst) throws MalformedPatternException;
    
    public String trimTrailing(String str);
    
    public String trim(String str);
    
    /**
     * wrap takes a prefix and an int length along with the text.
     */
    public String wrap(String str, String prefix, int length);
}
