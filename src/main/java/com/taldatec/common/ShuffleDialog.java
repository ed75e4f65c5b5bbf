package com.taldatec.common;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;

import javax.swing.JFrame;

/**
 * Implements the <code>ShufflePanel</code> as a <code>StandardDialog</code>.
 */
public class ShuffleDialog
	extends StandardDialog
{
	/**
	 * The panel is created here, and each constructor puts it in the dialog.
	 */
	private ShufflePanel shufflePanel = new ShufflePanel();

public ShuffleDialog(JFrame parent, String title, boolean modal)
{
	super(parent, title, modal);
	setCenterPanel(shufflePanel);
}

public ShuffleDialog() 
{
	// Creates a modal dialog with no parent and no title.
	super(null, "", true);
	setCenterPanel(shufflePanel);
}
	public void setLeftData(JCVectorDataSource d)
	{
		shufflePanel.setLeftData(d);
	}
	public void setRightData(JCVectorDataSource d)
	{
		shufflePanel.setRightData(d);
	}
	public JCVectorDataSource getLeftData()
	{
		return shufflePanel.getLeftData();
	}
	public JCVectorDataSource getRightData()
	{
		return shufflePanel.getRightData();
	}
	/**
	 * Sets the left table title.
	 */
	public void setLeftTitle(String leftTitle)
	{
		shufflePanel.setLeftTitle(leftTitle);
	}
	/**
	 * Sets the rights table title.
	 */
	public void setRightTitle(String rightTitle)
	{
		shufflePanel.setRightTitle(rightTitle);
	}
	
	public JCTable getLeftTable()
	{
		return shufflePanel.getLeftTable();
	}
	
	public JCTable getRightTable()
	{
		return shufflePanel.getRightTable();
	}
	
}
