package com.klg.jclass.higrid;

/**
  * Simple HiGrid error handler interface.  This interface allows
  * all errors (including programming errors created by calling
  * framework routines) to be caught in one location.
  *
  * See the documentation for HiGridErrorListener for more details.
  */
public interface HiGridErrorHandler extends HiGridErrorListener {

    /**
     * Determines whether the dialog that displays the stack trace
     * for an error event is activated.
     *
     * @param showErrorDialog true if the dialog that displays the stack trace
     * for an error event is activated.
     */
    public void setShowErrorDialog(boolean showErrorDialog);

    /**
     * Sets the error dialog's title.
     *
     * @param title the dialog's <code>String</code>
     */
    public void setErrorDialogTitle(String title);
}
