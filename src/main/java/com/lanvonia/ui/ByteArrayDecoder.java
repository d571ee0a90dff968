/*
 * Decoder that shows a key or message as hexadecimal digits, takes hex entry back and reports that
 * it is not a string.
 */
package com.lanvonia.ui;

import com.lanvonia.common.HexString;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.enums.MessageEntryMethod;
import com.lanvonia.model.Partition;

import java.util.Map;

/**
 * Shows the bytes as hexadecimal digits.
 */
public class ByteArrayDecoder extends MessageDecoder {

	@Override
	public String decode(Partition partition, long offset, byte[] bytes, Map<String, byte[]> headers) {
		// Null bytes give an empty string; the partition, offset and headers are not used.
		return null == bytes ? "" : HexString.bufferToHex(bytes);
	}

	@Override
	public String key() {
		return KEY_BYTE_ARRAY;
	}

	@Override
	public MessageEntryMethod getMessageEntryMethod() {
		return MessageEntryMethod.HEX;
	}

	@Override
	public boolean isString() {
		return false;
	}

	@Override
	public String toString() {
		return I18NHelper.getUIString("commonui_byte_array");
	}
}
