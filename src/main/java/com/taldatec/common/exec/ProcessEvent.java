package com.taldatec.common.exec;

import java.util.EventObject;

/**
 * A process event is usually generated if a number of lines are read from
 * one of the process streams stdout or stderr.
 * A pending output contains the whole pending output including previous lines.
 * The length of the *new* lines is contained in the length field of this event.
 *
 */
public class ProcessEvent extends EventObject {
  /**
   * Type values telling which process stream produced the event.
   */
  public static final int STDOUT = 0;
  public static final int STDERR = 1;
  private int type;
  private StringBuffer pendingOutput;
  private int offset;
  private int length;

  /**
   * pendingOutput is the live buffer, not a copy; the new text lies at newOffset for newLength
   * characters.
   */
  public ProcessEvent(Object source, int type, StringBuffer pendingOutput,
                      int newOffset, int newLength) {
    super(source);
    this.type = type;
    this.pendingOutput = pendingOutput;
    this.offset = newOffset;
    this.length = newLength;
  }

  public StringBuffer getPendingOutput() {
    return pendingOutput;
  }

  public int getOffset() {
    return offset;
  }

  public int getLength() {
    return length;
  }

  public int getType() {
    return type;
  }
}
