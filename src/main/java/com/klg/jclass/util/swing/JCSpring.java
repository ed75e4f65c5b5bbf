package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCVersion;

import java.awt.Component;
import java.awt.Dimension;
import java.io.Serializable;

/**
* This class is an invisible glue component that can be used with JCSpringLayout.
* A horizontal spring is elastic and allows horizontal stretching to occur.
* A vertical spring allows vertical stretching.
*/

public class JCSpring extends Component implements JCElastic , Serializable {

    protected final Dimension zero = new Dimension( 0 , 0 );
    /**
     * 32767 is Short.MAX_VALUE, the largest size a spring reports.
     */
    protected final Dimension max  = new Dimension( 32767 , 32767 );
    protected int horizontalElasticity;
    protected int verticalElasticity;
    /**
     * These counters are per-instance and start at 0, so every generated name ends in 0.
     */
    protected int h_count = 0;
    protected int b_count = 0;
    protected int v_count = 0;

    public JCSpring()
    {
        // The default spring stretches in both directions with elasticity 1.
        this(1,1);
    }

    public static JCSpring createHorizontalSpring()
    {
        return new JCSpring(1,0);
    }

    public static JCSpring createHorizontalSpring(int elasticity)
    {
        return new JCSpring(elasticity,0);
    }

    public static JCSpring createVerticalSpring()
    {
        return new JCSpring(0,1);
    }

    public static JCSpring createVerticalSpring(int elasticity)
    {
        return new JCSpring(0,elasticity);
    }

    public JCSpring( int horizontalElasticity , int verticalElasticity )
    {
        // The name prefix shows the stretch directions; a spring with both elasticities 0 is left
        // unnamed.
        if ( horizontalElasticity != 0 && verticalElasticity != 0 )
        {
            this.setName("BidirecionalSpring"+ this.b_count++);
        }
        else if ( horizontalElasticity != 0 )
        {
            this.setName("HorizontalSpring" + this.h_count++);
        }
        else if ( verticalElasticity != 0 )
        {
            this.setName("VerticalSpring" + this.v_count++);
        }
        this.verticalElasticity = verticalElasticity;
        this.horizontalElasticity = horizontalElasticity;
    }

    /**
    * This method is a noop to satisfy the Javadoc Tagging System
    * The About field may be used to store information about the
    * component.  It has no real use for this component.
    */
    public void setAbout( String theAbout ) {
	// Restricted property: no values can be set on it.
    }

    /**
    * Returns the version string.
    * @return a String contains the version number.
    */
    public String getAbout() {
	return JCVersion.getVersionString();
    }

    public int getHorizontalElasticity()
    {
        return horizontalElasticity;
    }

    public void setHorizontalElasticity( int horizontalElasticity )
    {
        this.horizontalElasticity = horizontalElasticity;
    }

    public int getVerticalElasticity()
    {
        return verticalElasticity;
    }

    public void setVerticalElasticity(int verticalElasticity)
    {
        this.verticalElasticity = verticalElasticity;
    }

    // Define the minimum size to be zero for both horizontal and
    // vertical springs.
    public Dimension getMinimumSize() { return zero; }

    // Define the preferred size to be zero for both horizontal and
    // vertical springs.
    public Dimension getPreferredSize() { return zero; }

    // Define the maximum size to be Short.MAX_VALUE for both horizontal and
    // vertical springs.
    public Dimension getMaximumSize() { return max;  }
}
