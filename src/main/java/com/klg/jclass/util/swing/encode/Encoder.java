package com.klg.jclass.util.swing.encode;

import java.awt.Component;
import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;

/** Writes a component or an image in an image format. */
public interface Encoder {
    /**
     * Both forms report encoding failures as EncoderException and stream failures as IOException.
     */
    void encode(Component component, OutputStream out) throws IOException, EncoderException;
    void encode(Image image, OutputStream out) throws IOException, EncoderException;
}
