package com.klg.jclass.chart3d;

import java.io.Serializable;

/**
 * An index that refers to a single value label in a 3D data view.
 * <br/>
 * An index will refer to a single {@link JCValueLabel JCValueLabel} in a {@link JCChart3d JCChart3d} object.
 * An index consists of
 * <ul>
 *  <li> {@link #getDataView() a chart dataview}
 *  <li> {@link #getValueLabel() the value label}
 * </ul>
**/
 public class JCData3dLabelIndex extends JCData3dIndex implements Serializable {

    /**
     * The value -1 means no label; the constructor takes the index from the label when one is
     * given.
     */
    protected  int labelIndex = -1;
    protected  JCValueLabel valueLabel = null;
    /** Construct a JCData3dLabelIndex. */
    public JCData3dLabelIndex() {}

    /**
    * Construct a new JCData3dLabelIndex based on a JCValueLabel object.
    * <br>
    * @param value The JCValueLabel to base the new JCData3dLabelIndex on
    */
    public JCData3dLabelIndex( JCValueLabel value) {
        this.valueLabel = value;
        if (value != null) {
            labelIndex = value.getIndex();
        }
    }

    /**
    * Return the label index.
    * <br>
    * @return Returns the index of the value label.
    */
    public int getLabelIndex(){ return labelIndex; }

    /**
     * Set the label index.
     * <br>
     * @param p The index to the value label.
    */
    public void setLabelIndex(int p) { labelIndex = p; }

    /**
     * Return the value label.
     * <br>
     *
     * @return Returns the value label.
    */
    public JCValueLabel getValueLabel(){ return valueLabel; }

    /**
    * Set the value label.
    * <br>
    * @param vl The value label to which this index will refer.
    */
    public void setValueLabel( JCValueLabel vl) { valueLabel = vl; }

    /** Compare the current <code>JCData3dLabelIndex</code> to another
     * <code>JCData3dLabelIndex</code>.
     *
      <br>
     * @param obj The JCData3dLabelIndex to compare.
    */
    @Override
    public boolean equals( Object obj ) {
        if (obj == null) return false;
        if (obj instanceof JCData3dLabelIndex) {
            JCData3dLabelIndex index = (JCData3dLabelIndex) obj;
            // Labels are compared by identity, so an equal but distinct JCValueLabel does not
            // match.
            return this.dataView == index.dataView &&
                this.labelIndex == index.labelIndex &&
                this.valueLabel == index.valueLabel;
        } else {
            return false;
        }
    }
}
