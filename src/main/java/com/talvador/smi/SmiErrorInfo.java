package com.talvador.smi;

/**
 * The {@code SmiErrorInfo} interface is the public SMI error
 * information interface.
 */
public interface SmiErrorInfo {

    /**
     * SmiError returns each of these values exactly as given to its constructor.
     */
    int getColumn();

    int getEndColumn();

    int getErrorNumber();

    String getMessage();

    String getShortMessage();

    String getDefectiveText();

    int getRow();

    int getEndRow();

    int getPosition();

    String getModuleName();

    String[] getExpectedText();
}
