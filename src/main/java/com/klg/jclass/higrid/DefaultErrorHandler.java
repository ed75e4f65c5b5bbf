/*
 * Turns grid errors into a modal error dialog unless dialogs have been turned off, in which case
 * errors are ignored. The title is the custom title if one was set, otherwise the localized
 * "Error" string. The message is the exception's message, or its toString when the message is null
 * or empty.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCMessageHelper;

import java.io.Serializable;

/**
 * Default error handler for HiGrid.
 */

public class DefaultErrorHandler
      implements HiGridErrorHandler, Serializable
{
   static final long serialVersionUID = -2814928107046785138L;
   private HiGrid  grid = null;
   private boolean showErrorDialog = true;
   /**
    * When null, processError uses the localized default title.
    */
   private String errorDialogTitle = null;

   public DefaultErrorHandler(HiGrid _grid)
   {
      grid = _grid;
   }

   /**
    * Sets whether to show an error dialog.
    */
   public void setShowErrorDialog(boolean showError)
   {
      showErrorDialog = showError;
   }

   /**
    * Set the title of the error dialog box.
    */
   public void setErrorDialogTitle(String title)
   {
      errorDialogTitle = title;
   }

   public void processError(HiGridErrorEvent e)
   {
      Exception exp = e.getException();
      String title;
      String msg;

      if (showErrorDialog == true)
      {
         title = (errorDialogTitle != null) ? errorDialogTitle :
            LocaleBundle.string("Error");

         // An empty or missing message falls back to toString, so the dialog is never blank.
         msg = exp.getMessage();
         if (msg == null || msg.length() == 0)
            msg = exp.toString();

         JCMessageHelper.showError(title, msg);
      }
   }
}
