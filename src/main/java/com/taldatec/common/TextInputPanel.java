/*
 * Wraps a text area in a scroll pane and exposes its text through getText and setText.
 */
package com.taldatec.common;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This is a simple textarea.
 */
public class TextInputPanel 
	extends JPanel
{
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea text = new JTextArea();

	public TextInputPanel()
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
	
	public void setText(String text)
	{
		this.text.setText(text);
	}
	
	public String getText()
	{
		return text.getText();
	}
		
	void jbInit() throws Exception 
	{
		setLayout(borderLayout1);
		// A preferred size of 60 columns by 25 rows sets the panel's size when packed.
		text.setColumns(60);
		text.setRows(25);
		text.setWrapStyleWord(true);
		add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(text, null);
	}
}
