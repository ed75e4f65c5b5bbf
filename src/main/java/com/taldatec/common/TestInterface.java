package com.taldatec.common;

/**
 * This interface defines a method that can be used to test
 * a wizard component.
 */
public interface TestInterface
{
	/**
	 * Returns the wizard components that fail the test.
	 */
	public Object[] wizardFails(Object component);
}
