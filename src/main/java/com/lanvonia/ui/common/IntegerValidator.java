package com.lanvonia.ui.common;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.common.StringUtils;

/**
 * Accepts a whole number from min to max.
 */
public class IntegerValidator implements FieldValidator {

	private int min;
	private int max;
	private boolean allowEmpty;

	/**
	 * @param allowEmpty an empty text is valid too, and its value is null
	 */
	public IntegerValidator(int min, int max, boolean allowEmpty) {
		this.min = min;
		this.max = max;
		this.allowEmpty = allowEmpty;
	}

	@Override
	public boolean isValid(String text) {
		if (StringUtils.allWhitespace(text)) {
			return allowEmpty;
		}
		try {
			int value = Integer.parseInt(text.trim());
			return value >= min && value <= max;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	@Override
	public String getValidString() {
		return I18NHelper.getUIString("integervalidator_valid", min, max);
	}

	@Override
	public Object getNativeValue(String text) {
		return StringUtils.allWhitespace(text) ? null : Integer.valueOf(text.trim());
	}
}
