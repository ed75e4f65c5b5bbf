package com.klg.jclass.util.property;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/*
 *  Persistor base class.
 */
public abstract class JCFilePersistor extends JCBasePersistor {

    /**
     * True only when this class opened the file from a name. dispose closes the stream in that
     * case and only flushes streams that belong to the caller.
     */
    protected boolean outputCreated = false; // means 'close stream after processing'

    protected DataOutputStream out = null;
    protected Writer writer = null;

    /**
     * Constructor
     * @param outputTarget Output target
     * @param options Options
     * @throws IOException IO exception
     */
    public JCFilePersistor(Object outputTarget, Object options) throws IOException {
        super(options);
        // The target type decides the output. A String opens a file, an OutputStream sets out, and
        // a Writer sets writer. The other field stays null.
        setOutputTarget(outputTarget);
    }

    /**
     * Constructor
     * @param outputTarget Output target
     * @param options Options
     * @throws IOException IO exception
     */
    public JCFilePersistor(String outputTarget, Object options) throws IOException {
        super(options);
        setOutputTarget(outputTarget);
    }

    /**
     * Constructor
     * @param outputTarget Output target
     * @param options Options
     * @throws IOException IO exception
     */
    public JCFilePersistor(OutputStream outputTarget, Object options) throws IOException {
        super(options);
        setOutputTarget(outputTarget);
    }

    /**
     * Set the output target.
     * @param target Target
     * @throws IOException IO exception
     */
    protected void setOutputTarget(Object target) throws IOException {
        if (target instanceof String) {
            outputCreated = true;
            // FileOutputStream creates the file or truncates an existing one.
            setOutputStream(new FileOutputStream((String) target));
        } else if (target instanceof OutputStream) {
            setOutputStream((OutputStream) target);
        } else if (target instanceof Writer) {
            setWriter((Writer) target);
        } else {
            throw new IllegalArgumentException("outputTarget must be one of String, OutputStream, or Writer");
        }
    }

    /**
     * Get the output stream
     * @return Returns the output stream
     */
    public OutputStream getOutputStream() {
        return out;
    }

    /**
     * Set the output stream.
     * @param os Output stream
     */
    public void setOutputStream(OutputStream os) {
        if (os == null) {
            throw new IllegalArgumentException("Outputstream cannot be null");
        } else if (os instanceof DataOutputStream) {
            // An existing DataOutputStream is reused rather than wrapped again.
            out = (DataOutputStream) os;
        } else {
            // Closing the wrapper also closes os.
            out = new DataOutputStream(os);
        }
    }

    /**
     * Get the writer.
     * @return returns the writer
     */
    public Writer getWriter() {
        return writer;
    }

    /**
     * Set the writer.
     * @param w Writer
     */
    public void setWriter(Writer w) {
        if (w == null) {
            throw new IllegalArgumentException("Writer cannot be null");
        }
        writer = w;
    }

    /**
     * Disposes persistor.
     */
    @Override
    public void dispose() {
        try {
            if (writer != null) {
                // The writer is only flushed, never closed.
                writer.flush();
            }
            if (out != null) {
                if (outputCreated) { // we created the stream, so we must close it
                    out.close();
                } else {
                    out.flush();
                }
            }
        } catch (IOException e) {
            // Failures are printed, not rethrown.
            e.printStackTrace();
        }
        // The fields are cleared even after a failed flush or close. Nothing can be written until
        // a new target is set.
        out = null;
        writer = null;
        outputCreated = false;
    }
}
