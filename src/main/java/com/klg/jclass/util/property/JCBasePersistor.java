package com.klg.jclass.util.property;

/*
 *  Persistor base class.
 */
public abstract class JCBasePersistor implements PropertyPersistorModel {

    /**
     * What the persistor was made for, e.g. the object being saved; kept as given.
     */
    protected Object options;
    /**
     * Both start unset, with no helper object and warnings off, until the save classes set them.
     */
    protected Object helperObject = null;
    protected boolean printErrors = false;

    /**
     * Constructor.
     * @param options Options
     */
    public JCBasePersistor(Object options) {
        // Stored without a null check.
        this.options = options;
    }

    @Override
    public void setHelperObject(Object obj) {
        helperObject = obj;
    }

    @Override
    public Object getHelperObject() {
        return helperObject;
    }

    @Override
    public void setPrintErrors(boolean printErrors) {
        this.printErrors = printErrors;
    }

    @Override
    public boolean getPrintErrors() {
        return printErrors;
    }

    /**
     * Disposes persistor.
     */
    @Override
    public abstract void dispose();
}
