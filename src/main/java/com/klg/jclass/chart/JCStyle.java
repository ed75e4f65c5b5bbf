package com.klg.jclass.chart;

/**
 * This class encompasses methods and data which represent style information.
 * It is essentially a collection of line and fill style attributes used
 * to specify how certain chart components should be rendered.
 *
 */
public class JCStyle extends com.klg.jclass.util.style.JCStyle
{
    protected JCChartStyle parent = null;


    /**
     * Constructor.
     */
    public JCStyle() 
    {
    }

    /**
     * Changes are forwarded through the owning chart style; with no parent they are dropped.
     */
    @Override
    protected void setChanged(boolean changed, int changeCode)
    {
        if (parent != null)
            parent.callParentSetChanged(changed, changeCode);
    }

}
