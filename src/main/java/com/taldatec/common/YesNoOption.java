/*
 * Static helpers show JOptionPane dialogs and express the answer with the YES, YES_TO_ALL, NO and
 * CANCEL constants, whose values equal the button indexes in OPTIONS. An instance holds only one
 * such answer, defaulting to CANCEL, and the variants that take a result argument write the answer
 * into it. Answers from the standard confirm dialogs are translated from JOptionPane constants,
 * with any unknown result treated as CANCEL. The custom-button variants return the clicked
 * button's index unchanged.
 */
package com.taldatec.common;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * A Yes, No (, Cancel) option dialog.
 */
public class YesNoOption {
  /**
   * The order here must match the YES, YES_TO_ALL, NO and CANCEL values, because the returned
   * button index is used directly as the answer.
   */
  private static final String[] OPTIONS = {"Yes", "Yes to All", "No", "Cancel"};
  private static final String[] OPTIONS_CANCEL_ONLY = {"Yes", "Yes to All", "Cancel"};
  private static final int DEFAULT_OPTION = 0;
  public static final int CANCEL = 3;
  public static final int NO = 2;
  public static final int YES = 0;
  public static final int YES_TO_ALL = 1;


  private int option = CANCEL;

  public YesNoOption() {
  }

  public YesNoOption(int option) {
    this.option = option;
  }

  public int getOption() {
    return option;
  }

  public void setOption(int option) {
    this.option = option;
  }

  public static int showYesNoOption(Component parentComponent, Object[] message, String title, int messageType) {
    // YES_NO_OPTION shows no cancel button, so CANCEL here comes from closing the dialog, which
    // reaches the default branch.
    int r = JOptionPane.showConfirmDialog(parentComponent, message, title, JOptionPane.YES_NO_OPTION, messageType);
    switch (r) {
      case JOptionPane.YES_OPTION: {
        return YES;
      }
      case JOptionPane.NO_OPTION: {
        return NO;
      }
      case JOptionPane.CANCEL_OPTION:
      default: {
        return CANCEL;
      }
    }
  }

  public static int showYesNoCancelOption(Component parentComponent, Object[] message, String title, int messageType) {
    int r = JOptionPane.showConfirmDialog(parentComponent, message, title, JOptionPane.YES_NO_CANCEL_OPTION, messageType);
    switch (r) {
      case JOptionPane.YES_OPTION: {
        return YES;
      }
      case JOptionPane.NO_OPTION: {
        return NO;
      }
      case JOptionPane.CANCEL_OPTION:
      default: {
        return CANCEL;
      }
    }
  }

  public static int showYesToAllOption(Component parentComponent, Object[] message, String title, int messageType) {
    // The clicked button's index is returned raw, and it is JOptionPane.CLOSED_OPTION (-1) when
    // the dialog is closed without a choice.
    return JOptionPane.showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, messageType, null, OPTIONS, OPTIONS[DEFAULT_OPTION]);
  }

  public static int showYesToAllOption(Component parentComponent, Object[] message, String title, int messageType, YesNoOption result) {
    int r = JOptionPane.showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, messageType, null, OPTIONS, OPTIONS[DEFAULT_OPTION]);
    // result must be non-null, and it receives even -1 from a closed dialog.
    result.setOption(r);
    return r;
  }

  public static int showYesToAllCancelOption(Component parentComponent, Object[] message, String title, int messageType, YesNoOption result) {
    // Without a "No" button, index 2 is "Cancel" and is mapped to CANCEL
    int r = JOptionPane.showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, messageType, null, OPTIONS_CANCEL_ONLY, OPTIONS[DEFAULT_OPTION]);
    if (r == NO) r = CANCEL;
    result.setOption(r);
    return r;
  }
}
