package com.lanvonia.enums;

import com.lanvonia.common.I18NHelper;

/**
 * How typed message text is read: as text or as hexadecimal digits.
 */
public enum MessageEntryMethod {
	UNDEF("commonui_undefined"), STRING("commonui_string"), HEX("commonui_hex");

	private String key;

	MessageEntryMethod(String key) {
		this.key = key;
	}

	public boolean isHex() {
		return this == HEX;
	}

	@Override
	public String toString() {
		return I18NHelper.getUIString(key);
	}
}
