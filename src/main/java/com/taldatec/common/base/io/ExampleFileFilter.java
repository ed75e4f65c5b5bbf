package com.taldatec.common.base.io;

/**
 * The file filter of the <code>com.taldatec.common.base.io</code> package; it is the
 * filter of {@link com.taldatec.util.ExampleFileFilter}.
 */
public class ExampleFileFilter extends com.taldatec.util.ExampleFileFilter {

    /**
     * Each constructor passes its arguments unchanged to the superclass; the no-argument one keeps
     * the superclass defaults.
     */
    public ExampleFileFilter() {
    }

    public ExampleFileFilter(String extension) {
        super(extension);
    }

    public ExampleFileFilter(String[] extensions) {
        super(extensions);
    }

    public ExampleFileFilter(String[] extensions, String description) {
        super(extensions, description);
    }
}
