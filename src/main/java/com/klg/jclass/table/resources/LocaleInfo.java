package com.klg.jclass.table.resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * This is the default ListResourceBundle for the Table toolkit.
 * <br>
 */
public class LocaleInfo extends ListResourceBundle implements Serializable {
    
  /**
   * Constructor.
   */
  public LocaleInfo() {}

  /**
   * Returns a <code>Object[][]</code> that represents the item key and value pairs.
   * Each entry in the <code>Object[][]</code> is of the form: {key, value}.
   */
  public Object[][] getContents() {
    // The returned table is the shared static array, not a copy, so changes to it affect every
    // bundle that uses this class.
    return strings;
  }

  /**
   * Keys are the English lookup strings used by code and must stay unchanged. Only the second
   * element of each pair is the displayed text. Some entries deliberately map to different
   * wording.
   */
  static final Object[][] strings = {
    
    /**
     * Command names.
     */
    {"Delete Record(s)", "Delete Record(s)"},
    {"Go to Row...", "Go to Row..."}, 

    {"Hide Column...", "Hide Column..."},
    
    {"Insert Record", "Insert Record"},

    {"Print...", "Print..."},

    {"Print Preview...", "Print Preview..."},

    {"Refresh All", "Cancel All"},
    {"Refresh Record(s)", "Cancel Record(s)"},
    {"Requery All", "Requery All"},
    {"Requery Record and Details", "Requery Record and Details"},
    {"Save All", "Save All"},
    {"Save Record(s)", "Save Record(s)"}, 

    {"Show Column...", "Show Column..."},
    
    {"JCTable Error", "JCTable Error"},

    {"No_columns_hide", "There are no columns to hide"},
    {"No_columns_show", "There are no columns to show"},
    {"Visible_columns", "Visible Columns"},
    {"Hidden_columns", "Hidden Columns"},
    
    /**
     * The following is the button label.
     */
    {"Okay", "Okay"},
    /**
     * The following is the button label.
     */
    {"Cancel", "Cancel"},
    
    {"Page ", "Page "}, 
    
    /**
     * The following is part of the print page <b>Page {current} of {total}</b> text. 
     * It identifies the total page count.
     */
    {" of ", " of "},
    
    {"PrintJobName", "Table Print"},
    
    /**
     * Print preview labels; their keys start with "PP_".
     */
    {"PP_First", "First"},
    {"PP_Previous", "Previous"},
    {"PP_Next", "Next"},
    {"PP_Last", "Last"},
    {"PP_Page_Format", "Page Format"},
    {"PP_Print", "Print"},
    {"PP_PrintAll", "Print All"},
    {"PP_Close", "Close"},
    
    {"Invalid License", "Invalid License"},
    {"Expired evaluation copy", "Expired evaluation copy"},
    {"http://www.dell.com", "http://www.vendor.example"},

    /**
     * The following are license validation errors.
     */
    {"Null parameter passed to validation call", "Null parameter passed to validation call"},
    {"Could not find the host property", "Could not find the host property"},
    {"Could not get the name of the local host", "Could not get the name of the local host"},
    {"Unable to handle Table license file", "Unable to handle Table license file"},
    {"Corrupted Table license file", "No license file found in CLASSPATH"},
    {"Table not licensed for local host: ", "Table not licensed for local host: "},
    {"Invalid Table license version", "License is not valid for Table "},
    {"License file does not contain Table license", "License file does not contain Table license"},
    {"The serial number is: ", "The serial number is: "},
    {" CPUs", " CPUs"},
    {" with ", " with "},
        
  };
}
