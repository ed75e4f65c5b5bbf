/*
 * Error, information and warning calls funnel through overloads that supply the matching
 * JOptionPane message type, a null parent and no beep, down to one method that packs its arguments
 * into a MessageWrapper and hands it to an anonymous JCSwingRunnable whose run shows the dialog.
 */
package com.klg.jclass.util.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Class for raising message dialogs in a thread-safe manner.
 */

public class JCMessageHelper {

	public static void showError(String err, String title) {
		showMessage(err, title, JOptionPane.ERROR_MESSAGE);
	}

	public static void showInformation(String msg, String title) {
		showMessage(msg,title,JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarning(String warn, String title) {
		showMessage(warn, title, JOptionPane.WARNING_MESSAGE);
	}

	public static void showMessage(String msg, String title, int messageType) {
		showMessage(null, msg, title, messageType);
	}

	public static void showMessage(Component parentComponent, String msg, String title, int messageType) {
		showMessage(parentComponent, msg, title, messageType, false);
	}

	public static void showMessage(Component parentComponent, String msg, String title, int messageType, boolean beep) {
		// Parent, message, title and beep travel in the wrapper and are read back through the
		// field o, while messageType is captured directly from the parameter.
		new JCSwingRunnable ( new MessageWrapper(parentComponent, msg, title, beep) ) {
			public void run() {
				MessageWrapper o = (MessageWrapper) this.o;
				if (o.beep) {
					// The JOptionPane instance is never shown; it only supplies a Toolkit for the
					// beep.
					JOptionPane dialog = new JOptionPane();
					dialog.getToolkit().beep();
				}
				JOptionPane.showMessageDialog(o.parentComponent,
											  o.message,
											  o.title,
											  messageType);
			}
		};
	}

}
