package com.klg.jclass.datasource;

import java.math.BigDecimal;

/**
 * A read-only column whose value is computed from other columns in the same row. The computation
 * works in BigDecimal and then converts the result to the column's meta type.
 */
public class BaseVirtualColumn extends BaseColumn implements VirtualColumnModel {

	static final long serialVersionUID = 2448569635266074965L;
    /**
     * Possible operations that may be performed on a VirtualColumn.
     * 
     */

    public static final int MIN = 0;

    /**
     * Possible operations that may be performed on a VirtualColumn.
     * 
     */
    public static final int MAX = 1;
    /**
     * Possible operations that may be performed on a VirtualColumn.
     * 
     */
    public static final int AVERAGE = 2;

    /**
     * Possible operations that may be performed on a VirtualColumn.
     * 
     */
    public static final int SUM = 3;
    /**
     * Possible operations that may be performed on a VirtualColumn.
     *  
     */
    public static final int DIFFERENCE = 4;
    /**
     * Possible operations that may be performed on a VirtualColumn.
     * 
     */
    public static final int PRODUCT = 5;
    /**
     * Possible operations that may be performed on a VirtualColumn.
     * 
     */
    public static final int QUOTIENT = 6;

    /** 
     * Select operation. 
     */
    protected int operation;

    /** Columns that participate in the select operation.*/
    protected String [] columns;
    /**
     * Hides the inherited scale field. setScale and getScale(int) here refer to this field, while
     * the inherited getScale() still returns BaseColumn's value.
     */
    protected int scale=5;
    /**
     * Rounds toward positive infinity. For example, 10 divided by 3 at scale 5 gives 3.33334.
     */
    protected int roundMode=BigDecimal.ROUND_CEILING;

    /**
     * Constructs a VirtualColumn.
     * @param columnName String name given to the column. The name can be 
     * the same as a non-virtual columnName. 
     * @param columnType type given to hold the result of evaluating 
     * columnsToLookFor.
     * @param where one of MIN, MAX, AVERAGE, SUM, DIFFERENCE, PRODUCT,
     * QUOTIENT that is evaluated using the columns specified. 
     * @param columnsToLookFor columnNames that need to participate in
     * the evaluation of the virtualColumn
    */
    public BaseVirtualColumn(String columnName, int columnType,
                             int where, String [] columnsToLookFor) {        
        setColumnName(columnName);
        // The identifier is fixed to the name at construction, so a later setColumnName does not
        // change the key used to look up this column.
        setIdentifier(getColumnName());
        columns=columnsToLookFor;
        setColumnType(columnType);
        this.operation=where;
        // The meta type comes from the given SQL type. It decides the Java class that
        // convertToTargetType returns.
        setMetaColumnTypeFromSqlType(columnType);
    }

	public Object getResultData(DataTableModel dataTable,long bookmark)
                                                   throws DataModelException {
        BigDecimal result = new BigDecimal("0.0");
        // An unknown operation code gives 0.
        switch (operation) {
            case (MIN):
                result=getMinimum(dataTable,bookmark);
                break;
            case (MAX):
                result=getMaximum(dataTable,bookmark);
                break;
            case (AVERAGE):
                result=getAverage(dataTable,bookmark);
                break;
            case (SUM):
                result=getSum(dataTable,bookmark);
                break;
            case (DIFFERENCE):
                result=getDifference(dataTable,bookmark);
                break;
            case (PRODUCT):
                result=getProduct(dataTable,bookmark);
                break;
            case (QUOTIENT):
                result=getQuotient(dataTable,bookmark);
                break;
        }
        
        return convertToTargetType(result);
    }

    private Object convertToTargetType(BigDecimal result) {
        // 1011 and 1012 are never produced by setMetaColumnTypeFromSqlType, so they only occur if
        // set directly. Other meta types get the BigDecimal unchanged. intValue, longValue and
        // shortValue drop the fraction and keep only the low-order bits on overflow.
        switch (getMetaColumnType()) {
            case (MetaDataModel.TYPE_DOUBLE):
            case (MetaDataModel.TYPE_FLOAT):
                return new Double(result.doubleValue());
            case (MetaDataModel.TYPE_INTEGER):
            case (MetaDataModel.TYPE_BYTE):
                return new Integer(result.intValue());
            case (MetaDataModel.TYPE_BIG_DECIMAL):
                return result;
            case (MetaDataModel.TYPE_LONG):
                return new Long(result.longValue());
            case (MetaDataModel.TYPE_SHORT):
                return new Short(result.shortValue());
        }
        return result;
    }
        
	private BigDecimal getMinimum(DataTableModel dataTable,long bookmark) 
                                                       throws DataModelException{
        // Starts at the largest double, so with no source columns the minimum is that value. A
        // null source value counts as 0.
        BigDecimal result = new BigDecimal(Double.MAX_VALUE);
        for (int i=0;i<columns.length;i++){
            BigDecimal tmp=getBigDecimalValue(dataTable.getResultData(bookmark,columns[i]));
            result=tmp.min(result);
        }
        return result;
    }

	private BigDecimal getMaximum(DataTableModel dataTable,long bookmark) 
                                                       throws DataModelException{
        BigDecimal result = new BigDecimal(-Double.MAX_VALUE);
        for (int i=0;i<columns.length;i++){
             BigDecimal tmp=getBigDecimalValue(dataTable.getResultData(bookmark,columns[i]));
            result=tmp.max(result);
        }
        return result;
    }

    private BigDecimal getAverage(DataTableModel dataTable,long bookmark) 
                                                       throws DataModelException{
        BigDecimal result=getSum(dataTable,bookmark);
        // With no source columns, this divides by zero and throws ArithmeticException.
        result=result.divide(new BigDecimal((double)columns.length),scale,roundMode);
        return result;
    }

    private BigDecimal getSum(DataTableModel dataTable,long bookmark) 
                                  throws DataModelException{
        BigDecimal result = new BigDecimal("0.0");
        for (int i=0;i<columns.length;i++){
            result=result.add(getBigDecimalValue((
                                     dataTable.getResultData(bookmark,columns[i]))));
        }
        return result;
    }

    /**
     * Subtracts each later column from the first. For example, values 10, 3 and 2 give 5. With no
     * columns the result is 0.
     */
    private BigDecimal getDifference(DataTableModel dataTable,long bookmark) 
                                  throws DataModelException{
        BigDecimal result= new BigDecimal("0.0");
        boolean first=true;
        for (int i=0;i<columns.length;i++){
            if (first){
                result=getBigDecimalValue( dataTable.getResultData(bookmark,columns[i]));
                first=false;
            } else {
                result=result.subtract(getBigDecimalValue(dataTable.getResultData(bookmark,columns[i])));
            }
            
        }
        return result;
    }

    private BigDecimal getProduct(DataTableModel dataTable,long bookmark) 
                                                       throws DataModelException{
        BigDecimal result = new BigDecimal("0.0");
        boolean first=true;
        for (int i=0;i<columns.length;i++){
            if (first){
                result=getBigDecimalValue( dataTable.getResultData(bookmark,columns[i]));
                first=false;
            } else {
                result=result.multiply(getBigDecimalValue(
                                           dataTable.getResultData(bookmark,columns[i])));
            }
        }
        return result;
    }

    private BigDecimal getQuotient(DataTableModel dataTable,long bookmark) 
                                                       throws DataModelException{
        BigDecimal result= new BigDecimal("0.0");
        boolean first=true;
        for (int i=0;i<columns.length;i++){
            if (first){
                result=getBigDecimalValue( dataTable.getResultData(bookmark,columns[i]));
                first=false;
            } else {
                
                // Each division is rounded to this column's scale using roundMode. A zero or null
                // divisor throws ArithmeticException.
                result=result.divide(getBigDecimalValue(dataTable.getResultData(
                                              bookmark,columns[i])),scale,roundMode);
            }
            
        }
        return result;
    }
    
    private BigDecimal getBigDecimalValue(Object value){
        if (value==null){
            return new BigDecimal("0.0");
        }
        // Parses the value's string form, so the value must print as a plain decimal number. Other
        // text throws NumberFormatException.
        return new BigDecimal(value.toString());
    }

    /**
     * Sets the scale to be used during division operations.
     * 
     * @param scale int scale to be used while computing the result during 
     * division operations.
     */
    public void setScale(int scale){
        this.scale=scale;
    }
    
    /**
     * Returns the given scale value.
     * @return the value passed in.
     */
    public int getScale(int scale){
        // Returns its argument, not the stored scale.
        return scale;
    }

    /**
     * Sets the rounding mode to be used during division operations.
     * The possible values of the rounding mode are taken from the BigDecimal class. 
     */
    public void setRoundMode(int roundMode){
        this.roundMode=roundMode;
    }
    
    /**
     * Gets the rounding mode to be used during division operations.
     * @return rounding mode that was set.
     */
    public int getRoundMode(){
        return roundMode;
    }

    /** 
     * Gets the operation to be performed on the column.
     * @return operation that was set.
     */

    public int getOperation() {
        return operation;
    }

    /**
     * Gets the columns that participate in the VirtualColumn.
     * @return columns that were set. 
     */
    public String [] getColumns() {
        return columns;
    }

    /** Always returns true.*/
    public boolean isReadOnly() {
        return true;
    }

    /** No - Op.*/
    public void setReadOnly( boolean isReadonly) {
        
    }

}
