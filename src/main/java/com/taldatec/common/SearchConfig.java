/*
 * Supplies a search expression, option flags and case-ignoring setting.
 */
package com.taldatec.common;

public interface SearchConfig {
    public String getSearchExpression();
    public boolean[] getSearchOptions();
    public boolean isIgnoreCase();
}
