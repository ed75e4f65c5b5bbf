/*
 * Copies the helper's current dynamic message into its label when run, doing nothing if that label
 * is null.
 */
package com.klg.jclass.util.swing;

class DynamicMessageUpdater implements Runnable
{
    private final JCProgressHelper	helper;
    
    DynamicMessageUpdater( JCProgressHelper helper )
    {
	this.helper = helper;
    }
    
    public void run()
    {
	if ( helper.dynamicMessageLabel != null )
            helper.dynamicMessageLabel.setText( helper.dynamicMessage );
    }
}
