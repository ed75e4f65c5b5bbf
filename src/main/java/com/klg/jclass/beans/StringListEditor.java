/*
 * Edits a String array property through the list model supplied by AbstractListEditor. getValue
 * copies the model's contents into stringArray, and setValue refills the model from a given array.
 * getJavaInitializationString renders whatever stringArray held after the last getValue or
 * setValue call, so it can lag behind edits until getValue runs.
 */
package com.klg.jclass.beans;

import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;

public class StringListEditor extends AbstractListEditor 
{
   public static final String STRINGLIST_HELP = "StringList";

   protected Object[] stringArray = null;

  // --------------------------------------------------------------------
  // Constructor(s):
  // Name        : StringListEditor
  // --------------------------------------------------------------------

   public StringListEditor () 
   {
      super("com.klg.jclass.beans.resources.LocaleInfo", STRINGLIST_HELP, "StringList Editor");
    
      setPreferredSize(new Dimension(300, 200));
   }

   public StringListEditor(String resource, String helpKey, String title) {
      super(resource, helpKey, title);
   }

   protected Object parse(String str) {
      // Empty input becomes null and any other text is kept unchanged as the item.
      if (str.equals(new String("")))
         return(null);
      else 
         return(str);
   }

   protected boolean hasListCellRenderer() {
      return(false);
   }  
   
   protected String getValueAsText()
   {
      return(null);
   }
   
   public String getJavaInitializationString()
   {
      // With no items, null is returned instead of source for an empty array.
      if( stringArray == null || stringArray.length == 0 )
      {        
         return null;
      }
      String str = "new String[] {";
      for( int i = 0; i < stringArray.length; i++ ) 
      {
         // Backslashes are doubled before quotes are escaped. If quotes were escaped first, the
         // backslash added before each quote would then be doubled as well. For example, a"b\
         // becomes "a\"b\\".
         str += "\"" + String.valueOf(stringArray[i]).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";                
         if (i != (stringArray.length-1)) str += ",";
         else str+="}";
      }

      return str;
   }

   public Object getValue() 
   {
      // Each call takes a fresh copy of the model, and this copy is what
      // getJavaInitializationString later renders.
      stringArray = ((DefaultListModel)list.getModel()).toArray();
      return stringArray;
   }

   public void setValue(Object obj) 
   {
      // Passing back the same array (for example, the one getValue returned) skips the
      // clear-and-refill.
      if (stringArray != obj) {
         stringArray = (Object[])obj;
         DefaultListModel model = (DefaultListModel) list.getModel();
         model.removeAllElements();
         for (int i = 0; i < stringArray.length; i++) {
            model.addElement(stringArray[i]);
         }
      }
   } 
   public static void main (String[] args) 
   {
      JFrame frame = new JFrame();
      frame.getContentPane().add(new StringListEditor());
      frame.pack();
      frame.setVisible(true);      
   }
}
