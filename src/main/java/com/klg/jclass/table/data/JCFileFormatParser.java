package com.klg.jclass.table.data;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads data in one format from a Reader into a JCVectorDataSource: its cells, labels and
 * row and column counts. JCInputStreamDataSource and its subclasses use one per format.
 */
public interface JCFileFormatParser {

    /**
     * Parses the data of the reader and stores it in the data source.
     * @param r reader to the data
     * @param dataSource the data source that receives cells and labels
     * @exception IOException on read errors and data not in the parser's format
     */
    public void readAndParse(Reader r, JCVectorDataSource dataSource) throws IOException;
}
