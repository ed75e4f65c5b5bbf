/*
 * Checks that a LocaleBundle built over a PropertyResourceBundle can be written to an object
 * stream and read back with its strings still available by key.
 */
package com.klg.jclass.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.PropertyResourceBundle;
import org.junit.jupiter.api.Test;

/** Serializing a LocaleBundle, as the serializable owners of a LocaleHandler do. */
class LocaleBundleTest {

    @Test
    void propertiesBundleSurvivesSerialization() throws Exception {
        // The bundle is read from an in-memory properties text with one key, so no resource file
        // is needed, and the same key is looked up on the copy read back.
        LocaleBundle strings = new LocaleBundle(new PropertyResourceBundle(new StringReader("title=Chart\n")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(strings);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals("Chart", ((LocaleBundle) in.readObject()).string("title"));
        }
    }
}
