package com.talvador.smi;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The {@code NamedInputStream} is an input stream with the name of its
 * source (for example a file name), as passed to {@link SmiCompiler}.
 */
public class NamedInputStream extends FilterInputStream {

    /**
     * The name is only carried along; reads and close go to the wrapped stream.
     */
    private String name;

    public NamedInputStream(String name, InputStream in) {
        super(in);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
