/*
 * Narrows the long-validator editor to int: after the inherited getValidatorInfo fills the fields,
 * getInfo clamps the bounds and emits a JCIntegerValidator with matching Java source.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCIntegerValidator;

public class IntegerValidatorEditor
	extends LongValidatorEditor
{
	protected ValidatorInfo getInfo ()
	{
		Long longmax = new Long(2147483647);
		Long longmin = new Long(-2147483648);

		// Clamping keeps intValue() from wrapping; a blank max arrives from the parent as
		// Long.MAX_VALUE and becomes 2147483647 here, so the source and the validator carry the
		// same bound.
		if (this.min.longValue() < longmin.longValue())
			this.min = longmin;
		if (this.max.longValue() > longmax.longValue())
			this.max = longmax;

		String source = "new com.klg.jclass.field.validate.JCIntegerValidator(null, new Integer(" +
			this.min.intValue() + "), new Integer(" +
			this.max.intValue() + "), " +
			this.picklist_editor.getJavaInitializationString() + ", " +
			this.match_picklist + ", " +
			this.display_list_editor.getJavaInitializationString() + ", " +
			"new Integer(" + this.increment.intValue() + "), " +
			"\"" + this.display_pattern + "\", " +
			this.allow_null + ", " +
			this.currency + ", false, null, " +
			"new Integer(" + this.default_value.intValue() + "))";
		JCIntegerValidator validator = new JCIntegerValidator(null, 
				this.min, this.max,
				this.picklist, this.match_picklist,
				this.display_list, this.increment,
				this.display_pattern, this.allow_null, currency,
				false, null,
				this.default_value);
		return new ValidatorInfo(validator, source);
	}
}
