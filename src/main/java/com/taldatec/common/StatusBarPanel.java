/*
 * Shows a single status message in a label that fills the panel.
 */
package com.taldatec.common;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Implements a simple status bar panel which
 * displays a status message.
 */
public class StatusBarPanel 
	extends JPanel
	implements StatusBar
{
 	private BorderLayout borderLayout1 = new BorderLayout();
	private JLabel messageLabel = new JLabel();

public StatusBarPanel() 
{
	super();
	try
	{
 	 jbInit();
	}
	catch (Exception ex)
	{
	 ex.printStackTrace();
	}
}
void jbInit() throws Exception 
{
 setLayout(borderLayout1);
 add(messageLabel, BorderLayout.CENTER);
}

	/**
	 * Both accessors synchronize on the panel, so a set and a get from different threads do not
	 * interleave.
	 */
	public synchronized void setMessage(String text)
	{
		messageLabel.setText(text);
	}
	public synchronized String getMessage()
	{
		return messageLabel.getText();
	}
}
