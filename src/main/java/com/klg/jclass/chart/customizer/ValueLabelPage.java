/*
 * Edits the value labels of a JCAxis through a two-column table of numeric value and text.
 * setObject loads the axis labels into the table and enables the controls for only one annotation
 * method. The three buttons go through actionPerformed, which changes the table or the axis and
 * then calls setObject again, so the table is rebuilt from the axis afterwards. The target must be
 * set by setObject before any button acts. Apply replaces the axis labels wholesale from the rows
 * that parse, while Remove deletes the matching label on the axis directly.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCValueLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

public class ValueLabelPage extends JPropertyPage implements ActionListener
{
    private JCustomTable        valueLabelList = null;
    private JButton             applyButton = null;
    private JButton             addRow = null;
    private JButton             removeRow = null;
    /**
     * Template for appended rows: an empty value and empty text, which Apply skips because an
     * empty value does not parse.
     */
    private static final Object[]newRow = 
                                {  new String(""),  // axis value
                                   new String("") };// text
        // JCAxis object associated to this page
    private JCAxis target;
    static final String[] valueLabel_columns =   
    {   JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key97"), 
        JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key267") 
    };
    /**
     * Constructor to create a ValueLabelPage(JPropertyPage) object.
     */
    public
    ValueLabelPage ()
    {
	super ();
    } //end constructor 

    /**
     * Initializes components of the page 
     */
    public
    void init()
    {
	super.init();
	setToolTipText(getPageTitle());
        setLayout ( new BorderLayout() );
	setBorder ( BorderFactory.createEmptyBorder ( 5, 5, 5, 5 ) );
	valueLabelList = new JCustomTable ();
	valueLabelList.setRowHeight ( 20 );
        valueLabelList.setIntercellSpacing ( new Dimension ( 3, 3 )  );
        valueLabelList.setToolTipText (JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key305"));
	// Starts with five blank rows, and every cell is editable.
	valueLabelList.setModel ( new DefaultTableModel ( new Object[5][3], valueLabel_columns ) {
                public boolean isCellEditable(int row, int col) {return true;} } ); 
    add ( valueLabelList.createTablePanel(), BorderLayout.CENTER );
	// Seeds every cell with an empty string so that the String casts in actionPerformed read text.
	for (int j = 0; j < 5; j++)
	{
		valueLabelList.setValueAt(new String(""), j,0);
		valueLabelList.setValueAt(new String(""), j, 1);
	}

        JPanel labelButtons = new JPanel ( );
	labelButtons.setLayout ( new FlowLayout (FlowLayout.CENTER, 3, 3) );
        labelButtons.add (applyButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key247")));
        labelButtons.add (addRow = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key306")));
        labelButtons.add (removeRow = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key307")));

        applyButton.addActionListener(this);
        addRow.addActionListener(this);
        removeRow.addActionListener(this);
        add ( labelButtons, BorderLayout.SOUTH );
    } //end init

    /**
     * Sets the JCAxis object that this refers to.
     */
    public
    void
    setObject(Object a)
    {
	Vector tableRows = null;
	// Blanks every existing row first. The table never shrinks here, so rows past the axis labels
	// stay empty and any unapplied edits are discarded.
	for( int i = 0; i < valueLabelList.getRowCount(); i++)
	{
		valueLabelList.setValueAt("", i, 0);
		valueLabelList.setValueAt("", i, 1); 
	}
	if (a instanceof JCAxis)
	{
		target = (JCAxis)a;
        	JCValueLabel valueLabels[]  = target.getValueLabels();
        	if ((valueLabels != null))
		{
			for (int j = 0; j < valueLabels.length; j++)
			{
				// Grows the table one row at a time once labels outnumber rows; for example, seven
				// labels in a five-row table append rows five and six.
				if(j+1 > valueLabelList.getRowCount()) valueLabelList.addRow(newRow);
				// The value is written with Double.toString, so 3 shows as 3.0, which Apply parses
				// back to the same number.
				valueLabelList.setValueAt(Double.toString( (valueLabels[j]).getValue()), j, 0);
				valueLabelList.setValueAt(valueLabels[j].getText(), j, 1);
		        }
		}
    	}
	valueLabelList.setItems (tableRows);
        // editing is only enabled when the axis is annotated by value labels
        if (target.getAnnotationMethod() == 1) {
            valueLabelList.setEnabled(true);
            applyButton.setEnabled(true);
            addRow.setEnabled(true);
            removeRow.setEnabled(true);
        } else {
            valueLabelList.setEnabled(false);
            applyButton.setEnabled(false);
            addRow.setEnabled(false);
            removeRow.setEnabled(false);
        }
    } //end setObject

    /**
     * ActionListener method that handles the "Apply", add row and remove row buttons
     */
    public
    void
    actionPerformed (ActionEvent evt)
    {
        if (target == null)
            return;

        if (evt.getSource() instanceof JButton)    {
            JButton b = (JButton)evt.getSource();
        
                // Add row
            if (b == addRow)
                valueLabelList.addRow (newRow);
                
            else if (b == removeRow)    {            
                int selRow = valueLabelList.getSelectedRow();
                if (selRow >= 0)   
                 {
                    try 
                    {
                        String oldVal= (String)valueLabelList.getValueAt(selRow, 0);
                        // An empty or non-numeric value throws here. The catch skips the axis
                        // update, but the row below is still removed.
                        double oldValue = (new Double(oldVal)).doubleValue();
                       // Remove value label from jcaxis target
                       JCValueLabel[] valueLabels = target.getValueLabels();
                       if (valueLabels != null)
                       {
                          // Sized for exactly one removal. If two labels share the value, only
                          // the first of them is removed. If no label
                          // matches, the index overruns the array and the exception leaves the
                          // axis unchanged.
                          JCValueLabel newlabels[] = new JCValueLabel[valueLabels.length-1];
                          // An empty label array makes the new size negative, and that exception
                          // is caught as well.
                          int newcount = 0;
                          for (int i = 0; i < valueLabels.length; i++)
                          {
                             // newcount falls behind i only after one label has been skipped, so
                             // every label after the first match is copied.
                             if (newcount < i || valueLabels[i].getValue() != oldValue)
                             {
                                newlabels[newcount] = valueLabels[i];
                                newcount++;
                             }
                          }
                          target.setValueLabels(newlabels);
                       }
                    }
                    catch (Exception ex) { }
                    // The table row is removed whether or not the axis changed.
                    valueLabelList.removeRow (selRow);            
             }

            // Apply
            } else if (b == applyButton)    {
                // Save                
                int nRows = valueLabelList.getRowCount();
                // Collects labels in table order and skips rows whose value is empty or not
                // numeric; for example, rows holding 1.5, blank and 4 yield two labels.
                Vector outF = new Vector();
		for ( int i = 0; i < nRows; i++ )
                {
		    try    {                        
                        String vstring = (String)valueLabelList.getValueAt(i,0);
                        double v = (new Double(vstring)).doubleValue();
                        String t = (String)valueLabelList.getValueAt(i,1);
                        outF.addElement(new JCValueLabel(v, t));
                    }
                    catch (Exception ex) { continue; }
                }
		int size = outF.size();
		JCValueLabel[] outArray = new JCValueLabel[size];
		for(int i=0; i < size; i++)	
			outArray[i] = (JCValueLabel)outF.elementAt(i);
		// Replaces the whole label set, so any label not present in the table is dropped from the
		// axis.
		target.setValueLabels(outArray);
            }
		// Runs after every button and reloads the table from the axis. After Add Row the new row
		// survives as a blank, but other unapplied edits are cleared.
		setObject(target);
        }
    } //end actionPerformed

    /**
     * Returns the title of this page.
     */
    public static
    String
    getPageTitle ()
    {
	return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key268");
    } //end getPageTitle

    /**
     * Returns the name of this page.
     */
    public static
    String
    getPageName ()
    {
	return("ValueLabelPage");
    } //end getPageName
    
    /**
     * Main method, for testing only.
     */
    public static
    void
    main (String args[])
    {
	JFrame	        f = null;
        try 
        {
            f = (JFrame)Class.forName ("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch ( Exception e )
        {
            System.out.println ( e );
            f = new JFrame();
        }

	// create a frame to show my new JPropertyPage object
	f.setTitle(getPageTitle());
	ValueLabelPage	p = new ValueLabelPage();
	p.setBackground ( Color.lightGray );
	((JPropertyPage)p).init();
	((JPropertyPage)p).setObject ( new JCAxis() );
	f.getContentPane().add ( p );
	f.pack();
	Dimension d = p.getPreferredSize();
	f.setSize ( d.width+200, d.height+100 );
	f.setVisible ( true );
    } //end main

} //end ValueLabelPage
