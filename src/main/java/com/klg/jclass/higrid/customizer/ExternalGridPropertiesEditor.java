/*
 * Grid properties editor created through its superclass constructor with true, plus a main that
 * runs it standalone. main turns on design-time mode and loads a new ExternalGridProperties into
 * the editor. It then packs the editor into a frame and exits the JVM when the frame closes.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.beans.ExternalGridProperties;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;

import javax.swing.JFrame;

public class ExternalGridPropertiesEditor extends GridPropertiesEditor {
    public ExternalGridPropertiesEditor() {
        super(true);
    }

    public static void main(String[] args) {
        javax.swing.JFrame frame = new javax.swing.JFrame("ExternalGridPropertiesEditor");
            
        // Design-time mode is set before the editor is built, so its construction already runs in
        // that mode.
        Beans.setDesignTime(true);
        ExternalGridPropertiesEditor gridPropEditor = new ExternalGridPropertiesEditor();
        gridPropEditor.setValue(new ExternalGridProperties());
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(gridPropEditor, BorderLayout.CENTER);
        frame.pack();
        frame.show();
        frame.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) { System.exit(0);}
            } );


    }
}
