package com.lanvonia.ui;

import com.lanvonia.enums.MessageEntryMethod;
import com.lanvonia.model.Partition;

import java.util.Map;

/*
 * Abstract class which decodes a message.
 */
public abstract class MessageDecoder {

	/**
	 * Values returned by key(). equals and hashCode use this key alone.
	 */
	public static final String	KEY_NO_KEY			= "no_key";
	public static final String	KEY_BYTE_ARRAY		= "byte_array";
	public static final String	KEY_STRING			= "string";

	/**
	 * @param partition - Partition we are working in
	 * @param offset - offset of entry being decoded
	 * @param bytes - byte array to decode
	 * @param headers - headers for this message
	 * @return String decoded message as string
	 */
	public abstract String decode(Partition partition, long offset, byte[] bytes, Map<String, byte[]> headers);

	/**
	 * Must not return null, since equals and hashCode call it.
	 */
	public abstract String key();

	/**
	 * @return MessageEntryMethod - message entry method if applicable, or null
	 */
	public abstract MessageEntryMethod getMessageEntryMethod();

	public abstract boolean isString();

	/**
	 * Two decoders are equal when their keys match, whatever their class.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof MessageDecoder) {
			return this.key().equals(((MessageDecoder)obj).key());
		}
		return false;
	}

	/**
	 * Hashes the key, so that decoders equal by key share a hash.
	 */
	@Override
	public int hashCode() {
		return key().hashCode();
	}
}
