/*
 * Builds a vector data source by opening the given file as a FileInputStream, recording the format
 * to use, and passing the stream to the inherited readFromStream. That method parses the data into
 * this object's cells, and then the stream is closed. Format -1 means detect automatically, and 3
 * selects the supplied custom parser.
 */
package com.klg.jclass.table.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * JCVectorDataSource filled from the file passed to the constructor.
 * Possible file formats are STANDARDFORMAT, CSVFORMAT, CUSTOMFORMAT.
 * A custom format is read by a JCFileFormatParser.
 */

public class JCFileDataSource extends JCInputStreamDataSource {

    public JCFileDataSource(String fileName) throws FileNotFoundException, IOException {
        // A format of -1 lets read() detect the format: data whose first word is "table" is
        // treated as standard format (0), and anything else as CSV (1).
        this(fileName, -1);
    }

    public JCFileDataSource(String fileName, int fileFormat) throws FileNotFoundException, IOException {
        InputStream inputStream = new FileInputStream(fileName);
        this.dataFormat = fileFormat;
        readFromStream(inputStream);
        inputStream.close();
    }

    public JCFileDataSource(String fileName, JCFileFormatParser customParser) throws FileNotFoundException, IOException {
        InputStream inputStream = new FileInputStream(fileName);
        // dataFormat and customParser must be set before readFromStream runs, because read() uses
        // these fields to choose the parser.
        this.dataFormat = 3;
        this.customParser = customParser;
        readFromStream(inputStream);
        inputStream.close();
    }

    public JCFileDataSource(File file) throws FileNotFoundException, IOException {
        this(file, -1);
    }

    public JCFileDataSource(File file, int fileFormat) throws FileNotFoundException, IOException {
        InputStream inputStream = new FileInputStream(file);
        this.dataFormat = fileFormat;
        readFromStream(inputStream);
        inputStream.close();
    }

    public JCFileDataSource(File file, JCFileFormatParser customParser) throws FileNotFoundException, IOException {
        InputStream inputStream = new FileInputStream(file);
        this.dataFormat = 3;
        this.customParser = customParser;
        readFromStream(inputStream);
        inputStream.close();
    }
}
