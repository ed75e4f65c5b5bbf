package com.taldatec.smi.event;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.EventObject;

/**
 * Names the module to read, write or delete and carries the stream a RepositoryListener supplies
 * for it. useDefaults is true until a listener says the default storage (the module file) must
 * not be used.
 */
public class RepositoryEvent extends EventObject
{
    private static final long serialVersionUID = 1000L;

    private final String moduleName;
    /**
     * The streams are transient, so an event read back from serialized form carries no streams.
     */
    private transient InputStream inputStream;
    private transient OutputStream outputStream;
    /**
     * Set by a listener that did the deletion itself.
     */
    private boolean moduleDeleted;
    /**
     * Starts true, so the module file is used unless a listener clears this flag.
     */
    private boolean useDefaults = true;

    public RepositoryEvent(Object source, String moduleName)
    {
        super(source);
        this.moduleName = moduleName;
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public InputStream getInputStream()
    {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream)
    {
        this.inputStream = inputStream;
    }

    public OutputStream getOutputStream()
    {
        return outputStream;
    }

    public void setOutputStream(OutputStream outputStream)
    {
        this.outputStream = outputStream;
    }

    public boolean isModuleDeleted()
    {
        return moduleDeleted;
    }

    public void setModuleDeleted(boolean moduleDeleted)
    {
        this.moduleDeleted = moduleDeleted;
    }

    public boolean isUseDefaults()
    {
        return useDefaults;
    }

    /**
     * A listener that supplies the stream itself passes false here.
     */
    public void setUseDefaults(boolean useDefaults)
    {
        this.useDefaults = useDefaults;
    }
}
