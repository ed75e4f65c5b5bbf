package com.klg.jclass.util.property;

import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputProperties;

import java.io.InputStream;

/**
 * Property source that can open the file a property names, e.g. the data file of a chart view.
 */
public interface FilePropertyAccessModel {

    /**
     * Opens the file named by the property "<name>File", read with the access mode of
     * "<name>FileAccess".
     * @param name the property key prefix
     * @param tempOutputProps receives the file name and access mode found, may be null
     * @return the stream, or null when no file is named
     * @throws JCIOException when the file cannot be opened
     */
    public InputStream getFilePropertyStream(String name, OutputProperties tempOutputProps) throws JCIOException;
}
