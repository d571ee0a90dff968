/*
 * Holds a column's localized name; each is* test matches it exactly against the current UI text of
 * one key, just as DataRow builds its columns from those keys.
 */
package com.lanvonia.common;

/**
 * A column of the message table, named by its localized text.
 */
public class Column {

	private String name;

	public Column(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * A missing key comes back as the key itself on both sides, so matching still holds.
	 */
	private boolean is(String key) {
		return name.equals(I18NHelper.getUIString(key));
	}

	public boolean isMessage() {
		return is("commonui_message");
	}

	public boolean isKey() {
		return is("commonui_key");
	}

	public boolean isOffset() {
		return is("commonui_offset");
	}

	public boolean isTimestamp() {
		return is("commonui_timestamp");
	}
}
