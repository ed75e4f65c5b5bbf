package com.talvador.smibridge;

import java.awt.Component;

/**
 * The <code>CompilerProgressMonitor</code> under the bridge package name;
 * see {@link com.talvador.smi.CompilerProgressMonitor}.
 */
public class CompilerProgressMonitor extends com.talvador.smi.CompilerProgressMonitor {

    /**
     * Passes parentComponent on unchanged; all behaviour comes from the superclass.
     */
    public CompilerProgressMonitor(Component parentComponent) {
        super(parentComponent);
    }
}
