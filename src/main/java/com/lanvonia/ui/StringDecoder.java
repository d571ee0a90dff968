/*
 * Decodes key or message bytes as UTF-8 text. It identifies itself by the KEY_STRING key, the
 * STRING entry method and a localized display name.
 */
package com.lanvonia.ui;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.enums.MessageEntryMethod;
import com.lanvonia.model.Partition;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Shows the bytes as UTF-8 text.
 */
public class StringDecoder extends MessageDecoder {

	@Override
	public String decode(Partition partition, long offset, byte[] bytes, Map<String, byte[]> headers) {
		// Null bytes give an empty string; malformed UTF-8 sequences are replaced by the String
		// constructor rather than raising an error.
		return null == bytes ? "" : new String(bytes, StandardCharsets.UTF_8);
	}

	@Override
	public String key() {
		return KEY_STRING;
	}

	@Override
	public MessageEntryMethod getMessageEntryMethod() {
		return MessageEntryMethod.STRING;
	}

	@Override
	public boolean isString() {
		return true;
	}

	@Override
	public String toString() {
		return I18NHelper.getUIString("commonui_string");
	}
}
