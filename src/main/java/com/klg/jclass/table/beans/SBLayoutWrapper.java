/*
 * Holds twelve integer scroll bar settings as public fields, which the constructor copies from its
 * arguments in the same order. getJavaInitializationString turns them back into a matching
 * constructor call.
 */
package com.klg.jclass.table.beans;

import java.io.Serializable;

/**
Helper class for SBLayoutEditor.  
*/
public class SBLayoutWrapper implements Serializable
{
    public int hsbDisplay, vsblDisplay, hsbAttach, vsbAttach, hsbOffset,
        vsbOffset, hsbPosition, vsbPosition, hsbTrack, vsbTrack,
        hsbTrackRow, vsbTrackColumn;
    
    public SBLayoutWrapper(int hsbDisplay, int vsblDisplay, 
        int hsbAttach, int vsbAttach, int hsbOffset, 
        int vsbOffset, int hsbPosition, int vsbPosition, int hsbTrack,
        int vsbTrack, int hsbTrackRow, int vsbTrackColumn)
    {
        this.hsbDisplay = hsbDisplay;
        this.vsblDisplay = vsblDisplay;
        this.hsbAttach = hsbAttach;
        this.vsbAttach = vsbAttach;
        this.hsbOffset = hsbOffset;
        this.vsbOffset = vsbOffset;
        this.hsbPosition = hsbPosition;
        this.vsbPosition = vsbPosition;
        this.hsbTrack = hsbTrack;
        this.vsbTrack = vsbTrack;
        this.hsbTrackRow = hsbTrackRow;
        this.vsbTrackColumn = vsbTrackColumn;
    }
    
    @Override
    public String toString()
    {
        // Returns the same fixed text for every instance, whatever the field values.
        return "...";
    }

    public String getJavaInitializationString()
    {           
        // Arguments follow constructor order, and the name comes from getClass. With all fields
        // zero, the result is new com.klg.jclass.table.beans.SBLayoutWrapper followed by twelve
        // zeros in parentheses.
        return "new " + getClass().getName() + "("
            + hsbDisplay + ", " + vsblDisplay + ", "
            + hsbAttach + ", " + vsbAttach + ", "
            + hsbOffset + ", " + vsbOffset + ", "
            + hsbPosition + ", " + vsbPosition + ", "
            + hsbTrack + ", " + vsbTrack + ", "
            + hsbTrackRow + ", " + vsbTrackColumn
            + ")";
    }
}
