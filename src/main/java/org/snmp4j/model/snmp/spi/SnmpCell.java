/*
 * Holds one cell of an SNMP table: its row and column numbers, the cell's OID and the index OID of
 * its row. The constructor alone sets these values, because the class has only getters, so a cell
 * cannot change after it is built.
 */
package org.snmp4j.model.snmp.spi;

import org.snmp4j.smi.OID;

/**
 * The <code>SnmpCell</code> represents a cell of a <em>SNMP table</em>.
 *
 */
public class SnmpCell {
    private int row;
    private int column;
    private OID oid;
    private OID rowIndex;

    public SnmpCell(int row, int column, OID oid, OID rowIndex) {
        this.row = row;
        this.column = column;
        this.oid = oid;
        this.rowIndex = rowIndex;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public OID getOid() {
        return oid;
    }

    public OID getRowIndex() {
        return rowIndex;
    }

    @Override
    public String toString() {
        return "SnmpCell{" +
                "row=" + row +
                ", column=" + column +
                ", oid=" + oid +
                ", rowIndex=" + rowIndex +
                '}';
    }
}
