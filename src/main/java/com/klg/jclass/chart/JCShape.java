package com.klg.jclass.chart;

/**
 * This class defines shape enumerations to use with JCChart.
 *
 */
public abstract class JCShape extends com.klg.jclass.util.style.JCShape
{
}
