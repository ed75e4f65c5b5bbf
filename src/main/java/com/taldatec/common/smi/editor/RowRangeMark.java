/*
 * Holds a row range in an editor with a mark type and a background colour. Two values are filled
 * in later: a view position in pixels and the matching mark on the other side of a diff.
 * DiffConnectionViewPanel skips a mark while its own or its partner's view position is null.
 */
package com.taldatec.common.smi.editor;

import java.awt.Color;

public class RowRangeMark {

    public enum MarkType {
        insert,
        change,
        delete,
        error,
        warning,
        action,
        other
    }

    private int startRow;
    private int endRow;
    private Color backgroundColor;
    /**
     * Null until setViewPosition is called, so an unset position can be told apart from zero.
     */
    private Integer viewPosition;
    private RowRangeMark diffMark;
    private MarkType markType;

    public RowRangeMark(int startRow, int endRow, MarkType markType, Color backgroundColor) {
        this.startRow = startRow;
        this.endRow = endRow;
        this.markType = markType;
        this.backgroundColor = backgroundColor;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getEndRow() {
        return endRow;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public Integer getViewPosition() {
        return viewPosition;
    }

    public void setViewPosition(Integer viewPosition) {
        this.viewPosition = viewPosition;
    }

    public RowRangeMark getDiffMark() {
        return diffMark;
    }

    public MarkType getMarkType() {
        return markType;
    }

    /**
     * Sets only this side's link; the other mark is not updated.
     */
    public void setDiffMark(RowRangeMark diffMark) {
        this.diffMark = diffMark;
    }

    @Override
    public String toString() {
        return "RowRangeMark{" +
                "startRow=" + startRow +
                ", endRow=" + endRow +
                ", backgroundColor=" + backgroundColor +
                ", viewPosition=" + viewPosition +
                ", markType=" + markType +
                '}';
    }
}
