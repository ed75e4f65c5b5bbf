/*
 * Reports data-source exceptions through one shared, replaceable handler. Callers fetch it with
 * getHandler. processException reduces a DataModelException to a message, and showException shows
 * that message in an error dialog, on standard error, or both.
 */
package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.Serializable;

public class ExceptionManager implements ExceptionHandler, Serializable
{
	/**
	 * One instance serves every caller of getHandler, and setHandler swaps it for all later
	 * reports.
	 */
	protected static ExceptionHandler handler = new ExceptionManager();
	public static final ExceptionHandler getHandler()
	{
		return handler;
	}
	public static final void setHandler(ExceptionHandler newHandler)
	{
		handler = newHandler;
	}

	protected boolean writeToConsole = false;

	public ExceptionManager() {}

	public ExceptionManager(boolean writeToConsole)
	{
		this.writeToConsole = writeToConsole;
	}

	private static Frame getFrame(Component component)
	{
		Window window = getWindow(component);
		if (window instanceof Dialog && window.getParent() instanceof Window) {
			window = (Window)window.getParent();
		}
		return (window instanceof Frame) ? (Frame)window : null;
	}

	private static Window getWindow(Component component)
	{
		Component c = component;
		Component last = component;

		while (last != null && !(last instanceof Window)) {
			last = c;
			if (c == null) {
				return null;
			}
			c = c.getParent();
		}
		return (Window)last;
	}

	public void showException(Component component, String title,
							  String message)
	{
		// A non-null component gets the dialog. With a null component the message goes only to
		// standard error, and writeToConsole adds that console copy when a component is present.
		if (component != null) 		
		{
			JCMessageHelper.showError(title, message);
		}
		
		if (component == null || writeToConsole) {
			System.err.println(message);
		}
	}

	public void processException(Component component,
								 DataModelException ex)
	{
		String message = ex.getMessage();
		// A null or empty message falls back to the exception's toString, so the report is not
		// blank.
		if (message == null || message.length() == 0) {
			message = ex.toString();
		}
		showException(component, "DataSource Exception", message);
	}

}
