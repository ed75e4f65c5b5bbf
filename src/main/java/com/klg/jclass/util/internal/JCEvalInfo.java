/*
 * Supplies the build date, expiry date and product name of one evaluation package; JCEvalManager
 * obtains instances by reflection.
 */
package com.klg.jclass.util.internal;

import java.util.Calendar;

public interface JCEvalInfo
{
    public Calendar getBuildDate();
    public Calendar getExpiryDate();
    public String getProductName();
}
