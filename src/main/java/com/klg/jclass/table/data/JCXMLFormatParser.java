/*
 * Fills a JCVectorDataSource from XML text: readAndParse records the target source, then passes
 * the reader and this object, as the JCTablePopulator, to JCTableXMLParser. setTableData copies
 * the labels and cells it is given into that recorded source.
 */
package com.klg.jclass.table.data;

import com.klg.jclass.util.xml.JCTablePopulator;
import com.klg.jclass.util.xml.JCTableXMLParser;

import java.io.IOException;
import java.io.Reader;
import java.util.Locale;
import java.util.Vector;

public class JCXMLFormatParser implements JCFileFormatParser, JCTablePopulator
{
    /**
     * Set by readAndParse; setTableData writes through it, so it is null until readAndParse has
     * run.
     */
    protected JCVectorDataSource dataSource = null;
    protected Locale locale = null;

    public JCXMLFormatParser(){
    }

    public JCXMLFormatParser(Locale locale){
    	super();
    	// Handed to each JCTableXMLParser; stays null with the no-argument constructor.
    	this.locale = locale;
    }

    public void readAndParse(Reader r, JCVectorDataSource ds) throws IOException 
    {
        dataSource = ds;
        JCTableXMLParser parser = new JCTableXMLParser(locale);
        parser.readAndParse(r, this);
    }
    
    
    public void setTableData(Vector cells, Vector rowLabels, Vector columnLabels,
                             int numRows, int numColumns) {
        
        // Elements are appended, so anything already in the source stays ahead of them.
        for(int i = 0; i < columnLabels.size(); i++){
            dataSource.getColumnLabels().addElement(columnLabels.elementAt(i));
        }
        
        for(int i = 0; i < rowLabels.size(); i++){
            dataSource.getRowLabels().addElement(rowLabels.elementAt(i));
        }
        
        for(int i = 0; i< cells.size(); i++){
            dataSource.getCells().addElement(cells.elementAt(i));
        }
        
        // The counts come from the arguments, not from the sizes of the vectors copied above.
        dataSource.setNumRows(numRows);
        dataSource.setNumColumns(numColumns);
    }

}
