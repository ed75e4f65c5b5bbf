package com.klg.jclass.util.property;

/*
 *  Persistor base class.
 */
public abstract class JCStringPersistor extends JCBasePersistor {

    /**
     * Never null after construction, because the setter rejects null. A buffer supplied by the
     * caller is shared, not copied.
     */
    protected StringBuffer sb = null;

    /**
     * Constructor.
     * @param options Options
     */
    public JCStringPersistor(Object options) {
        // A fresh buffer is used when none is given, and its content is read back with
        // getStringBuffer.
        this(new StringBuffer(), options);
    }

    /**
     * Constructor.
     * @param sb String buffer
     * @param options Options
     */
    public JCStringPersistor(StringBuffer sb, Object options) {
        super(options);
        setStringBuffer(sb);
    }

    /**
     * Get the string buffer.
     * @return returns the string buffer
     */
    public StringBuffer getStringBuffer() {
        return sb;
    }

    /**
     * Set the string buffer.
     * @param sb String buffer
     */
    public void setStringBuffer(StringBuffer sb) {
        if (sb == null) {
            throw new IllegalArgumentException("Provided StringBuffer may not be null");
        }
        // Replaces the buffer. Output already written stays in the old buffer.
        this.sb = sb;
    }

    /**
     * Disposes persistor.
     */
    @Override
    public void dispose() {
    }
}
