package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.DataModelException;

import java.awt.Component;

/**
 * Reports data errors for a bound component. ExceptionManager holds the one handler in use.
 */
public interface ExceptionHandler
{
	/**
	 * Shows a plain titled message. FieldDataBinding uses it for text that fails conversion.
	 */
	public void showException(Component component, String title, String message);

	public void processException(Component component, DataModelException ex);
}
