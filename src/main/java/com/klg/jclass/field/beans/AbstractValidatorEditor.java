package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCValidator;

import javax.swing.JPanel;

/**
 * Base of the panels that edit the properties of one kind of validator. setProperties fills the
 * panel from a validator; getValidatorInfo builds a new validator from the panel together with
 * the Java source that creates it.
 */
public abstract class AbstractValidatorEditor extends JPanel
{
	/** Columns of the first text field, which sets the width of the panel's column. */
	public static final int TEXTFIELD_SIZE = 15;
	/** Choices of the boolean combo boxes: index 0 is false, index 1 is true. */
	public static final String[] bool_vals = { "false", "true" };

	/**
	 * A validator built by an editor and the Java source that builds the same validator.
	 */
	public static class ValidatorInfo
	{
		/**
		 * This is built fresh by getValidatorInfo for each call, not kept by the editor.
		 */
		public JCValidator validator;
		public String initString;

		public ValidatorInfo(JCValidator validator, String initString)
		{
			this.validator = validator;
			this.initString = initString;
		}
	}

	/**
	 * Shows the properties of the validator.
	 */
	public abstract void setProperties(JCValidator validator);

	/**
	 * Builds the validator the panel describes.
	 */
	protected abstract ValidatorInfo getValidatorInfo();

	/**
	 * @return a new validator with the properties shown
	 */
	public JCValidator getNewValidator()
	{
		// Each call builds a new validator. Calling this and getInitString therefore runs
		// getValidatorInfo twice.
		return getValidatorInfo().validator;
	}

	/**
	 * @return the Java source that creates the validator shown
	 */
	public String getInitString()
	{
		// This is the source for an equivalent validator, not a reference to the one returned by
		// getNewValidator.
		return getValidatorInfo().initString;
	}
}
