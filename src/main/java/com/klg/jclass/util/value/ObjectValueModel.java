package com.klg.jclass.util.value;

/** A value model for any object. */
public class ObjectValueModel extends AbstractValueModel {
    public ObjectValueModel() {
    }

    public ObjectValueModel(Object value) {
        setValue(value);
    }

    /**
     * Object.class is reported because the held value may be of any type.
     */
    public Class<?> getValueClass() {
        return Object.class;
    }
}
