package com.lanvonia.ui.common;

/**
 * Checks and converts the text of a ValidatingField.
 */
public interface FieldValidator {

	boolean isValid(String text);

	/**
	 * @return what a valid text is, for the tooltip
	 */
	String getValidString();

	/**
	 * @return the text converted to its value
	 */
	Object getNativeValue(String text);
}
