package com.lanvonia.enums;

import com.lanvonia.common.I18NHelper;

/**
 * What each line of the several messages dialog holds.
 */
public enum MultiMessageLineType {
	KEYS("multimessage_keys"), MESSAGES("multimessage_messages"), MESSAGES_KEYS("multimessage_messages_keys"), KEYS_MESSAGES("multimessage_keys_messages");

	private String key;

	MultiMessageLineType(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return I18NHelper.getUIString(key);
	}
}
