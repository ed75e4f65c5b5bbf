package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Component;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * This class provides base functionality common to both the field and
 * column data binding classes. It handles the binding of a component
 * to a particular column in a data table.
 **/

public abstract class ColumnDataBinding extends DataBinding
{
	/**
	 * Stays -1 until a binding is set with a non-null column name. convertAndSaveItem's switch
	 * then falls to its default and saves the text unchanged.
	 */
	protected int column_type = -1;
	protected String column_name = "";

	public ColumnDataBinding(Component component)
	{
		super(component);
	}
	
	public ColumnDataBinding(Component component,
							 BindingModel binding,
							 String column)
	{
		super(component);
		setDataBinding(binding, column);
	}

    /**
     * Returns the data source binding path associated with this component.
     * @see #setDataBinding(String)
     */
	public String getDataBinding()
	{
		String parentDataBinding = super.getDataBinding();
		// An empty parent path means unbound. The column is appended only when bound, so
		// "m:Orders" with column "Total" gives "m:Orders|Total".
		if (!parentDataBinding.equals("")) {
			parentDataBinding = parentDataBinding + PATH_DELIMITER + 
													column_name;
		}
		return parentDataBinding;
	}

    /**
     * Binds this component to a column/field of a data source.
     * If metaModel is null, it binds to the root table of the data model.
     * @param dataModel Data model to bind to
     * @param metaModel Indicates the table to bind to
     * @param columnName Indicates the column to bind to
     */
	public void setDataBinding(DataModel dataModel, 
    									MetaDataModel metaModel, 
    									String columnName)
	{
		BindingModel databinding = null;
		if(dataModel != null) {
			databinding = (metaModel==null) ?
				((MetaDataModel)dataModel.getMetaDataTree().getRoot()).getBinding():
				metaModel.getBinding();
		}
		setDataBinding(databinding, columnName);
	}

    /**
     * Binds this component to a column/field as specified by a data binding.
     * @param binding Binding for this component
     * @param columnName Name of column/field to bind this component to
     */
	public void setDataBinding(BindingModel binding, String columnName)
	{
		setDataBindingInternalBegin(binding);

		// Stored before the null check, so the column name is kept even when the binding is
		// cleared.
		this.column_name = columnName;
		
		// setDataBindingInternalBegin has already detached the old listener. With no binding, the
		// component is only marked unavailable and no listener is added.
		if (this.binding == null) {
			setDataAvailable (false);
			return;
		}

		if (columnName != null) {
			column_type = binding.getJavaColumnType(columnName);
		}

		setDataBindingInternalEnd();
	}

    /**
     * Binds this component to a column/field as specified by a data binding path string. 
     * @param dataModel Data model to bind to
     * @param dataBindingPath Path to binding, a PATH_DELIMITER separated string of names describing the table and column identifier
     */
	public void setDataBinding(DataModel dataModel, String dataBindingPath)
	{
		MetaDataModel metaModel =
			(MetaDataModel)dataModel.getMetaDataTree().getRoot();

		// The first token is skipped as the root table, and each middle token selects a child
		// table by description. The last token is the column, so "Orders|Items|Qty" binds column
		// Qty of child Items. A name that matches no child leaves the current table. A single
		// token leaves columnName null.
		StringTokenizer st = new StringTokenizer(dataBindingPath,PATH_DELIMITER);
		String columnName = null;
		if (st.hasMoreTokens()) {
			st.nextToken();

			while (st.hasMoreTokens()) {
				columnName = st.nextToken();

				if (st.hasMoreTokens()) {
					Enumeration e = metaModel.children();
					boolean found = false;

					while (!found && e.hasMoreElements()) {
						MetaDataModel thisMetaData = (MetaDataModel)e.nextElement();
						if (columnName.compareTo(thisMetaData.getDescription()) == 0) {
							found = true;
							metaModel = thisMetaData;
						}
					}
				}
			}
		}

		setDataBinding(metaModel.getBinding(), columnName);
	}
	
	public boolean isColumnEditable()
	{
		// Checks availability first, so an unbound component is never editable.
		return isDataAvailable() && isColumnEditable(column_name);
	}
}
