/*
 * JFrame that counts the open frames of this type in a static counter. Each constructor sets
 * dispose-on-close and increments the count. dispose destroys any JApplet directly in the content
 * pane, then decrements the count once per frame and ends the JVM when it reaches zero.
 */
package com.klg.jclass.chart.customizer;

import java.awt.Component;

import javax.swing.JApplet;
import javax.swing.JFrame;

public class JCustomizerCustomFrame extends JFrame{
    private static int instances = 0;
    private boolean disposed = false;
    public JCustomizerCustomFrame(){
        super();
        addInstance();
    }
    public JCustomizerCustomFrame(String title){
        super(title);
        addInstance();
    }
    public synchronized void dispose(){
        Component[] components = getContentPane().getComponents();
        for(int n = 0; n < components.length; n++){
            if(components[n] instanceof JApplet) ((JApplet)components[n]).destroy();
        }
        super.dispose();
        // The flag keeps a repeated dispose from decrementing the shared count twice.
        if(!disposed){
            disposed = true;
            removeInstance();
        }
    }
    private void addInstance(){
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        instances++;
    }
    private void removeInstance(){
        instances--;
        // Exits the whole process once the last counted frame is gone, even if other windows are
        // open.
        if(instances == 0) System.exit(0);
    }
}
