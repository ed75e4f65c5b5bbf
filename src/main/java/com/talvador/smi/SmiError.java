/*
 * Holds one compiler diagnostic: the module, error number, long and short message, start and end
 * row and column, a position, the defective text, and the tokens that were expected. Values are
 * set once in the constructor and only read afterwards through the SmiErrorInfo getters. The class
 * and its getters are final, so a subclass cannot change them.
 */
package com.talvador.smi;

import java.util.Arrays;

public final class SmiError implements SmiErrorInfo {

    private String moduleName;
    private int errorNumber;
    private String message;
    private String shortMessage;
    private int column;
    private int row;
    private int endColumn;
    private int endRow;
    private int position;
    private String defectiveText;
    private String[] expectedText;

    /**
     * Parameters come in the order row, column, endRow, endColumn rather than the field order, so
     * swapped arguments still compile but mix up the coordinates.
     */
    public SmiError(String moduleName, int row, int column, int endRow,
                    int endColumn, int position, int errorNumber, String message,
                    String shortMessage, String defectiveText, String[] expectedText) {
        this.moduleName = moduleName;
        this.row = row;
        this.column = column;
        this.endRow = endRow;
        this.endColumn = endColumn;
        this.position = position;
        this.errorNumber = errorNumber;
        this.message = message;
        this.shortMessage = shortMessage;
        this.defectiveText = defectiveText;
        this.expectedText = expectedText;
    }

    @Override
    public final int getColumn() {
        return column;
    }

    @Override
    public final int getEndColumn() {
        return endColumn;
    }

    @Override
    public final int getErrorNumber() {
        return errorNumber;
    }

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final String getShortMessage() {
        return shortMessage;
    }

    @Override
    public final String getDefectiveText() {
        return defectiveText;
    }

    @Override
    public final int getRow() {
        return row;
    }

    @Override
    public final int getEndRow() {
        return endRow;
    }

    @Override
    public final int getPosition() {
        return position;
    }

    @Override
    public final String getModuleName() {
        return moduleName;
    }

    /**
     * Returns the array given to the constructor itself, so changes to its elements show up in
     * later calls and in toString.
     */
    @Override
    public final String[] getExpectedText() {
        return expectedText;
    }

    /**
     * Null strings print as null inside quotes, and Arrays.toString prints null for a missing
     * expected-text array.
     */
    @Override
    public final String toString() {
        return "SmiError{" +
                "moduleName='" + moduleName + '\'' +
                ", errorNumber=" + errorNumber +
                ", message='" + message + '\'' +
                ", shortMessage='" + shortMessage + '\'' +
                ", column=" + column +
                ", row=" + row +
                ", endColumn=" + endColumn +
                ", endRow=" + endRow +
                ", position=" + position +
                ", defectiveText='" + defectiveText + '\'' +
                ", expectedText=" + Arrays.toString(expectedText) +
                '}';
    }
}
