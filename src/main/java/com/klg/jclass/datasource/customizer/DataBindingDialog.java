/*
 * Shows a DataBindingEditor above OK and Cancel buttons in a modal dialog and records how the
 * dialog was closed. OK clears isCancelled; Cancel or the window's close button sets it, and each
 * of these hides the dialog. Because the dialog is modal, showing it blocks the caller until it is
 * hidden, after which the caller can read isCancelled() and getEditor().
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

//
// Data Binding dialog
//

public class DataBindingDialog extends JDialog implements ActionListener {

	JButton btnOk  ;
	JButton btnCancel;
	DataBindingEditor dataBindingEditor;
	/**
	 * Starts false and is set by each way of closing the dialog.
	 */
	boolean isCancelled = false;

	public DataBindingDialog(Frame frame, boolean topLevelOnly, boolean allowLeafsOnly){
		this(frame, LocaleBundle.string("Data Binding Editor"), topLevelOnly, allowLeafsOnly);
	}

	public DataBindingDialog(Frame frame, String title, boolean topLevelOnly, boolean allowLeafsOnly){
		super(frame);
		// The editor is created before init, which places it in the content pane.
		dataBindingEditor = new DataBindingEditor(topLevelOnly, allowLeafsOnly);
		setTitle(title);
		init();
	}

	public void init() {
		setModal(true);
		getContentPane().setLayout(new BorderLayout());

		btnOk = new JButton(LocaleBundle.string("OK"));
		btnCancel = new JButton(LocaleBundle.string("Cancel"));
	
		JPanel btnPanel = new JPanel();
		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);

		getContentPane().add(dataBindingEditor, BorderLayout.CENTER);
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
	
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
			
		addWindowListener(new WindowAdapter(){
			// Closing the window counts as a cancel.
			public void windowClosing(WindowEvent evt) {
				isCancelled = true;
				setVisible(false);
			}
		});			
	}
	
	public boolean isCancelled() {return isCancelled;}

    public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnOk)) {
			isCancelled = false;
		} else if (e.getSource().equals(btnCancel)) {
			isCancelled = true;
		}
		// The dialog is hidden even when the source is neither button, leaving the flag unchanged.
		this.setVisible(false);
	}
	
	public DataBindingEditor getEditor() {return dataBindingEditor;}
	
	public void setVisible(boolean visible) {
		// The dialog is centered from its current size on every show.
		if (visible) {centerDialog();}
		super.setVisible(visible);
	}
	
	void centerDialog(){
		int screenWidth=0;
		int screenHeight=0;
		
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		screenWidth=screenSize.width;
		screenHeight=screenSize.height;
		// For example, a 1280-pixel-wide screen and a 400-pixel-wide dialog give startX = 440.
		int startX=(screenWidth-this.getSize().width)/2;
		int startY=(screenHeight-this.getSize().height)/2;
		setLocation(startX,startY);
	}
}
