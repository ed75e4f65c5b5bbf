/*
 * A panel for editing a SqlStatement's text and expert-mode flag, kept in step with that model
 * through java.util.Observer. Edits pushed to the model call notifyObservers(this), passing this
 * view as the argument. update then skips the refresh when the argument is this view, so it does
 * not reload what it just wrote, while notices from others or with a null argument reload the text
 * box and checkbox from the model.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.util.SqlStatement;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
* This class provides a GUI for the SqlStatement class.
*/

class SqlStatementView extends JPanel implements Observer, ItemListener  {
   	JTextArea statementBox;
   	JCheckBox expertMode;
   	SqlStatement sqlStatement;

   	SqlStatementView(SqlStatement ss) {	
		setBorder(new TitledBorder(LocaleBundle.string("SQL Statement")));
		statementBox = new JTextArea("",2,40);
		setLayout(new BorderLayout());
		add(new JScrollPane(statementBox), BorderLayout.CENTER);
		statementBox.setEditable(true);
		expertMode = new JCheckBox(LocaleBundle.string("Expert Mode"), false);
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		expertMode.addItemListener(this);
		add(p, BorderLayout.SOUTH);
		p.add(expertMode, BorderLayout.WEST);
	    setSqlStatement(ss);
   	}
   
	void setSqlStatement(SqlStatement ss) {
		this.sqlStatement = ss;
		this.sqlStatement.addObserver(this);
		refresh();	   
	}

	/**
	 * The view refreshes itself explicitly here because update ignores notices tagged with this
	 * view.
	 */
	void clear() {
	   sqlStatement.clear();
	   sqlStatement.notifyObservers(this);
	   refresh();
   	}

	void refresh() {
	   statementBox.setText(sqlStatement.getText());
	   // When the flag differs, setSelected fires itemStateChanged, which writes the same value
	   // back to the model and notifies the other observers.
	   expertMode.setSelected(sqlStatement.isExpertMode());
   	}

	public void update(Observable a, Object arg) {
	  	if (arg == null || !this.equals(arg)) {
			refresh();
	  	}	   
   	}

	/**
	 * Returns the box contents, which can differ from the model until setText pushes them.
	 */
	String getText(){
		return statementBox.getText();
	}

	void setText(String newValue){
		// The model is written and observers are notified only on a real change; a null model text
		// always counts as changed.
		if (sqlStatement.getText() == null || !sqlStatement.getText().equals(newValue)) {		
			sqlStatement.setText(newValue);
		   	sqlStatement.notifyObservers(this);
		}
	}

	public void itemStateChanged(ItemEvent e) {		
		sqlStatement.setExpertMode(expertMode.isSelected());
		sqlStatement.notifyObservers(this);
	}

}
