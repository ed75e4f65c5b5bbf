/*
 * Narrows the long-validator editor to short: getInfo clamps the parsed bounds to the short range
 * and emits a JCShortValidator with matching Java source.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCShortValidator;

public class ShortValidatorEditor
	extends LongValidatorEditor
{
	protected ValidatorInfo getInfo ()
	{
		Long longmax = new Long(32767);
		Long longmin = new Long(-32768);

		// Clamping keeps shortValue() from wrapping the bounds; a blank max arrives as
		// Long.MAX_VALUE and becomes 32767.
		if (this.min.longValue() < longmin.longValue())
			this.min = longmin;
		if (this.max.longValue() > longmax.longValue())
			this.max = longmax;

		// Each literal is cast with (short) because a bare int literal would not match the Short
		// constructor.
		String source = "new com.klg.jclass.field.validate.JCShortValidator(null, new Short((short)" +
			this.min.shortValue() + "), new Short((short)" +
			this.max.shortValue() + "), " +
			this.picklist_editor.getJavaInitializationString() + ", " +
			this.match_picklist + ", " +
			this.display_list_editor.getJavaInitializationString() + ", " +
			"new Short((short)" + this.increment.shortValue() + "), " +
			"\"" + this.display_pattern + "\", " +
			this.allow_null + "," + this.currency + ", false, null, " +
			"new Short((short)" + this.default_value.shortValue() + "))";
		JCShortValidator validator = new JCShortValidator(null, 
				this.min, this.max,
				this.picklist, this.match_picklist,
				this.display_list, this.increment,
				this.display_pattern, this.allow_null, this.currency,
				false, null,
				this.default_value);
		return new ValidatorInfo(validator, source);
	}
}
